/*
 * Carries the account, password, token and status fields of an authentication reply.
 */
package com.ralmenix.lxj.biz.http.response;

/**
 * 认证响应
 */

public class AuthenticationReponse extends BaseResponse {

    public String userAccount;
    public String password;
    public String token;
    public String status;
}
