/*
 * Holds an order's orderid and orderno together with paytype, integraltype and integralvalue
 * strings, each behind a plain getter and setter.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class MaintenanceFeePayForRequestEntity implements Serializable {

    private String orderid;
    private String orderno;
    private String paytype;
    /**
     * Nothing ties one field to another, so any combination a caller sets is kept as is.
     */
    private String integraltype;
    /**
     * integralvalue is text, so "100" and "" are both accepted; no numeric parse or range check
     * happens here.
     */
    private String integralvalue;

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

    public String getIntegraltype() {
        return integraltype;
    }

    public void setIntegraltype(String integraltype) {
        this.integraltype = integraltype;
    }

    public String getIntegralvalue() {
        return integralvalue;
    }

    public void setIntegralvalue(String integralvalue) {
        this.integralvalue = integralvalue;
    }
}
