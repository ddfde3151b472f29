/*
 * Holds a user profile as strings, plus a nested list of house records. It moves between Android
 * components as a Parcelable by turning the whole object into one JSON string with Gson.
 * writeToParcel writes that string, and CREATOR reads it back and parses it into a new instance,
 * so the two sides depend on field names matching, not on field order. Gson reflects over the
 * fields, so any non-transient field added here is parcelled without further code, and Houses
 * needs no Parcel code of its own. The class is also Serializable, so the same object can go
 * through Java serialization too.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable, Parcelable {
    /**
     * Each element is covered by both paths: Houses implements Serializable for Java
     * serialization, and Gson writes its fields into the parcel JSON.
     */
    private List<Houses> houses;
    private String phone;
    /**
     * Identifier and phone are plain strings with no format checks. A null stays null through the
     * setter and through the JSON round trip.
     */
    private String uid;
    private String nickname;
    /**
     * Kept as part of the profile, so it is included in the JSON written to any Parcel this object
     * goes into.
     */
    private String token;
    private String headphoto;
    /**
     * The counts, the thresholds and the current level below are all held as strings. Any
     * arithmetic or comparison on them needs parsing and a plan for null or non-numeric text.
     */
    private String integralnum;
    private String integraltotal;
    private String followcommentnum;
    private String helpmanid;
    private String sendcommentnum;
    private String sex;
    private String integrallastthreshold;
    private String integralnextthreshold;
    private String currentlevel;
    private String idcard;
    private String cardno;
    private String cardtype;
    /**
     * Flags such as this one and isattention are strings too. The class defines no allowed values,
     * so callers compare the text itself.
     */
    private String ishouseowner;
    private String name;
    private String isattention;
    private String bgname;

    public List<Houses> getHouses() {
        return houses;
    }

    public void setHouses(List<Houses> houses) {
        this.houses = houses;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(String integralnum) {
        this.integralnum = integralnum;
    }

    public String getIntegraltotal() {
        return integraltotal;
    }

    public void setIntegraltotal(String integraltotal) {
        this.integraltotal = integraltotal;
    }

    public String getFollowcommentnum() {
        return followcommentnum;
    }

    public void setFollowcommentnum(String followcommentnum) {
        this.followcommentnum = followcommentnum;
    }

    public String getHelpmanid() {
        return helpmanid;
    }

    public void setHelpmanid(String helpmanid) {
        this.helpmanid = helpmanid;
    }

    public String getSendcommentnum() {
        return sendcommentnum;
    }

    public void setSendcommentnum(String sendcommentnum) {
        this.sendcommentnum = sendcommentnum;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIntegrallastthreshold() {
        return integrallastthreshold;
    }

    public void setIntegrallastthreshold(String integrallastthreshold) {
        this.integrallastthreshold = integrallastthreshold;
    }

    public String getIntegralnextthreshold() {
        return integralnextthreshold;
    }

    public void setIntegralnextthreshold(String integralnextthreshold) {
        this.integralnextthreshold = integralnextthreshold;
    }

    public String getCurrentlevel() {
        return currentlevel;
    }

    public void setCurrentlevel(String currentlevel) {
        this.currentlevel = currentlevel;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getIshouseowner() {
        return ishouseowner;
    }

    public void setIshouseowner(String ishouseowner) {
        this.ishouseowner = ishouseowner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    public String getBgname() {
        return bgname;
    }

    public void setBgname(String bgname) {
        this.bgname = bgname;
    }

    /**
     * House records nested in the profile. They carry no Parcel code because the outer object is
     * parcelled as JSON, and that JSON includes each house's fields.
     */
    public static class Houses implements Serializable {
        private String isbound;
        private String houseid;
        private String revid;
        private String communityid;
        private String communityname;
        private String communitycode;
        private String communitytel;
        private String housename;
        private String houseownername;

        public String getIsbound() {
            return isbound;
        }

        public void setIsbound(String isbound) {
            this.isbound = isbound;
        }

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getRevid() {
            return revid;
        }

        public void setRevid(String revid) {
            this.revid = revid;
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

        public String getCommunitycode() {
            return communitycode;
        }

        public void setCommunitycode(String communitycode) {
            this.communitycode = communitycode;
        }

        public String getCommunitytel() {
            return communitytel;
        }

        public void setCommunitytel(String communitytel) {
            this.communitytel = communitytel;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public String getHouseownername() {
            return houseownername;
        }

        public void setHouseownername(String houseownername) {
            this.houseownername = houseownername;
        }
    }

    /** Parcelled as its JSON text. */
    @Override
    public int describeContents() {
        // Zero, because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson instance serializes every non-transient field, including the houses list. By
        // Gson's default, null fields are left out of the JSON, so they come back as null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            // Must read exactly the one string that writeToParcel wrote. If more values were
            // written there without being read here in the same order, the parcel would be
            // misaligned.
            return new Gson().fromJson(source.readString(), UserInfoEntity.class);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            // Required by the Parcelable contract; it only allocates an empty array of the given
            // size.
            return new UserInfoEntity[size];
        }
    };
}
