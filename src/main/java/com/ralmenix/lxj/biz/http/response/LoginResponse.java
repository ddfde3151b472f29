/*
 * Login reply carrying the account, its account type and the token.
 */
package com.ralmenix.lxj.biz.http.response;

public class LoginResponse extends BaseResponse {
    public String userAccount;
    public String accountType;
    public String token;
}
