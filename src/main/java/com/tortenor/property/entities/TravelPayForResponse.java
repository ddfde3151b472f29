/*
 * Holds ten flat strings for an order: orderid, linename, price, orderno, adultnum, childnum,
 * ordertime, orderstatus, ordernum and money, each with a plain getter and setter. No field is
 * derived from another: money is not computed from price and the person counts, so if price "100",
 * adultnum "2" and childnum "1" sit beside money "250", the class keeps all four as given. Any
 * totals check has to parse the strings itself.
 */
package com.tortenor.property.entities;

public class TravelPayForResponse {
    /**
     * orderid, orderno and ordernum are three separate fields; the class neither links them nor
     * checks them against each other.
     */
    private String orderid;
    private String linename;
    private String price;
    private String orderno;
    private String adultnum;
    private String childnum;
    private String ordertime;
    private String orderstatus;
    private String ordernum;
    private String money;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getLinename() {
        return linename;
    }

    public void setLinename(String linename) {
        this.linename = linename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAdultnum() {
        return adultnum;
    }

    public void setAdultnum(String adultnum) {
        this.adultnum = adultnum;
    }

    public String getChildnum() {
        return childnum;
    }

    public void setChildnum(String childnum) {
        this.childnum = childnum;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
