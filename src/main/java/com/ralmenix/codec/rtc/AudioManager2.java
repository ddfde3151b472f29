/*
 * Puts the audio system into communication mode for a call and later puts it back. start saves the
 * current mode and speakerphone flag before changing them; stop restores them only when start has
 * saved something, and resets the marker so a second stop does nothing. The listener gets the
 * chosen device and an unmodifiable set of the offered devices.
 */
package com.ralmenix.codec.rtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Picks the audio output of a call: the wired headset when one is plugged in, else the speaker
 * phone, and reports the choice to its listener.
 */
public class AudioManager2 {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    public interface AudioManagerListener {
        void onAudioDevicesChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    /**
     * MODE_INVALID marks that nothing is saved; stop relies on it to skip restoring.
     */
    private int savedMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphone;

    private AudioManager2(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioManager2 create(Context context) {
        return new AudioManager2(context);
    }

    @SuppressWarnings("deprecation")
    public void start(AudioManagerListener listener) {
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        Set<AudioDevice> available = EnumSet.of(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE);
        AudioDevice selected = AudioDevice.SPEAKER_PHONE;
        if (audioManager.isWiredHeadsetOn()) {
            // With a headset plugged in it is the only device offered; otherwise speaker and
            // earpiece are offered and the speaker is picked.
            available = EnumSet.of(AudioDevice.WIRED_HEADSET);
            selected = AudioDevice.WIRED_HEADSET;
        }
        // Turns the speaker off when the headset is chosen, on otherwise.
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (listener != null) {
            listener.onAudioDevicesChanged(selected, Collections.unmodifiableSet(available));
        }
    }

    public void stop() {
        if (savedMode != AudioManager.MODE_INVALID) {
            audioManager.setSpeakerphoneOn(savedSpeakerphone);
            audioManager.setMode(savedMode);
            savedMode = AudioManager.MODE_INVALID;
        }
    }
}
