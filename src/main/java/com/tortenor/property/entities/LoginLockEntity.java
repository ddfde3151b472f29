/*
 * Carries a single msg string, null until set.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class LoginLockEntity implements Serializable {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
