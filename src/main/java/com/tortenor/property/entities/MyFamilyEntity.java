/*
 * Holds a family's houses as a two-level tree: the outer object keeps a list of HousesEntity, and
 * each house keeps its community fields and a list of UsersEntity. Every level is plain get/set
 * state with no checks, so a null list stays null until a setter fills it. Only the innermost
 * UsersEntity is Parcelable. It writes its five strings to a Parcel and its Parcel constructor
 * reads them back in the same order, so single users can be parcelled while houses and the outer
 * object cannot.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyFamilyEntity {

    private List<HousesEntity> houses;

    public void setHouses(List<HousesEntity> houses) {
        this.houses = houses;
    }

    public List<HousesEntity> getHouses() {
        return houses;
    }

    /**
     * Plain holder for one house: six strings and its users list, each set and read directly with
     * no validation.
     */
    public static class HousesEntity {
        private String communityname;
        private String houseid;
        private String communityphoto;
        private String housevcode;
        private String housename;
        private String communityid;
        /**
         * Stored as given; getUsers returns this same list object, so changes a caller makes to it
         * show up here.
         */
        private List<UsersEntity> users;


        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public void setCommunityphoto(String communityphoto) {
            this.communityphoto = communityphoto;
        }

        public void setHousevcode(String housevcode) {
            this.housevcode = housevcode;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getHouseid() {
            return houseid;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public String getHousevcode() {
            return housevcode;
        }

        public String getHousename() {
            return housename;
        }

        public String getCommunityid() {
            return communityid;
        }

        /**
         * Static nested, so it can be created without a HousesEntity; it is the only type in this
         * file that implements Parcelable.
         */
        public static class UsersEntity implements Parcelable {
            private String userphone;
            private String username;
            private String userregisterdate;
            private String userid;
            private String userphoto;

            public String getUserphoto() {
                return userphoto;
            }

            public void setUserphoto(String userphoto) {
                this.userphoto = userphoto;
            }

            public void setUserphone(String userphone) {
                this.userphone = userphone;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUserregisterdate(String userregisterdate) {
                this.userregisterdate = userregisterdate;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUserphone() {
                return userphone;
            }

            public String getUsername() {
                return username;
            }

            public String getUserregisterdate() {
                return userregisterdate;
            }

            public String getUserid() {
                return userid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userphone);
                dest.writeString(this.username);
                dest.writeString(this.userregisterdate);
                dest.writeString(this.userid);
                dest.writeString(this.userphoto);
            }

            /**
             * No-argument constructor for building a user by hand and filling it through the
             * setters.
             */
            public UsersEntity() {
            }

            protected UsersEntity(Parcel in) {
                this.userphone = in.readString();
                this.username = in.readString();
                this.userregisterdate = in.readString();
                this.userid = in.readString();
                this.userphoto = in.readString();
            }

            /**
             * Android looks up this public static field by the name CREATOR to rebuild users from
             * a Parcel. createFromParcel defers to the protected constructor, and newArray only
             * allocates an array of nulls.
             */
            public static final Parcelable.Creator<UsersEntity> CREATOR = new Parcelable.Creator<UsersEntity>() {
                @Override
                public UsersEntity createFromParcel(Parcel source) {
                    return new UsersEntity(source);
                }

                @Override
                public UsersEntity[] newArray(int size) {
                    return new UsersEntity[size];
                }
            };
        }
    }

}
