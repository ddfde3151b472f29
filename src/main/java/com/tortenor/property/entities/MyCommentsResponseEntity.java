/*
 * Carries a list of MyCommentsResponse records across an Android Parcel. The outer writeToParcel
 * hands the list to writeTypedList, which calls each record's own writeToParcel. The protected
 * Parcel constructor rebuilds the list through MyCommentsResponse.CREATOR, which reads the same
 * fields in the same order. Each record holds nineteen Strings and one list of photo strings with
 * plain getters and setters. Nothing here parses, validates or copies values; setters store
 * references as given.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyCommentsResponseEntity implements Parcelable {

    /**
     * Leaves list null until setList is called; a null list parcels and unparcels as null.
     */
    public MyCommentsResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, or -1 for a null list, then each element through its own
        // writeToParcel.
        dest.writeTypedList(this.list);
    }

    protected MyCommentsResponseEntity(Parcel in) {
        // Must use the CREATOR of the element type that writeTypedList received; returns null when
        // a null list was written.
        this.list = in.createTypedArrayList(MyCommentsResponse.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator<MyCommentsResponseEntity> CREATOR = new Parcelable.Creator<MyCommentsResponseEntity>() {
        @Override
        public MyCommentsResponseEntity createFromParcel(Parcel source) {
            return new MyCommentsResponseEntity(source);
        }

        @Override
        public MyCommentsResponseEntity[] newArray(int size) {
            return new MyCommentsResponseEntity[size];
        }
    };

    /**
     * Declared after its use, which Java allows; null until set or unparcelled.
     */
    private List<MyCommentsResponse> list;

    public List<MyCommentsResponse> getList() {
        return list;
    }

    public void setList(List<MyCommentsResponse> list) {
        this.list = list;
    }

    /**
     * Static, which lets it declare the static CREATOR that Parcelable needs and be created
     * without an outer instance.
     */
    public static class MyCommentsResponse implements Parcelable {

        private String rid;
        private String postid;
        private String userid;
        private String nickname;
        private String headphoto;
        private String communityname;
        private String ismanager;
        private String pointlevel;
        private String content;
        private String publishdate;
        private String cmmtnum;
        private String praisenum;
        private String readnum;
        /**
         * The only non-String field; it is parcelled between readnum and title.
         */
        private List<String> photos;
        private String title;
        private String typecode;
        private String typename;
        private String isessence;
        private String iselite;
        private String carryoverdata;

        /**
         * Leaves every field null; the setters fill the record.
         */
        public MyCommentsResponse() {
        }

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.postid);
            dest.writeString(this.userid);
            dest.writeString(this.nickname);
            dest.writeString(this.headphoto);
            dest.writeString(this.communityname);
            dest.writeString(this.ismanager);
            dest.writeString(this.pointlevel);
            dest.writeString(this.content);
            dest.writeString(this.publishdate);
            dest.writeString(this.cmmtnum);
            dest.writeString(this.praisenum);
            dest.writeString(this.readnum);
            // Writes the list size, or -1 for null, then each string.
            dest.writeStringList(this.photos);
            dest.writeString(this.title);
            dest.writeString(this.typecode);
            dest.writeString(this.typename);
            dest.writeString(this.isessence);
            dest.writeString(this.iselite);
            dest.writeString(this.carryoverdata);
        }

        /**
         * Reads values back in writeToParcel's order; it is protected, so code outside the package
         * reaches it through CREATOR.
         */
        protected MyCommentsResponse(Parcel in) {
            this.rid = in.readString();
            this.postid = in.readString();
            this.userid = in.readString();
            this.nickname = in.readString();
            this.headphoto = in.readString();
            this.communityname = in.readString();
            this.ismanager = in.readString();
            this.pointlevel = in.readString();
            this.content = in.readString();
            this.publishdate = in.readString();
            this.cmmtnum = in.readString();
            this.praisenum = in.readString();
            this.readnum = in.readString();
            // A new ArrayList, or null when a null list was written.
            this.photos = in.createStringArrayList();
            this.title = in.readString();
            this.typecode = in.readString();
            this.typename = in.readString();
            this.isessence = in.readString();
            this.iselite = in.readString();
            this.carryoverdata = in.readString();
        }

        /**
         * Used directly by the outer class's createTypedArrayList, and by Android when a single
         * record is unparcelled.
         */
        public static final Parcelable.Creator<MyCommentsResponse> CREATOR = new Parcelable.Creator<MyCommentsResponse>() {
            @Override
            public MyCommentsResponse createFromParcel(Parcel source) {
                return new MyCommentsResponse(source);
            }

            @Override
            public MyCommentsResponse[] newArray(int size) {
                // Returns an array of the given size with every slot null.
                return new MyCommentsResponse[size];
            }
        };

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getIselite() {
            return iselite;
        }

        public void setIselite(String iselite) {
            this.iselite = iselite;
        }

        public String getPostid() {
            return postid;
        }

        public void setPostid(String postid) {
            this.postid = postid;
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

        public String getIsmanager() {
            return ismanager;
        }

        public void setIsmanager(String ismanager) {
            this.ismanager = ismanager;
        }

        public String getPointlevel() {
            return pointlevel;
        }

        public void setPointlevel(String pointlevel) {
            this.pointlevel = pointlevel;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public void setPublishdate(String publishdate) {
            this.publishdate = publishdate;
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

        public List<String> getPhotos() {
            return photos;
        }

        /**
         * Stores the given list itself, not a copy, so changes the caller makes later show up here
         * and in the next parcel write.
         */
        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getIsessence() {
            return isessence;
        }

        public void setIsessence(String isessence) {
            this.isessence = isessence;
        }

        public String getCarryoverdata() {
            return carryoverdata;
        }

        public void setCarryoverdata(String carryoverdata) {
            this.carryoverdata = carryoverdata;
        }
    }
}
