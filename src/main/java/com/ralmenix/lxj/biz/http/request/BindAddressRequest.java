/*
 * Body pairing a user account with a register account; both are private, set only by the
 * constructor and have no accessors.
 */
package com.ralmenix.lxj.biz.http.request;

public class BindAddressRequest {
    //{"userAccount":"","registerAccount":""}
    private String userAccount;
    private String registerAccount;

    public BindAddressRequest(String userAccount, String registerAccount) {
        this.userAccount = userAccount;
        this.registerAccount = registerAccount;
    }
}
