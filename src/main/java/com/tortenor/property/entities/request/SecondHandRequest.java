/*
 * Carries only the pidt, ptarget and pnum trio for a second-hand request; the fields match those
 * in RefreshRequestEntity and each is set and read through plain accessors.
 */
package com.tortenor.property.entities.request;

public class SecondHandRequest {

    private String pidt;// 分野ID
    private String ptarget;// 链接地址
    private String pnum;// 标签名称

    public String getPidt() {
        return pidt;
    }

    public void setPidt(String pidt) {
        this.pidt = pidt;
    }

    public String getPtarget() {
        return ptarget;
    }

    public void setPtarget(String ptarget) {
        this.ptarget = ptarget;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
}
