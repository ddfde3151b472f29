/*
 * Groups rid with pidt, ptarget and pnum as strings. The four-argument constructor fills all four
 * at once in that order, while the empty constructor leaves each null for the setters to fill.
 */
package com.tortenor.property.entities.request;

public class CommunityNewCommentListRequestEnity {
    /**
     * These fields are package-private, so code in the same package can read or write them without
     * going through the accessors.
     */
    String rid;
    String pidt;
    String ptarget;
    String pnum;

    public CommunityNewCommentListRequestEnity() {
    }

    public CommunityNewCommentListRequestEnity(String rid, String pidt, String ptarget, String pnum) {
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
