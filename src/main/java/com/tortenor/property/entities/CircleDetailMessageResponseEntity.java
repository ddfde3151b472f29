/*
 * Holds one circle post's detail as a single nested CircleDetailMessageResponse and lets the pair
 * travel through Android's Parcel. The outer writeToParcel passes the nested object to
 * writeParcelable, which records its class name and then calls the nested writeToParcel. The outer
 * Parcel constructor reverses this through readParcelable, which finds the nested CREATOR. The
 * nested class flattens 21 String fields and one list of photo strings in a fixed sequence, and
 * its Parcel constructor must read them back in exactly that sequence. Every value stays a String,
 * so no numeric or boolean conversion happens here.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleDetailMessageResponseEntity implements Parcelable{

    /**
     * A single post object despite the field name. It may be null: writeParcelable then writes a
     * null marker and readParcelable returns null on the way back.
     */
    private CircleDetailMessageResponse list;

    /**
     * Returns 0 because the flattened data holds no file descriptors; the nested class reports the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the nested object. The incoming flags are not forwarded: 0 is passed, so the
     * nested writeToParcel always receives 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.list, 0);
    }

    /**
     * Leaves the nested object null until setList is called.
     */
    public CircleDetailMessageResponseEntity() {
    }

    /**
     * The class loader of CircleDetailMessageResponse is handed to readParcelable so that the
     * class name stored by writeParcelable can be resolved to this app's class.
     */
    protected CircleDetailMessageResponseEntity(Parcel in) {
        this.list = in.readParcelable(CircleDetailMessageResponse.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this public static final field named CREATOR; Parcel looks
     * it up by that name to rebuild instances, so it cannot be renamed or made non-static.
     */
    public static final Parcelable.Creator<CircleDetailMessageResponseEntity> CREATOR = new Parcelable.Creator<CircleDetailMessageResponseEntity>() {
        @Override
        public CircleDetailMessageResponseEntity createFromParcel(Parcel source) {
            return new CircleDetailMessageResponseEntity(source);
        }

        // Called when an array of this type is read from a Parcel; it returns an array of nulls of
        // the requested size for the caller to fill.
        @Override
        public CircleDetailMessageResponseEntity[] newArray(int size) {
            return new CircleDetailMessageResponseEntity[size];
        }
    };

    public CircleDetailMessageResponse getList() {
        return list;
    }

    /**
     * Stores the reference as given, without copying.
     */
    public void setList(CircleDetailMessageResponse list) {
        this.list = list;
    }

    /**
     * One post as flat String values plus a photo list. The field declaration order differs from
     * the parcel order, and only the sequence shared by writeToParcel and the Parcel constructor
     * matters.
     */
    public static class CircleDetailMessageResponse implements Parcelable{

        private String headphoto;
        private String communityname;
        private String typecode;
        private String ishide;
        private String nickname;
        private String isessence;
        private String isgag;
        private String userid;
        private String praisenum;
        private String ispraise;
        private String ismanager;
        private String publishdate;
        private String cmmtnum;
        private String content;
        private String identity;
        private String title;
        private String rid;
        private String typename;
        private String iselite;
        private String sharesnum;
        private String pointlevel;
        /**
         * The only non-String field. It is written with writeStringList and rebuilt with
         * createStringArrayList, so its elements must be Strings.
         */
        private List<String> photos;

        /**
         * Used by readParcelable in the outer class and by any code that unparcels this type on
         * its own.
         */
        public static final Creator<CircleDetailMessageResponse> CREATOR = new Creator<CircleDetailMessageResponse>() {
            @Override
            public CircleDetailMessageResponse createFromParcel(Parcel source) {
                return new CircleDetailMessageResponse(source);
            }

            @Override
            public CircleDetailMessageResponse[] newArray(int size) {
                return new CircleDetailMessageResponse[size];
            }
        };

        public CircleDetailMessageResponse() {
        }

        /**
         * Reads values in the order writeToParcel writes them: 13 strings, then photos as the 14th
         * value, then 8 more strings, 22 in total. If photos moves in one method but not in the
         * other, every later read picks up data meant for another field.
         */
        protected CircleDetailMessageResponse(Parcel in) {
            this.headphoto = in.readString();
            this.communityname = in.readString();
            this.typecode = in.readString();
            this.ishide = in.readString();
            this.nickname = in.readString();
            this.isessence = in.readString();
            this.isgag = in.readString();
            this.userid = in.readString();
            this.praisenum = in.readString();
            this.ispraise = in.readString();
            this.ismanager = in.readString();
            this.publishdate = in.readString();
            this.cmmtnum = in.readString();
            // Returns null when a null list was written, and otherwise a new ArrayList, so the
            // unparcelled object never shares the sender's list.
            this.photos = in.createStringArrayList();
            this.content = in.readString();
            this.identity = in.readString();
            this.title = in.readString();
            this.rid = in.readString();
            this.typename = in.readString();
            this.iselite = in.readString();
            this.sharesnum = in.readString();
            this.pointlevel = in.readString();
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

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getIshide() {
            return ishide;
        }

        public void setIshide(String ishide) {
            this.ishide = ishide;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIsessence() {
            return isessence;
        }

        public void setIsessence(String isessence) {
            this.isessence = isessence;
        }

        public String getIsgag() {
            return isgag;
        }

        public void setIsgag(String isgag) {
            this.isgag = isgag;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPraisenum() {
            return praisenum;
        }

        public void setPraisenum(String praisenum) {
            this.praisenum = praisenum;
        }

        public String getIspraise() {
            return ispraise;
        }

        public void setIspraise(String ispraise) {
            this.ispraise = ispraise;
        }

        public String getIsmanager() {
            return ismanager;
        }

        public void setIsmanager(String ismanager) {
            this.ismanager = ismanager;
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

        /**
         * Returns the stored list itself, so changes a caller makes to it appear in this object
         * and in the next writeToParcel.
         */
        public List<String> getPhotos() {
            return photos;
        }

        /**
         * Keeps the caller's list reference; null is allowed and parcels as a null marker.
         */
        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getIselite() {
            return iselite;
        }

        public void setIselite(String iselite) {
            this.iselite = iselite;
        }

        public String getSharesnum() {
            return sharesnum;
        }

        public void setSharesnum(String sharesnum) {
            this.sharesnum = sharesnum;
        }

        public String getPointlevel() {
            return pointlevel;
        }

        public void setPointlevel(String pointlevel) {
            this.pointlevel = pointlevel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must mirror the Parcel constructor step for step, so a new field has to be added at the
         * same position in both. A null String is written with a marker and read back as null, so
         * no field needs a default before parcelling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headphoto);
            dest.writeString(this.communityname);
            dest.writeString(this.typecode);
            dest.writeString(this.ishide);
            dest.writeString(this.nickname);
            dest.writeString(this.isessence);
            dest.writeString(this.isgag);
            dest.writeString(this.userid);
            dest.writeString(this.praisenum);
            dest.writeString(this.ispraise);
            dest.writeString(this.ismanager);
            dest.writeString(this.publishdate);
            dest.writeString(this.cmmtnum);
            // Written 14th, between cmmtnum and content, which matches where the constructor calls
            // createStringArrayList.
            dest.writeStringList(this.photos);
            dest.writeString(this.content);
            dest.writeString(this.identity);
            dest.writeString(this.title);
            dest.writeString(this.rid);
            dest.writeString(this.typename);
            dest.writeString(this.iselite);
            dest.writeString(this.sharesnum);
            dest.writeString(this.pointlevel);
        }
    }
}
