/*
 * A Serializable request body of five strings: userid, pidt, ptarget, pnum and carryoverdata.
 * Every value is kept as text and passed through unchanged, so any parsing or range check happens
 * outside this class.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class UserListRequestEntity implements Serializable {
    private String userid;
    private String pidt;
    private String ptarget;
    /**
     * Held as a String even though the name suggests a number. Callers must pass text, and a null
     * stays null.
     */
    private String pnum;
    private String carryoverdata;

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

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }
}
