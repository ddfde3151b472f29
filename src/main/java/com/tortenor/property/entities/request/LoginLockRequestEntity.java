/*
 * Serializable holder for a single phone string. It is built either empty and filled by setPhone,
 * or filled directly by the one-argument constructor.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class LoginLockRequestEntity implements Serializable {

    private String phone;

    public LoginLockRequestEntity() {
    }

    public LoginLockRequestEntity(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
