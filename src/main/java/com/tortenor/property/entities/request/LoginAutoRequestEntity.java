/*
 * Holds phone, token and deviceinfo strings. The no-argument constructor leaves all three null so
 * setters can fill them later. The three-argument constructor sets them in one call.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class LoginAutoRequestEntity implements Serializable {

    private String phone;
    private String token;
    private String deviceinfo;

    public LoginAutoRequestEntity() {
    }

    /**
     * All parameters are Strings in the order phone, token, deviceinfo, so passing two of them in
     * the wrong order compiles and is stored without any complaint.
     */
    public LoginAutoRequestEntity(String phone, String token, String deviceinfo) {
        this.phone = phone;
        this.token = token;
        this.deviceinfo = deviceinfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }
}
