/*
 * Holds only the three paging strings pidt, ptarget and pnum, with getters and setters. It is
 * created empty, and each value stays null until its setter is called.
 */
package com.tortenor.property.entities.request;

public class BaseListRequestEntity {
    private String pidt;
    private String ptarget;
    private String pnum;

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
