/*
 * Holds typeid, communityid, pidt, ptarget and pnum strings. The three-argument constructor sets
 * only pidt, ptarget and pnum and leaves typeid and communityid null. The five-argument
 * constructor takes typeid first and communityid last.
 */
package com.tortenor.property.entities.request;

public class CommunityNewListRequestEntity {
    String pidt;
    String ptarget;
    String pnum;
    String typeid;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    /**
     * communityid is declared after its accessors; field order does not matter in Java, so the
     * getter and setter above still work on it.
     */
    String communityid;

    public CommunityNewListRequestEntity() {
    }

    public CommunityNewListRequestEntity(String pidt, String ptarget, String pnum) {
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
    }


    /**
     * Argument order differs from field order, with typeid first, so passing pidt first here would
     * store it in typeid.
     */
    public CommunityNewListRequestEntity(String typeid, String pidt, String ptarget, String pnum, String communityid) {
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
        this.typeid = typeid;
        this.communityid = communityid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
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
