/*
 * Holds type, estateid, pidt, ptarget and pnum. Neither constructor sets type, so it stays null
 * until setType is called. The one-argument constructor also leaves pidt, ptarget and pnum null.
 * With no empty constructor, creating one always takes an estateid argument.
 */
package com.tortenor.property.entities.request;

public class HouseInspectionListRequestEntity {
    String type;
    String estateid;
    String pidt;
    String ptarget;
    String pnum;

    public HouseInspectionListRequestEntity(String estateid, String pidt, String ptarget, String pnum) {
        this.estateid = estateid;
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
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

    /**
     * This second constructor, declared among the accessors, fills only estateid.
     */
    public HouseInspectionListRequestEntity(String estateid) {
        this.estateid = estateid;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
