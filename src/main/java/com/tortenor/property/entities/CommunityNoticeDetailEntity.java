/*
 * Holds the detail of one notice as six strings and moves it through a Parcel. writeToParcel and
 * the Parcel constructor use one fixed field order, and CREATOR rebuilds instances through that
 * constructor. There is no no-argument constructor, so each instance is built from a Parcel.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityNoticeDetailEntity implements Parcelable {
    /**
     * These fields have package access, so code in the same package can read or set them directly,
     * skipping the getters and setters.
     */
    String rid;
    String ndetail;
    String ncontent;
    /**
     * A count kept as a string; callers must parse it before doing arithmetic.
     */
    String ncommentnum;
    String nnoticedate;
    String noticepic;

    public String getNcommentnum() {
        return ncommentnum;
    }

    public void setNcommentnum(String ncommentnum) {
        this.ncommentnum = ncommentnum;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNdetail() {
        return ndetail;
    }

    public void setNdetail(String ndetail) {
        this.ndetail = ndetail;
    }

    public String getNcontent() {
        return ncontent;
    }

    public void setNcontent(String ncontent) {
        this.ncontent = ncontent;
    }

    public String getNnoticedate() {
        return nnoticedate;
    }

    public void setNnoticedate(String nnoticedate) {
        this.nnoticedate = nnoticedate;
    }

    public String getNoticepic() {
        return noticepic;
    }

    public void setNoticepic(String noticepic) {
        this.noticepic = noticepic;
    }

    /**
     * The only constructor: it reads the six strings in the order writeToParcel writes them, and a
     * null written for any field comes back as null.
     */
    public CommunityNoticeDetailEntity(Parcel in) {
        this.rid = in.readString();
        this.ndetail = in.readString();
        this.ncontent = in.readString();
        this.ncommentnum = in.readString();
        this.nnoticedate = in.readString();
        this.noticepic = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order rid, ndetail, ncontent, ncommentnum, nnoticedate, noticepic must match the reading
        // constructor. Both sides change together.
        dest.writeString(this.rid);
        dest.writeString(this.ndetail);
        dest.writeString(this.ncontent);
        dest.writeString(this.ncommentnum);
        dest.writeString(this.nnoticedate);
        dest.writeString(this.noticepic);
    }

    /**
     * Used when reading from a Parcel; it delegates to the Parcel constructor, which expects
     * exactly six strings.
     */
    public static final Creator<CommunityNoticeDetailEntity> CREATOR = new Creator<CommunityNoticeDetailEntity>() {
        @Override
        public CommunityNoticeDetailEntity createFromParcel(Parcel source) {
            return new CommunityNoticeDetailEntity(source);
        }

        @Override
        public CommunityNoticeDetailEntity[] newArray(int size) {
            return new CommunityNoticeDetailEntity[size];
        }
    };
}
