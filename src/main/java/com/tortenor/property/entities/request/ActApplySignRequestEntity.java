/*
 * Holds the four strings of an activity sign-up request (activityid, userid, content and mark)
 * through plain accessors.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class ActApplySignRequestEntity implements Serializable {
    private String activityid;
    private String userid;
    private String content;
    /**
     * No field is checked here, so null or empty content reaches whatever uses this object
     * unchanged.
     */
    private String mark;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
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

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
