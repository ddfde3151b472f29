/*
 * Holds pidt, pnum and ptarget strings with only the implicit empty constructor. Each field stays
 * null until its setter runs, and nothing checks the values.
 */
package com.tortenor.property.entities.request;

public class MaintenanceFeeHistoryRequestEntity {

    private String pidt;
    private String pnum;
    private String ptarget;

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
