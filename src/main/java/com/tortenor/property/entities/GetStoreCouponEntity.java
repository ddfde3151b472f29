/*
 * Holds a single couponcount string, for example "1", with getter and setter.
 */
package com.tortenor.property.entities;

public class GetStoreCouponEntity {

    /**
     * couponcount : 1
     */

    private String couponcount;

    public String getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(String couponcount) {
        this.couponcount = couponcount;
    }
}
