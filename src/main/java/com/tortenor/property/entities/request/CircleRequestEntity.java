/*
 * Holds request values as a plain mutable bean: every field starts null and is read and written
 * only through its own getter and setter, with no validation or defaults. The array and list
 * setters store the caller's reference directly, so later changes to that array or list show
 * through the getters.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class CircleRequestEntity {
    private String pidt;
    private String ptarget;
    private String pnum;
    private String sort;
    private String carryoverdata;
    private String[] typeid;
    private List<String> communitytype;

    /**
     * Returns the stored array itself, so a caller writing into it changes this request.
     */
    public String[] getTypeid() {
        return typeid;
    }

    public void setTypeid(String[] typeid) {
        this.typeid = typeid;
    }

    public List<String> getCommunitytype() {
        return communitytype;
    }

    public void setCommunitytype(List<String> communitytype) {
        this.communitytype = communitytype;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }

}
