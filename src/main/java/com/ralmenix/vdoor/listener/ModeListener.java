/*
 * Callback that receives an AudioModeResult when the audio mode changes.
 */
package com.ralmenix.vdoor.listener;

import com.ralmenix.vdoor.model.AudioModeResult;

public interface ModeListener {
    void onModeChanged(AudioModeResult modeResult);
}
