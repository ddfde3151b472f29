/*
 * Holds four string values for a parking fee payment request: pay type, order description, order
 * number and total amount. They are filled either all at once through the four-argument
 * constructor or one at a time through the setters.
 */
package com.tortenor.property.entities.request;

public class ParkingFreeRequest {
    private String paytype;
    private String orderdesc;
    private String orderno;
    private String totalmoney;

    public ParkingFreeRequest(){

    }

    public ParkingFreeRequest(String paytype, String orderdesc, String orderno, String totalmoney){
        this.paytype=paytype;
        this.orderdesc=orderdesc;
        this.orderno=orderno;
        this.totalmoney=totalmoney;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setOrderdesc(String orderdesc) {
        this.orderdesc = orderdesc;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }
}
