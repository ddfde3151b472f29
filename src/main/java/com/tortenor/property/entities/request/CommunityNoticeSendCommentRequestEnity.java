/*
 * Carries rid, userid and content as strings, set together by the three-argument constructor or
 * one at a time through setters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class CommunityNoticeSendCommentRequestEnity implements Serializable {
    public CommunityNoticeSendCommentRequestEnity() {
    }

    /**
     * Arguments go in the order rid, userid, content. All three are strings, so a swapped pair
     * still compiles and stores the wrong values.
     */
    public CommunityNoticeSendCommentRequestEnity(String rid, String userid, String content) {
        this.rid = rid;
        this.userid = userid;
        this.content = content;
    }

    private String rid;
    private String userid;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
