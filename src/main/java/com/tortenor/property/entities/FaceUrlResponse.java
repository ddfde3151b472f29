/*
 * Holds one guidurl string with a plain getter and setter.
 */
package com.tortenor.property.entities;

public class FaceUrlResponse {

    private String guidurl;

    public String getGuidurl() {
        return guidurl;
    }

    public void setGuidurl(String guidurl) {
        this.guidurl = guidurl;
    }
}
