/*
 * A request body naming one orderid. The one-argument constructor and the setter both store the
 * string without any check.
 */
package com.tortenor.property.entities.request;

public class TravelOrderDetailRequestEntity {
    private String orderid;

    public TravelOrderDetailRequestEntity() {
    }

    public TravelOrderDetailRequestEntity(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
