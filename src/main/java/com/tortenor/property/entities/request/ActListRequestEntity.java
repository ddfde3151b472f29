/*
 * Request body for a paged list, carrying pidt, ptarget and pnum as strings. Build it with all
 * three at once, or start empty and use the setters, in which case any unset value stays null.
 */
package com.tortenor.property.entities.request;

public class ActListRequestEntity {
    /**
     * Package-private, so code in the same package can read and write these fields directly,
     * bypassing the accessors.
     */
    String pidt;
    String ptarget;
    String pnum;

    public ActListRequestEntity() {

    }

    public ActListRequestEntity(String pidt, String ptarget, String pnum) {
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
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
