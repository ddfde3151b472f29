/*
 * Pairs a staffid and a userid with comment content and a levelscore. All four are held as strings
 * behind getters and setters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class EstateCommentRequestEntity implements Serializable {

    private String staffid;
    private String userid;
    private String content;
    /**
     * The score is text, not a number, so no range check happens here. A value such as "5" or
     * "abc" is stored and returned exactly as set.
     */
    private String levelscore;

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

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }
}
