/*
 * Carries one cityid string, set by the one-argument constructor or by the setter. This class does
 * not implement Serializable.
 */
package com.tortenor.property.entities.request;

public class AreaRequest {
    private String cityid;

    public AreaRequest() {
    }

    public AreaRequest(String cityid) {
        this.cityid = cityid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
