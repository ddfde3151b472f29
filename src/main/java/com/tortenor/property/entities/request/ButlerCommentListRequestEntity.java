/*
 * Request body with a staff id, an rid and the paging values pidt, ptarget and pnum. The
 * four-argument constructor sets staffid and the paging values but not rid, which stays null
 * unless setRid() is called. The empty constructor leaves every field null.
 */
package com.tortenor.property.entities.request;

public class ButlerCommentListRequestEntity {
    public ButlerCommentListRequestEntity() {
    }

    String rid;
    String staffid;
    String pidt;
    String ptarget;
    String pnum;

    /**
     * Argument order is staffid, pidt, ptarget, pnum; rid is not among them.
     */
    public ButlerCommentListRequestEntity(String staffid, String pidt, String ptarget, String pnum) {
        this.staffid = staffid;
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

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
