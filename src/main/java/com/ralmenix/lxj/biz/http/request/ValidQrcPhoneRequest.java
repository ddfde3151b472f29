/*
 * Body pairing a user account with QR phone data, set only by the constructor.
 */
package com.ralmenix.lxj.biz.http.request;

public class ValidQrcPhoneRequest {
    String userAccount;
    String qrcPhone;

    public ValidQrcPhoneRequest(String userAccount, String qrcPhone) {
        this.userAccount = userAccount;
        this.qrcPhone = qrcPhone;
    }
}
