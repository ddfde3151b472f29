/*
 * A plain request body with orderid, orderno and paytype strings. Each value is stored as given,
 * so any check on these values happens elsewhere.
 */
package com.tortenor.property.entities.request;

public class TravelPayForRequestEntity {
    private String orderid;
    private String orderno;
    private String paytype;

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

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
