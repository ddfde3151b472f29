/*
 * Carries a phone string with two more strings, vcode and imgvalidator, through plain getters and
 * setters. The class is Serializable and does no checking: each field starts null and takes any
 * text, including an empty string.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class EditUserPhoneRequestEntity implements Serializable {

    private String phone;
    private String vcode;
    private String imgvalidator;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getImgvalidator() {
        return imgvalidator;
    }

    public void setImgvalidator(String imgvalidator) {
        this.imgvalidator = imgvalidator;
    }
}
