/*
 * Holds the result code string that DoorResult and AudioModeResult share.
 */
package com.ralmenix.vdoor.model;

public abstract class BaseResult {
    protected String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
