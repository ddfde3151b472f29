/*
 * Holds tourid together with pidt, ptarget and pnum. The three-argument constructor leaves tourid
 * null. The four-argument one takes tourid first but assigns it last, and setTourid can still add
 * it afterwards.
 */
package com.tortenor.property.entities.request;

public class CommunityNoticeListRequestEntity {
    String tourid;
    String pidt;
    String ptarget;
    String pnum;

    public CommunityNoticeListRequestEntity() {
    }

    public CommunityNoticeListRequestEntity(String pidt, String ptarget, String pnum) {
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
    }

    /**
     * Both constructors take plain strings, so a four-string call puts its first argument into
     * tourid. That shifts pidt, ptarget and pnum one place right compared with the three-argument
     * form.
     */
    public CommunityNoticeListRequestEntity(String tourid, String pidt, String ptarget, String pnum) {
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
        this.tourid = tourid;
    }

    public String getTourid() {
        return tourid;
    }

    public void setTourid(String tourid) {
        this.tourid = tourid;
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
