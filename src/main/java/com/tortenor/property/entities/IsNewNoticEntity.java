/*
 * Holds one String, isnew, with a getter and setter and no other behavior.
 */
package com.tortenor.property.entities;

public class IsNewNoticEntity {
    private String isnew;

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }
}
