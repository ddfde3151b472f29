/*
 * Carries five strings through Android Parcels so they can be passed between components, and
 * serves two record shapes. One is a user session (community id, token, user name, phone, avatar
 * URL); the other is a community entry read through the alias getters. writeToParcel and the
 * Parcel constructor must keep the same field order, because a Parcel gives values back strictly
 * in the order they were written. CREATOR rebuilds instances through that constructor.
 */
package com.tortenor.property.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityToken implements Parcelable {
    private String communityId;
    private String token;
    private String userName;
    private String phone;
    private String avatarUrl;

    public CommunityToken(String communityId, String token, String userName, String phone, String avatarUrl) {
        this.communityId = communityId;
        this.token = token;
        this.userName = userName;
        this.phone = phone;
        this.avatarUrl = avatarUrl;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * A community of the user is stored as (id, name, code, tel, bound flag): the name, code, tel
     * and bound flag stand in the token, userName, phone and avatarUrl fields.
     */
    public String getCommunityName() {
        return token;
    }

    public String getCommunityCode() {
        return userName;
    }

    public String getCommunityTel() {
        return phone;
    }

    /**
     * getIsBounded and getCommunityFlag both return avatarUrl, so the bound flag and the community
     * flag are always the same value.
     */
    public String getIsBounded() {
        return avatarUrl;
    }

    public String getCommunityFlag() {
        return avatarUrl;
    }

    public CommunityToken() {
    }

    /**
     * Reads in writeToParcel's order: communityId, token, userName, phone, avatarUrl. Swapping two
     * reads would shift every later field, e.g. the token would land in communityId.
     */
    protected CommunityToken(Parcel in) {
        communityId = in.readString();
        token = in.readString();
        userName = in.readString();
        phone = in.readString();
        avatarUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityId);
        dest.writeString(token);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(avatarUrl);
    }

    /**
     * CREATOR is declared with the raw Creator type, so its overrides return Object and Object[];
     * the helper methods supply the typed CommunityToken instances behind them.
     */
    public static final Creator<CommunityToken> CREATOR = new Creator() {
        @Override
        public Object[] newArray(int size) {
            return createTokenArray(size);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return createToken(in);
        }

        public CommunityToken createToken(Parcel in) {
            return new CommunityToken(in);
        }

        public CommunityToken[] createTokenArray(int size) {
            return new CommunityToken[size];
        }
    };
}
