/*
 * Body carrying a single phone number, set only by the constructor.
 */
package com.ralmenix.lxj.biz.http.request;

public class PicRandomRequest{
    private String phone;

    public PicRandomRequest(String phone) {
        this.phone = phone;
    }
}
