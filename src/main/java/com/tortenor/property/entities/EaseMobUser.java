/*
 * Extends the chat library's contact with an avatar and a header string, and writes itself to a
 * parcel field by field. writeToParcel and CREATOR must keep the same order: username, nick,
 * avatar, header. A field added to one side and not the other would shift every later read.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.chat.EMContact;

/** A chat contact; Parcelable, as the circle post screen reads the picked contacts. */
public class EaseMobUser extends EMContact implements Parcelable {

    private String avatar;
    private String header;

    public EaseMobUser() {
    }

    public EaseMobUser(String username) {
        super(username);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(header);
    }

    public static final Creator<EaseMobUser> CREATOR = new Creator<EaseMobUser>() {
        @Override
        public EaseMobUser createFromParcel(Parcel in) {
            // The username goes through the constructor, and the other three fields are assigned
            // in the order they were written.
            EaseMobUser user = new EaseMobUser(in.readString());
            user.nick = in.readString();
            user.avatar = in.readString();
            user.header = in.readString();
            return user;
        }

        @Override
        public EaseMobUser[] newArray(int size) {
            return new EaseMobUser[size];
        }
    };
}
