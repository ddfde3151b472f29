/*
 * Carries only the user's phone as a string, with no format check.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class BalanceRequestEntity implements Serializable {

    private String userphone;

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }
}
