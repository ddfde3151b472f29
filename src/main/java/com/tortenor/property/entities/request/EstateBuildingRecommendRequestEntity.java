/*
 * Holds six string fields: name, sexy, tel, time, note and premisesid. Each has a getter and a
 * setter, and the class implements Serializable.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class EstateBuildingRecommendRequestEntity implements Serializable {
    private String name;
    private String sexy;
    private String tel;
    /**
     * time is kept as a String, so no format is parsed or enforced here. Whatever text the caller
     * sets is returned unchanged.
     */
    private String time;
    private String note;
    /**
     * Setters store the given reference without trimming, so an empty string and null stay
     * distinct values.
     */
    private String premisesid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexy() {
        return sexy;
    }

    public void setSexy(String sexy) {
        this.sexy = sexy;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPremisesid() {
        return premisesid;
    }

    public void setPremisesid(String premisesid) {
        this.premisesid = premisesid;
    }
}
