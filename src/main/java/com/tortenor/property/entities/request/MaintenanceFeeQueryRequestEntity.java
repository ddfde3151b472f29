/*
 * Holds an orderid and an orderno as strings. Unlike MaintenanceFeePayForRequestEntity, it does
 * not implement Serializable.
 */
package com.tortenor.property.entities.request;

public class MaintenanceFeeQueryRequestEntity {
    private String orderid;
    private String orderno;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
