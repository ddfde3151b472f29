/*
 * Request body combining an activity id with the paging values pidt, ptarget and pnum. Build it
 * all at once through the four-argument constructor, or field by field through the setters.
 * Anything not set stays null.
 */
package com.tortenor.property.entities.request;

public class ActPageRequestEntity {
    public ActPageRequestEntity() {

    }

    /**
     * Argument order is activityid, pidt, ptarget, pnum. Swapping two of these strings still
     * compiles, so callers must keep this order.
     */
    public ActPageRequestEntity(String activityid, String pidt, String ptarget, String pnum) {
        this.activityid = activityid;
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;

    }

    String activityid;
    String pidt;
    String ptarget;
    String pnum;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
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
