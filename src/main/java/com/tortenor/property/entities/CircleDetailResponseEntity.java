/*
 * Holds a list of CircleDetailResponse records and moves it through Android's Parcel.
 * writeTypedList writes the element count and then calls each element's writeToParcel without
 * storing class names. The Parcel constructor rebuilds the list with createTypedArrayList and the
 * nested CREATOR. Each element flattens eight String fields and a photo list in one fixed order
 * that its read side repeats.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleDetailResponseEntity implements Parcelable{

    /**
     * May be null. writeTypedList then writes a -1 count and createTypedArrayList returns null, so
     * null comes back as null and an empty list comes back as an empty list.
     */
    private List<CircleDetailResponse> list;

    public List<CircleDetailResponse> getList() {
        return list;
    }

    /**
     * Stores the reference as given, without copying.
     */
    public void setList(List<CircleDetailResponse> list) {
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
     * This is the only constructor, so code outside this package and its subclasses gets instances
     * through CREATOR. Reading with the nested CREATOR directly works because writeTypedList
     * stored no class names.
     */
    protected CircleDetailResponseEntity(Parcel in) {
        this.list = in.createTypedArrayList(CircleDetailResponse.CREATOR);
    }

    /**
     * Parcel finds this field by the name CREATOR, so it must stay public static final.
     */
    public static final Creator<CircleDetailResponseEntity> CREATOR = new Creator<CircleDetailResponseEntity>() {
        @Override
        public CircleDetailResponseEntity createFromParcel(Parcel source) {
            return new CircleDetailResponseEntity(source);
        }

        @Override
        public CircleDetailResponseEntity[] newArray(int size) {
            return new CircleDetailResponseEntity[size];
        }
    };

    /**
     * Plain String fields plus a photo list. In the parcel order photos comes seventh, after
     * stime, although it is declared last.
     */
    public static class CircleDetailResponse implements Parcelable{

        private String rid;
        private String suserid;
        private String snickname;
        private String sheadphoto;
        private String sconent;
        private String stime;
        private String ruserid;
        private String rnickname;
        private List<String> photos;

        public static final Creator<CircleDetailResponse> CREATOR = new Creator<CircleDetailResponse>() {
            @Override
            public CircleDetailResponse createFromParcel(Parcel source) {
                return new CircleDetailResponse(source);
            }

            @Override
            public CircleDetailResponse[] newArray(int size) {
                return new CircleDetailResponse[size];
            }
        };

        public CircleDetailResponse() {
        }

        /**
         * Reads in write order: six strings, the photo list, then ruserid and rnickname. Both
         * methods must change together, or later fields read the wrong data.
         */
        protected CircleDetailResponse(Parcel in) {
            this.rid = in.readString();
            this.suserid = in.readString();
            this.snickname = in.readString();
            this.sheadphoto = in.readString();
            this.sconent = in.readString();
            this.stime = in.readString();
            // Yields null if a null list was written, and otherwise a fresh ArrayList that is not
            // shared with the sender.
            this.photos = in.createStringArrayList();
            this.ruserid = in.readString();
            this.rnickname = in.readString();
        }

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

        /**
         * Returns the stored list itself, not a copy.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the Parcel constructor. A null String is written as a marker and restored as
         * null.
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
        }
    }
}
