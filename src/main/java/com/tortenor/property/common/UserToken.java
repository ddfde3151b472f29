/*
 * Carries the signed-in user's token, phone and uid between components as a Parcelable.
 * writeToParcel writes the three strings, and the Parcel constructor, reached through CREATOR,
 * reads them back.
 */
package com.tortenor.property.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable bundle of the signed-in user's login: token, phone and uid. A uid of "-1" stands for
 * no user (see RedSunApplication.isLogin).
 */
public class UserToken implements Parcelable {
    private String token;
    private String phone;
    private String uid;

    public UserToken(String token, String phone, String uid) {
        this.token = token;
        this.phone = phone;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    protected UserToken(Parcel in) {
        // Must read in the order writeToParcel writes (token, phone, uid); changing one order
        // alone would swap the fields.
        token = in.readString();
        phone = in.readString();
        uid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(phone);
        dest.writeString(uid);
    }

    /**
     * Android's unparceling finds this static field by name to rebuild a UserToken or make an
     * array of them.
     */
    public static final Creator<UserToken> CREATOR = new Creator<UserToken>() {
        @Override
        public UserToken createFromParcel(Parcel in) {
            return new UserToken(in);
        }

        @Override
        public UserToken[] newArray(int size) {
            return new UserToken[size];
        }
    };
}
