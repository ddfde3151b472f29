/*
 * Holds a list of banner records and lets each record be passed between Android components as a
 * Parcelable. The outer class only holds the list, and ListBean carries the data as six strings.
 * ListBean's writeToParcel and its Parcel constructor must use the same field order, so a record
 * written by one is rebuilt correctly by the other.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SecondBannerResponse {


    /**
     * Null until setRads is called; getRads returns this same list object, not a copy.
     */
    private List<ListBean> rads;

    public List<ListBean> getRads() {
        return rads;
    }

    public void setRads(List<ListBean> rads) {
        this.rads = rads;
    }

    /**
     * Every field is a String, so any number or flag in the data stays as text here.
     */
    public static class ListBean implements Parcelable {

        private String rid;
        private String bannerphoto;
        private String bannertype;
        private String bannerid;
        private String bannerkind;
        private String isdrill;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getBannerphoto() {
            return bannerphoto;
        }

        public void setBannerphoto(String bannerphoto) {
            this.bannerphoto = bannerphoto;
        }

        public String getBannertype() {
            return bannertype;
        }

        public void setBannertype(String bannertype) {
            this.bannertype = bannertype;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getBannerkind() {
            return bannerkind;
        }

        public void setBannerkind(String bannerkind) {
            this.bannerkind = bannerkind;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        /**
         * Leaves all six fields null; use it when a record is filled through the setters.
         */
        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rid);
            dest.writeString(this.bannerphoto);
            dest.writeString(this.bannertype);
            dest.writeString(this.bannerid);
            dest.writeString(this.bannerkind);
            dest.writeString(this.isdrill);
        }

        protected ListBean(Parcel in) {
            this.rid = in.readString();
            this.bannerphoto = in.readString();
            this.bannertype = in.readString();
            this.bannerid = in.readString();
            this.bannerkind = in.readString();
            this.isdrill = in.readString();
        }

        /**
         * The platform calls createFromParcel to rebuild a record and newArray to size arrays of
         * records; Parcelable needs both.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }


}
