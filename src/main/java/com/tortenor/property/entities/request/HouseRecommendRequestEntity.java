/*
 * Collects pidt, ptarget, pnum, sort, mincash, maxcash, mode, search and an array of communityid
 * values as a mutable bean with only the implicit empty constructor. Every value is kept as a
 * string, including mincash and maxcash, so no numeric or range check happens here. toString lists
 * each field in declaration order.
 */
package com.tortenor.property.entities.request;

public class HouseRecommendRequestEntity {

    private String pidt;
    private String ptarget;
    private String pnum;
    private String sort;
    private String mincash;
    private String maxcash;
    private String mode;
    private String search;
    /**
     * setCommunityid stores the caller's array reference, so later writes to that array change
     * this request.
     */
    private String[] communityid;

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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMincash() {
        return mincash;
    }

    public void setMincash(String mincash) {
        this.mincash = mincash;
    }

    public String getMaxcash() {
        return maxcash;
    }

    public void setMaxcash(String maxcash) {
        this.maxcash = maxcash;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String[] getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String[] communityid) {
        this.communityid = communityid;
    }

    /**
     * Arrays.toString shows the elements of communityid, so ["a","b"] prints as communityid='[a,
     * b]' instead of an array identity string, and a null array prints as 'null'. Every value is
     * wrapped in single quotes, so any unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "HouseRecommendRequestEntity{" +
                "pidt='" + pidt + '\'' +
                ", ptarget='" + ptarget + '\'' +
                ", pnum='" + pnum + '\'' +
                ", sort='" + sort + '\'' +
                ", mincash='" + mincash + '\'' +
                ", maxcash='" + maxcash + '\'' +
                ", mode='" + mode + '\'' +
                ", search='" + search + '\'' +
                ", communityid='" + java.util.Arrays.toString(communityid) + '\'' +
                '}';
    }
}
