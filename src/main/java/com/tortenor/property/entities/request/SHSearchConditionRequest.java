/*
 * Holds the filters for searching second-hand listings: price range, area, keyword, community and
 * time, plus the pidt, ptarget and pnum trio shared with several other request classes in this
 * package. Every value is a plain String with no checks.
 */
package com.tortenor.property.entities.request;

public class SHSearchConditionRequest {
    /**
     * The class does not compare mincash with maxcash, so a minimum above the maximum or a
     * non-numeric value is passed on as given.
     */
    private String mincash;// 最低价格
    private String maxcash;// 最高价格
    private String area;// 区
    private String searchterm;//搜索关键词
    private String pidt;// 分野ID
    private String ptarget;// 链接地址
    private String pnum;// 标签名称
    private String time;// 模拟时间
    /**
     * Community id for the search, stored and returned without checks like the rest.
     */
    private String communityid;

    public String getSearchterm() {
        return searchterm;
    }

    public void setSearchterm(String searchterm) {
        this.searchterm = searchterm;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
