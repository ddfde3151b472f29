/*
 * A flat circle post record of 24 String fields and one photo list that can be passed through
 * Android's Parcel, and also the element type that CircleListEntity parcels in bulk. writeToParcel
 * and the Parcel constructor form a pair that must list the 25 values in the same order. The rest
 * of the class is plain accessors that store and return references without copying.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleInfoEntity implements Parcelable {

    private String rid;
    private String userid;
    private String nickname;
    private String headphoto;
    private String communityname;
    private String pointlevel;
    private String identity;
    private String cmmtnum;
    private String praisenum;
    private String readnum;
    private String content;
    private String typecode;
    private String typename;
    private String publishdate;
    private String ismanager;
    private String isgag;
    private String ishide;
    private String ispraise;
    private String isessence;
    private String iselite;
    private String updatetime;
    private String video;
    private String videoframe;
    private String carryoverdata;
    /**
     * The only non-String field, parcelled with writeStringList and restored with
     * createStringArrayList.
     */
    private List<String> photos;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values: 11 strings from rid through content, photos as the 12th, then 13 strings
     * from typecode through carryoverdata. The Parcel constructor reads in this same order, so a
     * field added here must be added at the same position there. A null String is written as a
     * marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.headphoto);
        dest.writeString(this.communityname);
        dest.writeString(this.pointlevel);
        dest.writeString(this.identity);
        dest.writeString(this.cmmtnum);
        dest.writeString(this.praisenum);
        dest.writeString(this.readnum);
        dest.writeString(this.content);
        // Placed 12th, directly after content; the constructor calls createStringArrayList at the
        // same point.
        dest.writeStringList(this.photos);
        dest.writeString(this.typecode);
        dest.writeString(this.typename);
        dest.writeString(this.publishdate);
        dest.writeString(this.ismanager);
        dest.writeString(this.isgag);
        dest.writeString(this.ishide);
        dest.writeString(this.ispraise);
        dest.writeString(this.isessence);
        dest.writeString(this.iselite);
        dest.writeString(this.updatetime);
        dest.writeString(this.video);
        dest.writeString(this.videoframe);
        dest.writeString(this.carryoverdata);
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getPointlevel() {
        return pointlevel;
    }

    public void setPointlevel(String pointlevel) {
        this.pointlevel = pointlevel;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCmmtnum() {
        return cmmtnum;
    }

    public void setCmmtnum(String cmmtnum) {
        this.cmmtnum = cmmtnum;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getReadnum() {
        return readnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself; callers that change it change this object and what is
     * parcelled next.
     */
    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Keeps the given reference; null parcels as a null marker and comes back as null.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }

    public String getIsgag() {
        return isgag;
    }

    public void setIsgag(String isgag) {
        this.isgag = isgag;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIsessence() {
        return isessence;
    }

    public void setIsessence(String isessence) {
        this.isessence = isessence;
    }

    public String getIselite() {
        return iselite;
    }

    public void setIselite(String iselite) {
        this.iselite = iselite;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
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

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public CircleInfoEntity() {
    }

    /**
     * Reads the 25 values in the order writeToParcel wrote them. If the two orders differ, every
     * field after the first mismatch receives another field's data.
     */
    protected CircleInfoEntity(Parcel in) {
        this.rid = in.readString();
        this.userid = in.readString();
        this.nickname = in.readString();
        this.headphoto = in.readString();
        this.communityname = in.readString();
        this.pointlevel = in.readString();
        this.identity = in.readString();
        this.cmmtnum = in.readString();
        this.praisenum = in.readString();
        this.readnum = in.readString();
        this.content = in.readString();
        // Returns null if a null list was written, and otherwise a fresh ArrayList that is not
        // shared with the sender.
        this.photos = in.createStringArrayList();
        this.typecode = in.readString();
        this.typename = in.readString();
        this.publishdate = in.readString();
        this.ismanager = in.readString();
        this.isgag = in.readString();
        this.ishide = in.readString();
        this.ispraise = in.readString();
        this.isessence = in.readString();
        this.iselite = in.readString();
        this.updatetime = in.readString();
        this.video = in.readString();
        this.videoframe = in.readString();
        this.carryoverdata = in.readString();
    }

    /**
     * Parcel locates this public static final field by the name CREATOR; CircleListEntity also
     * passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<CircleInfoEntity> CREATOR = new Parcelable.Creator<CircleInfoEntity>() {
        @Override
        public CircleInfoEntity createFromParcel(Parcel source) {
            return new CircleInfoEntity(source);
        }

        @Override
        public CircleInfoEntity[] newArray(int size) {
            return new CircleInfoEntity[size];
        }
    };
}
