/*
 * Gathers content, phone, estateid, locationid and type strings plus a list of photo strings. It
 * is not Serializable, and no constructor takes values, so every field is filled through its
 * setter and starts null.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class HouseInspectionSubmitRequestEntity {
    private String content;
    private String phone;
    private String estateid;
    private String locationid;
    /**
     * type is free text, with no allowed-value check, so any string set is kept.
     */
    private String type;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so edits made
     * after setting still show here. The bean never copies or checks the entries.
     */
    private List<String> photos;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getLocationid() {
        return locationid;
    }

    public void setLocationid(String locationid) {
        this.locationid = locationid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
