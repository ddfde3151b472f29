/*
 * Holds a list of CircleFragmentResponse records and moves it through Android's Parcel.
 * writeTypedList writes the count and then calls each element's writeToParcel without class names.
 * The Parcel constructor rebuilds the list with createTypedArrayList and the nested CREATOR. Each
 * element writes 19 Strings and one photo list in a fixed order, and its Parcel constructor must
 * read them back in the same order.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleFragmentResponseEntity implements Parcelable{

    /**
     * May be null. A null list is written as a -1 count and read back as null, and an empty list
     * comes back empty.
     */
    private List<CircleFragmentResponse> list;

    public List<CircleFragmentResponse> getList() {
        return list;
    }

    /**
     * Stores the reference as given, without copying.
     */
    public void setList(List<CircleFragmentResponse> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    /**
     * The only constructor takes a Parcel, so outside this package and its subclasses instances
     * come from CREATOR.
     */
    protected CircleFragmentResponseEntity(Parcel in) {
        // The nested CREATOR is passed directly because writeTypedList stored no class names; a
        // null element was written as a 0 marker and is read back as null.
        this.list = in.createTypedArrayList(CircleFragmentResponse.CREATOR);
    }

    /**
     * Must stay public static final and named CREATOR, because Parcel looks it up by name.
     */
    public static final Creator<CircleFragmentResponseEntity> CREATOR = new Creator<CircleFragmentResponseEntity>() {
        @Override
        public CircleFragmentResponseEntity createFromParcel(Parcel source) {
            return new CircleFragmentResponseEntity(source);
        }

        @Override
        public CircleFragmentResponseEntity[] newArray(int size) {
            return new CircleFragmentResponseEntity[size];
        }
    };

    /**
     * One record of String values plus a photo list. Declaration order and parcel order differ,
     * and only the shared sequence in writeToParcel and the Parcel constructor counts.
     */
    public static class CircleFragmentResponse implements Parcelable{

        private String rid;
        private String userid;
        private String nickname;
        private String headphoto;
        private String communityname;
        private String pointlevel;
        private String typecode;
        private String typename;
        private String publishdate;
        private String ismanager;
        private String cmmtnum;
        private String praisenum;
        private String readnum;
        private String content;
        private String ispraise;
        private String isessence;
        private String iselite;
        private String ishide;
        private String isgag;
        /**
         * The only non-String field, written with writeStringList so it is rebuilt as an ArrayList
         * of strings.
         */
        private List<String> photos;

        /**
         * Used by createTypedArrayList in the outer class and by any direct unparcelling of this
         * type.
         */
        public static final Creator<CircleFragmentResponse> CREATOR = new Creator<CircleFragmentResponse>() {
            @Override
            public CircleFragmentResponse createFromParcel(Parcel source) {
                return new CircleFragmentResponse(source);
            }

            @Override
            public CircleFragmentResponse[] newArray(int size) {
                return new CircleFragmentResponse[size];
            }
        };

        public CircleFragmentResponse() {
        }

        /**
         * Reads 20 values: 15 strings from rid through ispraise, photos as the 16th, then
         * isessence, iselite, ishide and isgag. Changing this sequence without changing
         * writeToParcel makes each later field read bytes meant for another.
         */
        protected CircleFragmentResponse(Parcel in) {
            this.rid = in.readString();
            this.userid = in.readString();
            this.nickname = in.readString();
            this.headphoto = in.readString();
            this.communityname = in.readString();
            this.pointlevel = in.readString();
            this.typecode = in.readString();
            this.typename = in.readString();
            this.publishdate = in.readString();
            this.ismanager = in.readString();
            this.cmmtnum = in.readString();
            this.praisenum = in.readString();
            this.readnum = in.readString();
            this.content = in.readString();
            this.ispraise = in.readString();
            // Returns null if a null list was written, and otherwise a new list that is not shared
            // with the sender.
            this.photos = in.createStringArrayList();
            this.isessence = in.readString();
            this.iselite = in.readString();
            this.ishide = in.readString();
            this.isgag = in.readString();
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

        /**
         * readnum is present here but not in CircleDetailResponseEntity's records, so the two
         * types cannot be parcelled in place of each other.
         */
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

        public String getIspraise() {
            return ispraise;
        }

        public void setIspraise(String ispraise) {
            this.ispraise = ispraise;
        }

        /**
         * Returns the stored list itself; caller edits change this object.
         */
        public List<String> getPhotos() {
            return photos;
        }

        /**
         * Keeps the caller's reference; null is allowed.
         */
        public void setPhotos(List<String> photos) {
            this.photos = photos;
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

        public String getIshide() {
            return ishide;
        }

        public void setIshide(String ishide) {
            this.ishide = ishide;
        }

        public String getIsgag() {
            return isgag;
        }

        public void setIsgag(String isgag) {
            this.isgag = isgag;
        }

        /**
         * Returns 0 since nothing written is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the Parcel constructor exactly. Null Strings are written with a marker and read
         * back as null, so unset fields survive the round trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.userid);
            dest.writeString(this.nickname);
            dest.writeString(this.headphoto);
            dest.writeString(this.communityname);
            dest.writeString(this.pointlevel);
            dest.writeString(this.typecode);
            dest.writeString(this.typename);
            dest.writeString(this.publishdate);
            dest.writeString(this.ismanager);
            dest.writeString(this.cmmtnum);
            dest.writeString(this.praisenum);
            dest.writeString(this.readnum);
            dest.writeString(this.content);
            dest.writeString(this.ispraise);
            // Written 16th, after ispraise and before isessence, matching the constructor's
            // createStringArrayList call.
            dest.writeStringList(this.photos);
            dest.writeString(this.isessence);
            dest.writeString(this.iselite);
            dest.writeString(this.ishide);
            dest.writeString(this.isgag);
        }
    }
}
