/*
 * A plain request body with orderid, orderdetailid and type strings. Each value is stored as given
 * through its setter, with no checks.
 */
package com.tortenor.property.entities.request;

public class TravelRefundRequestEntity {
    private String orderid;
    private String orderdetailid;
    private String type;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderdetailid() {
        return orderdetailid;
    }

    public void setOrderdetailid(String orderdetailid) {
        this.orderdetailid = orderdetailid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
