/*
 * Bundles rid, pidt, ptarget and pnum strings. Either the four-argument constructor sets them
 * together in that order, or the empty constructor leaves each null until its setter runs.
 */
package com.tortenor.property.entities.request;

public class CommunityNoticeCommentListRequestEnity {
    /**
     * Fields have package access, so classes in this package can read or change them directly and
     * bypass the getters and setters.
     */
    String rid;
    String pidt;
    String ptarget;
    String pnum;

    public CommunityNoticeCommentListRequestEnity() {
    }

    public CommunityNoticeCommentListRequestEnity(String rid, String pidt, String ptarget, String pnum) {
        this.rid = rid;
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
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
