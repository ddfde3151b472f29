/*
 * Holds four strings: rid plus pidt, pnum and ptarget. The accessors set no defaults, so any value
 * left unset stays null.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class ActivityCommentListRequestEntity implements Serializable {

    private String rid;
    private String pidt;
    /**
     * Held as text like the other values, so a caller must convert any number to a string before
     * setting it.
     */
    private String pnum;
    private String ptarget;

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

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getPtarget() {
        return ptarget;
    }

    public void setPtarget(String ptarget) {
        this.ptarget = ptarget;
    }
}
