/*
 * Holds ten string criteria: page and pnum, type, title, areaid and area, communityid, city, and
 * sortfield with sortby. None has a default, so any criterion not set stays null. No constructor
 * takes values.
 */
package com.tortenor.property.entities.request;

public class SecondHandSearchRequest {
    /**
     * Numbers are kept as text, so setPage("2") stores the string "2", and nothing rejects "0" or
     * "-1".
     */
    private String page;
    private String pnum;
    private String type;
    private String title;
    /**
     * areaid and area sit side by side, and nothing here keeps them consistent. Setting one leaves
     * the other unchanged.
     */
    private String areaid;
    /**
     * sortfield and sortby are separate strings, so either can be set without the other and the
     * bean does not object.
     */
    private String sortfield;
    private String area;
    private String communityid;
    private String city;
    private String sortby;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getSortfield() {
        return sortfield;
    }

    public void setSortfield(String sortfield) {
        this.sortfield = sortfield;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSortby() {
        return sortby;
    }

    public void setSortby(String sortby) {
        this.sortby = sortby;
    }
}
