/*
 * Request body with a user id plus the paging values pidt, ptarget and pnum. Build it empty and
 * fill it with setters, or build it with all four values at once. Anything left unset stays null.
 */
package com.tortenor.property.entities.request;

public class BuildingRecommendHistoryRequestEntity {
    public  BuildingRecommendHistoryRequestEntity(){}

    /**
     * Argument order is userid, pidt, ptarget, pnum. All are strings, so a swapped pair still
     * compiles.
     */
    public BuildingRecommendHistoryRequestEntity(String userid, String pidt, String ptarget, String pnum) {
        this.userid = userid;
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
    }

    /**
     * Package-private, so classes in this package can touch the fields without the accessors.
     */
    String userid;
    String pidt;
    String ptarget;
    String pnum;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
