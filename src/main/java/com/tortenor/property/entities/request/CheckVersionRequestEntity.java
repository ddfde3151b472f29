/*
 * Request body holding a ctype and a vnumber string. It is created empty and filled through
 * setters, and either value stays null until set.
 */
package com.tortenor.property.entities.request;

public class CheckVersionRequestEntity {
    private String ctype;
    private String vnumber;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getVnumber() {
        return vnumber;
    }

    public void setVnumber(String vnumber) {
        this.vnumber = vnumber;
    }
}
