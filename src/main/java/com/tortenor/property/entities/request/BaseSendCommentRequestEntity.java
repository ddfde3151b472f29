/*
 * Holds the five strings of a comment submission: rid, userid, orderid, content and levelscore.
 * They are set one by one through setters, since no constructor takes them.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class BaseSendCommentRequestEntity implements Serializable {

    private String rid;
    private String userid;
    private String orderid;
    private String content;
    /**
     * The score is a string, so a numeric rating must be converted to text before it is set, and
     * nothing here limits its range.
     */
    private String levelscore;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }
}
