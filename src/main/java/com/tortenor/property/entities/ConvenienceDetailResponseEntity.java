/*
 * Carries a list of comments on a service through a Parcel, each comment being ten strings for the
 * commenter, the reply side, the score and a staff id. The outer writeToParcel passes the list to
 * writeTypedList, which calls each ConvenienceDetailResponse's writeToParcel; the outer Parcel
 * constructor rebuilds the list with createTypedArrayList and the nested CREATOR. Each nested
 * record's write and read methods share a single fixed order of fields. The two Parcel
 * constructors are protected, so other code goes through the CREATOR fields.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 便民服务评论返回实体对象
 **/
public class ConvenienceDetailResponseEntity implements Parcelable {
    /**
     * Null until set or read from a Parcel; a null list survives the round trip as null, not as an
     * empty list.
     */
    private List<ConvenienceDetailResponse> list;

    public ConvenienceDetailResponseEntity() {
    }

    public List<ConvenienceDetailResponse> getList() {
        return list;
    }

    public void setList(List<ConvenienceDetailResponse> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count and then every comment; the outer Parcel constructor reads it back in
        // the same layout.
        dest.writeTypedList(this.list);
    }

    protected ConvenienceDetailResponseEntity(Parcel in) {
        // Uses the nested CREATOR, so each element is read by the nested Parcel constructor's
        // ten-string sequence.
        this.list = in.createTypedArrayList(ConvenienceDetailResponse.CREATOR);
    }

    public static final Creator<ConvenienceDetailResponseEntity> CREATOR = new Creator<ConvenienceDetailResponseEntity>() {
        @Override
        public ConvenienceDetailResponseEntity createFromParcel(Parcel source) {
            return new ConvenienceDetailResponseEntity(source);
        }

        @Override
        public ConvenienceDetailResponseEntity[] newArray(int size) {
            return new ConvenienceDetailResponseEntity[size];
        }
    };

    /**
     * One comment on a service, with its reply side (ruserid, rnickname) and its staffid kept in
     * the same record.
     */
    public static class ConvenienceDetailResponse implements Parcelable {
        private String rid; //id
        private String suserid; //业主id
        private String snickname;   //业主昵称
        private String sheadphoto; // 头像
        private String sconent; // 评论内容
        private String stime; // 评论时间
        private String ruserid; //物业id
        private String rnickname;   //物业昵称
        /**
         * A score kept as a string; callers parse it before comparing values or doing arithmetic
         * with it.
         */
        private String levelscore; //等级评分
        private String staffid; //员工id

        public String getLevelscore() {
            return levelscore;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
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

        public String getStaffid() {
            return staffid;
        }

        public void setStaffid(String staffid) {
            this.staffid = staffid;
        }

        /**
         * Leaves all ten fields null; null strings go through writeString and readString
         * unchanged.
         */
        public ConvenienceDetailResponse() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order rid, suserid, snickname, sheadphoto, sconent, stime, ruserid, rnickname,
            // levelscore, staffid defines the Parcel layout; the Parcel constructor reads the same
            // sequence, so both sides change together.
            dest.writeString(this.rid);
            dest.writeString(this.suserid);
            dest.writeString(this.snickname);
            dest.writeString(this.sheadphoto);
            dest.writeString(this.sconent);
            dest.writeString(this.stime);
            dest.writeString(this.ruserid);
            dest.writeString(this.rnickname);
            dest.writeString(this.levelscore);
            dest.writeString(this.staffid);
        }

        /**
         * Mirrors writeToParcel; reading with one field out of place shifts every later value, so,
         * for example, the score would land in staffid.
         */
        protected ConvenienceDetailResponse(Parcel in) {
            this.rid = in.readString();
            this.suserid = in.readString();
            this.snickname = in.readString();
            this.sheadphoto = in.readString();
            this.sconent = in.readString();
            this.stime = in.readString();
            this.ruserid = in.readString();
            this.rnickname = in.readString();
            this.levelscore = in.readString();
            this.staffid = in.readString();
        }

        /**
         * The outer Parcel constructor passes this to createTypedArrayList to build each element.
         */
        public static final Creator<ConvenienceDetailResponse> CREATOR = new Creator<ConvenienceDetailResponse>() {
            @Override
            public ConvenienceDetailResponse createFromParcel(Parcel source) {
                return new ConvenienceDetailResponse(source);
            }

            @Override
            public ConvenienceDetailResponse[] newArray(int size) {
                return new ConvenienceDetailResponse[size];
            }
        };
    }
}
