/*
 * Three process stages, each tagged with an integer code from 0 to 2.
 */
package com.ralmenix.vdoortr.util;

public enum Stage {
    INIT(0), AUTH(1), CONFIGRATION(2);

    int code;

    public int getCode() {
        return code;
    }

    Stage(int code) {
        this.code = code;
    }
}
