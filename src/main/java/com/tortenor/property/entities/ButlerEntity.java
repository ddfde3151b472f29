/*
 * Holds a butler's staff id, comment count, score, photo, name, department, two phone fields,
 * served areas and a rid, and passes between screens as a Parcelable. writeToParcel writes the
 * whole object as one JSON string, and CREATOR reads that string back with Gson. Every field, the
 * area list included, survives the trip, with no per-field write and read order to keep in step.
 * One constructor makes a blank butler to fill through setters; the other makes a light one with
 * just rid and name.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/** A butler; handed to the grade screen as a Parcelable (parcelled as its JSON text). */
public class ButlerEntity implements Parcelable {
    private String staffid;
    private String commentnum;
    private String levelscore;
    private String photo;
    private String name;
    private String dept;
    private String tel;
    private String telephone;
    /**
     * Areas this butler serves, as the nested Area type; Gson rebuilds them as a list of Area when
     * unparcelled.
     */
    private List<Area> arealist;
    private String rid;

    public ButlerEntity() {
    }

    /** A choice of the travel sign-up's butler list (rid "-1" is the "none" entry). */
    public ButlerEntity(String rid, String name) {
        this.rid = rid;
        this.name = name;
    }

    /** The name, as the butler spinner shows it. */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return name;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List<Area> getArealist() {
        return arealist;
    }

    public void setArealist(List<Area> arealist) {
        this.arealist = arealist;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reflects over all fields, so a field added later is carried with no change here.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ButlerEntity> CREATOR = new Creator<ButlerEntity>() {
        @Override
        public ButlerEntity createFromParcel(Parcel source) {
            // Reads back the single string written above and builds a fresh object from it, so the
            // receiver gets a copy, not the sender's instance.
            return new Gson().fromJson(source.readString(), ButlerEntity.class);
        }

        @Override
        public ButlerEntity[] newArray(int size) {
            return new ButlerEntity[size];
        }
    };

    /**
     * Wraps a list of butlers; setList stores the given list as is.
     */
    public static class ButlerListEntity implements Serializable {
        private List<ButlerEntity> list;

        public List<ButlerEntity> getList() {
            return list;
        }

        public void setList(List<ButlerEntity> list) {
            this.list = list;
        }
    }

    /**
     * An area name as nested in a butler; it is a separate type from AreaListResponse.Area, which
     * has more fields.
     */
    public static class Area implements Serializable {
        private String areaname;

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
