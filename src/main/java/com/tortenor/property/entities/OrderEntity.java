/*
 * Carries a single orderid string, null until set.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class OrderEntity implements Serializable {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
