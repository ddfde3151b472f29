/*
 * Request body with a community id, an ispost value and the paging values pidt, ptarget and pnum,
 * all strings. There is no argument constructor, so callers create it empty and fill each field
 * through its setter. Any value left unset stays null.
 */
package com.tortenor.property.entities.request;

public class ActivitiesRequestEntity {
    private String communityid;
    /**
     * ispost is a string, not a boolean, so the flag is carried as text and never checked here.
     */
    private String ispost;
    private String pidt;
    private String ptarget;
    private String pnum;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getIspost() {
        return ispost;
    }

    public void setIspost(String ispost) {
        this.ispost = ispost;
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
