/*
 * Brings together phone, pwd, vcode, imgvalidator, cidentifier and alias strings. It reuses the
 * field names of EditUserPhoneRequestEntity and LoginRequestEntity but has no constructor taking
 * values. Each field must therefore be set on its own and stays null otherwise. The class is
 * Serializable, and none of the setters checks its input.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class RegisterFinishRequestEntity implements Serializable {

    private String phone;
    private String pwd;
    private String vcode;
    private String imgvalidator;
    private String cidentifier;
    private String alias;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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

    public String getCidentifier() {
        return cidentifier;
    }

    public void setCidentifier(String cidentifier) {
        this.cidentifier = cidentifier;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
