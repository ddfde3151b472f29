/*
 * Holds rid, userid, liveid, content and carryoverdata as strings, plus a list of photo strings,
 * all set through plain setters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class CircleSendRequestEntity implements Serializable {

    private String rid;
    private String userid;
    private String liveid;
    private String content;
    private String carryoverdata;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes the caller makes to
     * that list show up here. A null list stays null.
     */
    private List<String> photos;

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

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
