/*
 * Holds one community news row with rid, title, photo, date and comment count, and a nested
 * wrapper for the list. It has a rid but no content, while CommunityNewDetailEntity has content
 * but no rid.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class CommunityNewEntity implements Serializable {
    private String rid;
    private String title;
    private String photo;
    private String date;
    /**
     * A count stored as text, such as "3"; Integer.parseInt would throw on null or on non-digits.
     */
    private String commentnum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    /**
     * Wraps the rows; the list is null until set.
     */
    public static class CommunityNewListEntity implements Serializable {
        private List<CommunityNewEntity> list;

        public List<CommunityNewEntity> getList() {
            return list;
        }

        public void setList(List<CommunityNewEntity> list) {
            this.list = list;
        }
    }
}
