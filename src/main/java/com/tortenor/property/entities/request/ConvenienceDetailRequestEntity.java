/*
 * Holds rid plus pidt, pnum and ptarget strings. Only the implicit empty constructor exists, so
 * every value must be set through its setter, and any field left unset stays null.
 */
package com.tortenor.property.entities.request;

public class ConvenienceDetailRequestEntity {

    private String pidt;
    private String pnum;
    private String ptarget;


    private String rid;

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
