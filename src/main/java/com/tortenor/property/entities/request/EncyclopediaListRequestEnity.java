/*
 * Bundles communityid with pidt, ptarget and pnum. The four-argument constructor takes communityid
 * first and sets all four, while the empty constructor leaves each null for the setters.
 */
package com.tortenor.property.entities.request;

public class EncyclopediaListRequestEnity {
    /**
     * Fields have package access, so classes in this package can bypass the getters and setters
     * and touch them directly.
     */
    String communityid;
    String pidt;
    String ptarget;
    String pnum;

    public EncyclopediaListRequestEnity() {
    }

    public EncyclopediaListRequestEnity(String communityid,String pidt, String ptarget, String pnum) {
        this.communityid=communityid;
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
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
