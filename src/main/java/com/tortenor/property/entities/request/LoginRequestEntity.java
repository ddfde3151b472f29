/*
 * Carries phone, pwd, cidentifier and alias strings. They can be set one by one after the
 * no-argument constructor, or all at once through the four-argument constructor.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class LoginRequestEntity implements Serializable {

    private String phone;
    /**
     * pwd is kept as the exact string supplied. Nothing here transforms it, and it is part of the
     * Serializable state like every other field.
     */
    private String pwd;
    private String cidentifier;
    private String alias;

    public LoginRequestEntity() {
    }

    /**
     * Arguments are positional Strings in the order phone, pwd, cidentifier, alias. A swapped pair
     * still compiles and is stored silently.
     */
    public LoginRequestEntity(String phone, String pwd, String cidentifier, String alias) {
        this.phone = phone;
        this.pwd = pwd;
        this.cidentifier = cidentifier;
        this.alias = alias;
    }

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
