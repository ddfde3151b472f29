/*
 * Holds a count string and a list of convenience-service items, and lets both travel between
 * Android components through a Parcel. The outer object writes allnum and then the list. Its
 * Parcel constructor reads them back in that same order and rebuilds each element through
 * ConvenienceResponse.CREATOR. Each item writes ten strings followed by one int, and its
 * constructor reads them back in exactly that order, so the two must change together.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConvenienceResponseEntity implements Parcelable {

    /**
     * Kept as a string and never parsed here; nothing checks that it matches the size of list.
     */
    private String allnum;
    /**
     * May be null: writeTypedList records a null list as length -1 and createTypedArrayList turns
     * that back into null, so null survives a round trip.
     */
    private List<ConvenienceResponse> list;

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public List<ConvenienceResponse> getList() {
        return list;
    }

    public void setList(List<ConvenienceResponse> list) {
        this.list = list;
    }

    public ConvenienceResponseEntity() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, allnum then list, is the read order of the Parcel constructor; swapping
        // either side makes the string read consume list data.
        dest.writeString(this.allnum);
        // Writes the list size, then for each element a presence marker and, when present, that
        // element's own writeToParcel output.
        dest.writeTypedList(this.list);
    }

    protected ConvenienceResponseEntity(Parcel in) {
        this.allnum = in.readString();
        // Builds an ArrayList through the item CREATOR, so null elements written as absent come
        // back as null entries.
        this.list = in.createTypedArrayList(ConvenienceResponse.CREATOR);
    }

    /**
     * The framework finds this field by its exact name CREATOR to rebuild instances, so it must
     * stay public, static and final.
     */
    public static final Parcelable.Creator<ConvenienceResponseEntity> CREATOR = new Parcelable.Creator<ConvenienceResponseEntity>() {
        @Override
        public ConvenienceResponseEntity createFromParcel(Parcel source) {
            return new ConvenienceResponseEntity(source);
        }

        @Override
        public ConvenienceResponseEntity[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable contract
            // expects.
            return new ConvenienceResponseEntity[size];
        }
    };

    /**
     * One service entry, parcelled field by field so it can also be sent on its own.
     */
    public static class ConvenienceResponse implements Parcelable {
        /**
         * rid : 便民服务id
         * type : 类别
         * isdrill: 是否钻取数据（0:不是，1:是）
         * title: 标题
         * photo : 图片
         * descpt : 简介
         * address : 地址
         * tel : 预约
         * telnum : 热线
         * commentnum : 评论数量
         */

        private String rid;
        private String type;
        private String isdrill;
        private String title;
        private String photo;
        private String descpt;
        private String address;
        private String tel;
        private String telnum;
        private String commentnum;
        /**
         * The only non-string field and the last value in the parcel layout; it is not part of the
         * field list documented above.
         */
        private int viewType;

        /**
         * No-argument constructor for entries built in code, which leaves every field null and
         * viewType 0.
         */
        public ConvenienceResponse() {
        }

        /**
         * Reads ten strings and then one int, mirroring writeToParcel. A single mismatch shifts
         * every later field.
         */
        public ConvenienceResponse(Parcel in) {
            this.rid = in.readString();
            this.type = in.readString();
            this.isdrill = in.readString();
            this.title = in.readString();
            this.photo = in.readString();
            this.descpt = in.readString();
            this.address = in.readString();
            this.tel = in.readString();
            this.telnum = in.readString();
            this.commentnum = in.readString();
            this.viewType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fields in the order the Parcel constructor reads them; a new field must
            // go at the same position on both sides.
            dest.writeString(this.rid);
            dest.writeString(this.type);
            dest.writeString(this.isdrill);
            dest.writeString(this.title);
            dest.writeString(this.photo);
            dest.writeString(this.descpt);
            dest.writeString(this.address);
            dest.writeString(this.tel);
            dest.writeString(this.telnum);
            dest.writeString(this.commentnum);
            // viewType is written last as an int, matching the final readInt in the constructor.
            dest.writeInt(this.viewType);
        }

        /**
         * Also used by the outer class's createTypedArrayList to rebuild every list element.
         */
        public static final Parcelable.Creator<ConvenienceResponse> CREATOR = new Parcelable.Creator<ConvenienceResponse>() {
            @Override
            public ConvenienceResponse createFromParcel(Parcel source) {
                return new ConvenienceResponse(source);
            }

            @Override
            public ConvenienceResponse[] newArray(int size) {
                return new ConvenienceResponse[size];
            }
        };

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsdrill() {
            return isdrill;
        }

        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getDescpt() {
            return descpt;
        }

        public void setDescpt(String descpt) {
            this.descpt = descpt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTelnum() {
            return telnum;
        }

        public void setTelnum(String telnum) {
            this.telnum = telnum;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
