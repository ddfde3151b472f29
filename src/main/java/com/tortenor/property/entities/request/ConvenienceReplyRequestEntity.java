/*
 * Holds rid, suserid, scontent, ruserid and carryoverdata strings, with only the implicit empty
 * constructor. Each value is filled by its own setter, and any not set stays null.
 */
package com.tortenor.property.entities.request;

public class ConvenienceReplyRequestEntity {

    private String rid;

    private String suserid;

    private String scontent;

    private String ruserid;

    /**
     * carryoverdata is stored and returned unchanged; nothing here reads or parses it.
     */
    private String carryoverdata;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSuserid() {
        return suserid;
    }

    public void setSuserid(String suserid) {
        this.suserid = suserid;
    }

    public String getScontent() {
        return scontent;
    }

    public void setScontent(String scontent) {
        this.scontent = scontent;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }
}
