/*
 * A Serializable login body that pairs a login name with a password. Both are plain strings, kept
 * exactly as passed to the constructor or setters, with no checks.
 */
package com.tortenor.property.entities.request.market;

import java.io.Serializable;

public class LoginRequest implements Serializable {

    private String loginName;
    private String password;

    public LoginRequest() {
    }

    public LoginRequest(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
