package com.ralmenix.vdoortr.models.request;

/**
 * Authentication request: the terminal account and its token, md5(md5(password) + ":" + safeCode).
 */
public class AuthenticationRequest extends BaseRequestModel {
    private String userName;
    private String token;

    public AuthenticationRequest(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
