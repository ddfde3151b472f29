/*
 * Holds six strings (content, title, id, postId, community and imagePath), each with a plain
 * getter and setter and null until set. It implements Serializable, and because every field is a
 * String, an instance serializes with no further work. No serialVersionUID is declared, so adding
 * or removing a field changes the one the runtime computes.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class ShareEntity implements Serializable {
    private String content;
    private String title;
    private String id;
    private String postId;
    private String community;
    private String imagePath;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
