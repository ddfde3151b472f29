/*
 * Holds pidt, pnum, ptarget and staffid strings. With only the implicit empty constructor, every
 * field starts null and is filled through its setter; nothing checks the values.
 */
package com.tortenor.property.entities.request;

public class EstateCommentsListRequestEntity {

    private String pidt;
    private String pnum;
    private String ptarget;
    private String staffid;

    public String getPidt() {
        return pidt;
    }

    public void setPidt(String pidt) {
        this.pidt = pidt;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getPtarget() {
        return ptarget;
    }

    public void setPtarget(String ptarget) {
        this.ptarget = ptarget;
    }
}
