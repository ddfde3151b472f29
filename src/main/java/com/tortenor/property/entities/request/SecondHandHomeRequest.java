/*
 * Holds a city string and an area string. Either may be left null, and the bean never checks that
 * they belong together.
 */
package com.tortenor.property.entities.request;

public class SecondHandHomeRequest {
    private String city;
    private String area;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
