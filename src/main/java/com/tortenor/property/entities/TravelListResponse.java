/*
 * Wraps a list of tour summaries and moves it across Android Parcels. The outer writeToParcel
 * hands the whole list to writeTypedList, which calls each TravelList's writeToParcel. The Parcel
 * constructor rebuilds the list with createTypedArrayList and TravelList.CREATOR, so the outer
 * layout depends on TravelList's field order. Each summary holds eight String fields behind
 * getters and setters, with no checks.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TravelListResponse implements Parcelable {

    /**
     * Stays null until it is set or read from a Parcel, and a null list is carried through
     * parcelling as null.
     */
    private List<TravelList> list;

    public TravelListResponse() {
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TravelList> getList() {
        return list;
    }

    public void setList(List<TravelList> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * Must stay the inverse of writeToParcel, rebuilding each element with TravelList.CREATOR.
     */
    protected TravelListResponse(Parcel in) {
        list = in.createTypedArrayList(TravelList.CREATOR);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling a TravelListResponse.
     */
    public static final Creator<TravelListResponse> CREATOR = new Creator<TravelListResponse>() {
        @Override
        public TravelListResponse createFromParcel(Parcel in) {
            return new TravelListResponse(in);
        }

        @Override
        public TravelListResponse[] newArray(int size) {
            return new TravelListResponse[size];
        }
    };


    /**
     * Holds eight String fields for one tour entry. None of them is parsed or checked here.
     */
    public static class TravelList implements Parcelable {

        private String rid;
        private String joinnum;
        private String groupnum;
        private String status;
        private String tourtitle;
        private String tourname;
        private String thumbnail;
        private String adultprice;

        public TravelList() {
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getJoinnum() {
            return joinnum;
        }

        public void setJoinnum(String joinnum) {
            this.joinnum = joinnum;
        }

        public String getGroupnum() {
            return groupnum;
        }

        public void setGroupnum(String groupnum) {
            this.groupnum = groupnum;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTourtitle() {
            return tourtitle;
        }

        public void setTourtitle(String tourtitle) {
            this.tourtitle = tourtitle;
        }

        public String getTourname() {
            return tourname;
        }

        public void setTourname(String tourname) {
            this.tourname = tourname;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getAdultprice() {
            return adultprice;
        }

        public void setAdultprice(String adultprice) {
            this.adultprice = adultprice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes rid, joinnum, groupnum, status, tourtitle, tourname, thumbnail and adultprice in
         * that order, which is the order the Parcel constructor below reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rid);
            dest.writeString(joinnum);
            dest.writeString(groupnum);
            dest.writeString(status);
            dest.writeString(tourtitle);
            dest.writeString(tourname);
            dest.writeString(thumbnail);
            dest.writeString(adultprice);
        }

        /**
         * Must read exactly as many Strings as writeToParcel writes, in the same order. Adding a
         * field to only one side shifts every later value.
         */
        protected TravelList(Parcel in) {
            rid = in.readString();
            joinnum = in.readString();
            groupnum = in.readString();
            status = in.readString();
            tourtitle = in.readString();
            tourname = in.readString();
            thumbnail = in.readString();
            adultprice = in.readString();
        }

        public static final Creator<TravelList> CREATOR = new Creator<TravelList>() {
            @Override
            public TravelList createFromParcel(Parcel in) {
                return new TravelList(in);
            }

            @Override
            public TravelList[] newArray(int size) {
                return new TravelList[size];
            }
        };
    }
}
