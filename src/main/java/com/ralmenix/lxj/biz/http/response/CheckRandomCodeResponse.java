/*
 * Reply to checking a random code, carrying a code and a phone number.
 */
package com.ralmenix.lxj.biz.http.response;

public class CheckRandomCodeResponse extends BaseCodeResponse {

    public String phone;
}
