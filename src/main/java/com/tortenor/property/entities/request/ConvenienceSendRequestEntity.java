/*
 * Holds rid, content, levelscore and userid as strings, set through plain setters because no
 * constructor takes them.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class ConvenienceSendRequestEntity implements Serializable {
    private String rid;
    private String content;
    /**
     * The score is text, so a number must be turned into a string before it is set, and no range
     * is enforced here.
     */
    private String levelscore;
    private String userid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
