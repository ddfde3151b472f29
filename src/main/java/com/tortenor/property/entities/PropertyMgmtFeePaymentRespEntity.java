/*
 * Holds a pay url, order id, order number and pay type as strings. Unlike ParkingFreeResponse,
 * which has the same fields, this class is not Serializable.
 */
package com.tortenor.property.entities;

public class PropertyMgmtFeePaymentRespEntity {
    /**
     * All four fields are null until set; getters return them unchanged.
     */
    private String payurl;
    private String orderid;
    private String orderno;
    private String paytype;

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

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
