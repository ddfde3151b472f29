/*
 * Holds pidt, ptarget, pnum and type strings. Only the implicit empty constructor exists, so each
 * value comes from its setter and otherwise stays null. Nothing checks the values.
 */
package com.tortenor.property.entities.request;

public class MessageListRequestEntity{
    private String pidt;
    private String ptarget;
    private String pnum;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
