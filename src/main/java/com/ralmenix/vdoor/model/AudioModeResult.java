/*
 * Wraps a code string and looks up its text through CallMessages: getMode uses the monitor text
 * table and getModeLabel the call text table.
 */
package com.ralmenix.vdoor.model;

import com.ralmenix.vdoor.call.CallMessages;

public class AudioModeResult extends BaseResult {

    public AudioModeResult(String code) {
        this.code = code;
    }

    public String getMode() {
        return CallMessages.getMonitorErrorText(code);
    }

    public String getModeLabel() {
        return CallMessages.getCallErrorText(code);
    }
}
