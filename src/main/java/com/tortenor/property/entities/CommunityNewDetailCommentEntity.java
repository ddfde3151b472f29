/*
 * Holds one comment on a community news item: rid, text, time, head image URL, user id and
 * nickname, with a nested wrapper for the comment list. Each comment carries the commenter's user
 * id, nickname and head URL itself.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class CommunityNewDetailCommentEntity implements Serializable {
    private String rid;
    private String content;
    /**
     * Comment time as a plain string; no format is checked or parsed here.
     */
    private String commenttime;
    private String headurl;
    private String userid;
    private String nickname;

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

    public String getCommenttime() {
        return commenttime;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Wraps the comments; getList returns the stored list, so adding to it changes this wrapper's
     * contents.
     */
    public static class CommunityNewDetailCommentListEntity implements Serializable {
        private List<CommunityNewDetailCommentEntity> list;

        public List<CommunityNewDetailCommentEntity> getList() {
            return list;
        }

        public void setList(List<CommunityNewDetailCommentEntity> list) {
            this.list = list;
        }
    }
}
