/*
 * Carries staffid, userid, content and levelscore as strings, filled either by the four-argument
 * constructor or by setters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class ButlerCommentRequestEntity implements Serializable {
    public ButlerCommentRequestEntity() {
    }

    /**
     * Pass arguments in the order staffid, userid, content, levelscore, which is not the order the
     * fields are declared below. All four are strings, so swapping two of them still compiles and
     * silently stores the wrong values.
     */
    public ButlerCommentRequestEntity(String staffid, String userid, String content, String levelscore) {
        this.staffid = staffid;
        this.userid = userid;
        this.content = content;
        this.levelscore = levelscore;
    }

    private String levelscore;
    private String staffid;
    private String userid;
    private String content;

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
