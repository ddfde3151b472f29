/*
 * Assembles a post from typecode, typeid and content strings, a list of reminds, a video with its
 * videoframe, and a list of photos. Nothing here requires content or any attachment, so every
 * field may stay null. Both list fields keep the caller's list object, so edits made after setting
 * still show through the getters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class PostMessageRequestEntity implements Serializable {
    private String typecode;
    private String typeid;
    private String content;
    /**
     * Null until set. An empty list and null remain different values here.
     */
    private List<String> reminds;
    private String video;
    /**
     * Stored apart from video, and nothing checks that one is present when the other is.
     */
    private String videoframe;
    /**
     * Like reminds, the entries are plain strings that are never copied or checked.
     */
    private List<String> photos;

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getReminds() {
        return reminds;
    }

    public void setReminds(List<String> reminds) {
        this.reminds = reminds;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoframe() {
        return videoframe;
    }

    public void setVideoframe(String videoframe) {
        this.videoframe = videoframe;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
