/*
 * A request body holding userid, orderid and orderno strings, stored as given.
 * RequestParamsWrapper turns such objects into JSON with Gson, which needs no Serializable marker.
 */
package com.tortenor.property.entities.request;

public class TravelCancelJoinRequest {
    private String userid;
    private String orderid;
    private String orderno;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
}
