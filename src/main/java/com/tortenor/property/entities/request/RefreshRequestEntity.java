/*
 * Carries the pidt, ptarget and pnum values for a refresh request, the same three fields as the
 * questionnaire request but private, so they are reachable only through the accessors.
 */
package com.tortenor.property.entities.request;

public class RefreshRequestEntity {
    private String pidt;// 分野ID
    private String ptarget;// 跳转地址
    private String pnum;// 标签名称

    public String getPidt() {
        return pidt;
    }

    public String getPtarget() {
        return ptarget;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPidt(String pidt) {
        this.pidt = pidt;
    }

    public void setPtarget(String ptarget) {
        this.ptarget = ptarget;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
}
