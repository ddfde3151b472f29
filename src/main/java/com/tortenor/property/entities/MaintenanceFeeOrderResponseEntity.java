/*
 * Holds the orderid and orderno of a created fee order, both strings and null until set.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class MaintenanceFeeOrderResponseEntity implements Serializable {

    /**
     * orderid and orderno are separate fields; nothing here ties one to the other.
     */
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
