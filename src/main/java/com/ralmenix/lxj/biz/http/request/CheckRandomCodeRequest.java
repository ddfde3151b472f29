/*
 * Body pairing a random code with a phone number, both fixed at construction.
 */
package com.ralmenix.lxj.biz.http.request;

public class CheckRandomCodeRequest {
    String randomCode;
    String phone;

    public CheckRandomCodeRequest(String randomCode, String phone) {
        this.randomCode = randomCode;
        this.phone = phone;
    }
}
