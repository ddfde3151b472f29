/*
 * Request body combining an rid with the paging values pidt, ptarget and pnum. It has only the
 * default constructor, so every field is set through its setter, and any field left unset stays
 * null.
 */
package com.tortenor.property.entities.request;

public class CircleDetailRequestEntity {
    private String rid;
    private String pidt;
    private String ptarget;
    private String pnum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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
