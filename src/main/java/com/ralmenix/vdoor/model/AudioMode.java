/*
 * Two audio routes, stored as 1 and 2 in preferences by VdoorClient.
 */
package com.ralmenix.vdoor.model;

public enum AudioMode {
    EAR_PHONE(1),
    HANDS_FREE(2);

    private int value;

    AudioMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
