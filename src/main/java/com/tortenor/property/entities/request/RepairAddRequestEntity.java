/*
 * Collects rtype, phone, rcontent, houseid and rlocation strings, plus radioname, videoname and a
 * list of photos. It is not Serializable, and it has no constructor taking values. Every field is
 * set separately and stays null otherwise.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class RepairAddRequestEntity {
    private String rtype;
    private String phone;
    private String rcontent;
    private String houseid;
    /**
     * radioname and videoname are plain strings, so the bean holds whatever name the caller sets,
     * not any media data.
     */
    private String radioname;
    private String videoname;
    /**
     * The setter keeps the caller's list by reference, so later changes to that list show through
     * getPhotos. An empty list and null stay distinct.
     */
    private List<String> photos;
    /**
     * Declared last, but field order has no effect on the getters and setters below.
     */
    private String rlocation;

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRcontent() {
        return rcontent;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getRadioname() {
        return radioname;
    }

    public void setRadioname(String radioname) {
        this.radioname = radioname;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getRlocation() {
        return rlocation;
    }

    public void setRlocation(String rlocation) {
        this.rlocation = rlocation;
    }
}
