/*
 * Holds a user's list of communities and moves it through a Parcel. The outer writeToParcel passes
 * the list to writeTypedList, which writes each CommunityEntity as twelve strings; the outer
 * Parcel constructor rebuilds it with createTypedArrayList and the nested CREATOR. The Parcel
 * layout of a community follows its own write and read methods, not the order of its field
 * declarations. CommunityGroupEntity uses the same nested community type.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户（业主）下的小区列表
 */

public class CommunityResponseEntity implements Parcelable {

    /**
     * The two string values of isbound; the setter stores whatever string it is given without
     * checking it against these.
     */
    public static final String IS_BOUND_Y = "Y";
    public static final String IS_BOUND_N = "N";

    /**
     * Stays null until set or read from a Parcel; a null list goes through the Parcel and comes
     * back as null.
     */
    private List<CommunityEntity> communitys;

    public List<CommunityEntity> getCommunitys() {
        return communitys;
    }

    public void setCommunitys(List<CommunityEntity> communitys) {
        this.communitys = communitys;
    }

    public static class CommunityEntity implements Parcelable {
        /**
         * Reading starts with communityprefix, not with the declared field order. It must mirror
         * writeToParcel line for line, twelve strings in all.
         */
        protected CommunityEntity(Parcel in) {
            this.communityprefix = in.readString();
            this.communityid = in.readString();
            this.communitycode = in.readString();
            this.communityname = in.readString();
            this.communityphoto = in.readString();
            this.communitycurrent = in.readString();
            this.communitytotal = in.readString();
            this.communitytel = in.readString();
            this.isbound = in.readString();
            this.cityname = in.readString();
            this.cityid = in.readString();
            this.citycode = in.readString();
        }

        /**
         * The outer Parcel constructor passes this to createTypedArrayList to build each element.
         */
        public static final Creator<CommunityEntity> CREATOR = new Creator<CommunityEntity>() {
            @Override
            public CommunityEntity createFromParcel(Parcel source) {
                return new CommunityEntity(source);
            }

            @Override
            public CommunityEntity[] newArray(int size) {
                return new CommunityEntity[size];
            }
        };

        /**
         * All twelve fields are declared in one statement, in an order that differs from the
         * Parcel layout (communityprefix is first and communitycode third there), so this list
         * must not be used as a guide to the write or read order.
         */
        private String communityid, communityname, communityphoto, communitycurrent,
                communitytotal, communitytel, isbound,communityprefix,communitycode,cityname,cityid,citycode;
        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }
        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public void setCommunityphoto(String communityphoto) {
            this.communityphoto = communityphoto;
        }

        public String getCommunitycurrent() {
            return communitycurrent;
        }

        public void setCommunitycurrent(String communitycurrent) {
            this.communitycurrent = communitycurrent;
        }

        public String getCommunitytotal() {
            return communitytotal;
        }

        public void setCommunitytotal(String communitytotal) {
            this.communitytotal = communitytotal;
        }

        public String getCommunitytel() {
            return communitytel;
        }

        public void setCommunitytel(String communitytel) {
            this.communitytel = communitytel;
        }

        public String getIsbound() {
            return isbound;
        }

        public void setIsbound(String isbound) {
            this.isbound = isbound;
        }

        public String getCommunityprefix() {
            return communityprefix;
        }

        public void setCommunityprefix(String communityprefix) {
            this.communityprefix = communityprefix;
        }

        public String getCommunitycode() {
            return communitycode;
        }

        public void setCommunitycode(String communitycode) {
            this.communitycode = communitycode;
        }

        /**
         * Leaves all twelve fields null; writeString and readString carry null values through, so
         * an empty entity still round-trips.
         */
        public CommunityEntity() {
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This is the same twelve-string sequence the Parcel constructor reads. A new field
            // has to go in at the same position on both sides.
            dest.writeString(this.communityprefix);
            dest.writeString(this.communityid);
            dest.writeString(this.communitycode);
            dest.writeString(this.communityname);
            dest.writeString(this.communityphoto);
            dest.writeString(this.communitycurrent);
            dest.writeString(this.communitytotal);
            dest.writeString(this.communitytel);
            dest.writeString(this.isbound);
            dest.writeString(this.cityname);
            dest.writeString(this.cityid);
            dest.writeString(this.citycode);
        }

        @Override
        public String toString() {
            // Prints the fields in Parcel order, and a null field appears inside the quotes, as
            // communityname='null'.
            return "CommunityEntity{" +
                    "communityprefix='" + communityprefix + '\'' +
                    ", communityid='" + communityid + '\'' +
                    ", communitycode='" + communitycode + '\'' +
                    ", communityname='" + communityname + '\'' +
                    ", communityphoto='" + communityphoto + '\'' +
                    ", communitycurrent='" + communitycurrent + '\'' +
                    ", communitytotal='" + communitytotal + '\'' +
                    ", communitytel='" + communitytel + '\'' +
                    ", isbound='" + isbound + '\'' +
                    ", cityname='" + cityname + '\'' +
                    ", cityid='" + cityid + '\'' +
                    ", citycode='" + citycode + '\'' +
                    '}';
        }
    }

    public CommunityResponseEntity() {
    }

    /**
     * Must mirror the outer writeToParcel: one typed list of communities, read with the nested
     * CREATOR.
     */
    protected CommunityResponseEntity(Parcel in) {
        this.communitys = in.createTypedArrayList(CommunityEntity.CREATOR);
    }

    public static final Creator<CommunityResponseEntity> CREATOR = new Creator<CommunityResponseEntity>() {
        @Override
        public CommunityResponseEntity createFromParcel(Parcel source) {
            return new CommunityResponseEntity(source);
        }

        @Override
        public CommunityResponseEntity[] newArray(int size) {
            return new CommunityResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each community via its own writeToParcel; a null list
        // is written as a -1 count and read back as null.
        dest.writeTypedList(this.communitys);
    }
}
