/*
 * Holds one community news item's detail: content, date, comment count, title, picture and an
 * interactive flag, all as strings.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class CommunityNewDetailEntity implements Serializable {
    private String content;
    private String date;
    /**
     * Comment count as a string; parse it before doing arithmetic, and expect null if it was never
     * set.
     */
    private String commentnum;
    private String title;
    private String newpic;
    /**
     * A flag kept as a string, so any check on it must compare text; no boolean conversion happens
     * here.
     */
    private String isinteractive;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewpic() {
        return newpic;
    }

    public void setNewpic(String newpic) {
        this.newpic = newpic;
    }

    public String getIsinteractive() {
        return isinteractive;
    }

    public void setIsinteractive(String isinteractive) {
        this.isinteractive = isinteractive;
    }
}
