/*
 * Carries typdid together with the pidt, ptarget and pnum trio seen in the other second-hand and
 * list requests of this package, each with a plain getter and setter.
 */
package com.tortenor.property.entities.request;

public class SHTypeRequest {
    private String typdid;
    private String pidt;// 分野ID
    private String ptarget;// 链接地址
    private String pnum;// 标签名称

    public String getTypdid() {
        return typdid;
    }

    public void setTypdid(String typdid) {
        this.typdid = typdid;
    }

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
