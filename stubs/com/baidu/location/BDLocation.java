/* Stand-in for the Baidu location SDK (a device): only the members the app calls. */
package com.baidu.location;

/** A position fix, with its address when one was asked for and found. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    String addrStr;
    String city;
    String district;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
