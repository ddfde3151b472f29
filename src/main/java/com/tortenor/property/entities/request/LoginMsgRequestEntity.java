/*
 * Holds phone, smsvalidator and imgvalidator strings. They are filled either together by the
 * three-argument constructor in that order, or one by one after the empty constructor. No format
 * or length check is done, so an empty or null value is kept as given.
 */
package com.tortenor.property.entities.request;

public class LoginMsgRequestEntity {
    private String phone;
    private String smsvalidator;
    private String imgvalidator;

    public LoginMsgRequestEntity() {
    }

    public LoginMsgRequestEntity(String phone, String smsvalidator, String imgvalidator) {
        this.phone = phone;
        this.smsvalidator = smsvalidator;
        this.imgvalidator = imgvalidator;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsvalidator() {
        return smsvalidator;
    }

    public void setSmsvalidator(String smsvalidator) {
        this.smsvalidator = smsvalidator;
    }

    public String getImgvalidator() {
        return imgvalidator;
    }

    public void setImgvalidator(String imgvalidator) {
        this.imgvalidator = imgvalidator;
    }
}
