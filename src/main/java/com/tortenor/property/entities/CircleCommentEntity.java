/*
 * Holds the fields of one comment, including a photo list and a carryover string, and implements
 * Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel is read back
 * in sequence with no field names. Reordering or adding a field on one side only would shift every
 * later value.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleCommentEntity implements Parcelable {

    private String rid;
    private String suserid;
    private String snickname;
    private String sheadphoto;
    private String sconent;
    private String stime;
    private List<String> photos;
    private String ruserid;
    private String rnickname;
    /**
     * data : 新建动态的传递数据
     */
    private String carryoverdata;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSuserid() {
        return suserid;
    }

    public void setSuserid(String suserid) {
        this.suserid = suserid;
    }

    public String getSnickname() {
        return snickname;
    }

    public void setSnickname(String snickname) {
        this.snickname = snickname;
    }

    public String getSheadphoto() {
        return sheadphoto;
    }

    public void setSheadphoto(String sheadphoto) {
        this.sheadphoto = sheadphoto;
    }

    public String getSconent() {
        return sconent;
    }

    public void setSconent(String sconent) {
        this.sconent = sconent;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }

    public String getRnickname() {
        return rnickname;
    }

    public void setRnickname(String rnickname) {
        this.rnickname = rnickname;
    }

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }

    /**
     * Zero means the written data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten fields in declaration order; photos goes through writeStringList, so it must
     * be read back with a string-list call at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.suserid);
        dest.writeString(this.snickname);
        dest.writeString(this.sheadphoto);
        dest.writeString(this.sconent);
        dest.writeString(this.stime);
        dest.writeStringList(this.photos);
        dest.writeString(this.ruserid);
        dest.writeString(this.rnickname);
        dest.writeString(this.carryoverdata);
    }

    public CircleCommentEntity() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; it is protected, so
     * other code normally rebuilds instances through CREATOR.
     */
    protected CircleCommentEntity(Parcel in) {
        this.rid = in.readString();
        this.suserid = in.readString();
        this.snickname = in.readString();
        this.sheadphoto = in.readString();
        this.sconent = in.readString();
        this.stime = in.readString();
        // createStringArrayList builds a new list, so the rebuilt object does not share its photo
        // list with the object that was written.
        this.photos = in.createStringArrayList();
        this.ruserid = in.readString();
        this.rnickname = in.readString();
        this.carryoverdata = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray just allocates an array of nulls.
     */
    public static final Parcelable.Creator<CircleCommentEntity> CREATOR = new Parcelable.Creator<CircleCommentEntity>() {
        @Override
        public CircleCommentEntity createFromParcel(Parcel source) {
            return new CircleCommentEntity(source);
        }

        @Override
        public CircleCommentEntity[] newArray(int size) {
            return new CircleCommentEntity[size];
        }
    };
}
