/*
 * Request body carrying four strings: rid, suserid, scontent and ruserid. Build it with all four
 * in that order, or empty and filled through setters. Unset fields stay null.
 */
package com.tortenor.property.entities.request;

public class ButlerCommentReplyRequestEntity {

    String rid;
    String suserid;
    String scontent;
    String ruserid;

    public ButlerCommentReplyRequestEntity() {

    }

    /**
     * suserid and ruserid sit next to each other as plain strings, so passing them in the wrong
     * order compiles and silently swaps them.
     */
    public ButlerCommentReplyRequestEntity(String rid, String suserid, String scontent, String ruserid) {
        this.rid = rid;
        this.suserid = suserid;
        this.scontent = scontent;
        this.ruserid = ruserid;
    }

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
}
