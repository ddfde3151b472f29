/*
 * Wraps a list of shop comment entries so the whole list can pass through a Parcel. The outer
 * writeToParcel writes only the typed list, and the Parcel constructor reads it back through
 * IntegralShopCommentEntity.CREATOR. Each entry writes seven strings in field order and reads them
 * back in that same order. Both sides of each class must change together, or later fields are read
 * from the wrong slots.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商城评论列表
 */
public class IntegralShopCommentListEntity implements Parcelable{

    /**
     * May be null; a null list is written as length -1 and comes back as null after a round trip.
     */
    private List<IntegralShopCommentEntity> list;

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each element through its own writeToParcel, with a marker
        // standing in for null elements.
        dest.writeTypedList(this.list);
    }

    /**
     * No-argument constructor for building the wrapper in code; the list stays null until setList
     * is called.
     */
    public IntegralShopCommentListEntity() {
    }

    protected IntegralShopCommentListEntity(Parcel in) {
        // Reads what writeToParcel wrote; it relies on the element CREATOR and returns an
        // ArrayList that may contain nulls.
        this.list = in.createTypedArrayList(IntegralShopCommentEntity.CREATOR);
    }

    /**
     * The framework looks this field up by the exact name CREATOR, so it must stay public, static
     * and final.
     */
    public static final Parcelable.Creator<IntegralShopCommentListEntity> CREATOR = new Parcelable.Creator<IntegralShopCommentListEntity>() {
        @Override
        public IntegralShopCommentListEntity createFromParcel(Parcel source) {
            return new IntegralShopCommentListEntity(source);
        }

        @Override
        public IntegralShopCommentListEntity[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new IntegralShopCommentListEntity[size];
        }
    };

    public List<IntegralShopCommentEntity> getList() {
        return list;
    }

    public void setList(List<IntegralShopCommentEntity> list) {
        this.list = list;
    }

    /**
     * 评论内容
     */
    public static class IntegralShopCommentEntity implements Parcelable {
        /**
         * rid : 我发表评论的内容所在数据库的rid（可用作点赞时的参数）
         * suserid : 该条评论所绑定的商品数据库的rid
         * snickname : 用户昵称
         * sheadphoto : 头像地址
         * sconent : 评论内容
         * levelscore : 评分打分
         * stime : 评论时间
         */

        private String rid;
        private String suserid;
        private String snickname;
        private String sheadphoto;
        private String sconent;
        /**
         * The score is kept as text; a caller drawing stars must parse it and handle empty or
         * non-numeric input.
         */
        private String levelscore;
        private String stime;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The seven writes follow field declaration order; the Parcel constructor reads in the
            // same order, so inserting a field means editing both at the same position.
            dest.writeString(this.rid);
            dest.writeString(this.suserid);
            dest.writeString(this.snickname);
            dest.writeString(this.sheadphoto);
            dest.writeString(this.sconent);
            dest.writeString(this.levelscore);
            dest.writeString(this.stime);
        }

        /**
         * Creates an entry with every field null, for entries built in code rather than read from
         * a parcel.
         */
        public IntegralShopCommentEntity() {
        }

        /**
         * Reads the seven strings in write order; protected, so outside the package new entries
         * from parcels go through CREATOR.
         */
        protected IntegralShopCommentEntity(Parcel in) {
            this.rid = in.readString();
            this.suserid = in.readString();
            this.snickname = in.readString();
            this.sheadphoto = in.readString();
            this.sconent = in.readString();
            this.levelscore = in.readString();
            this.stime = in.readString();
        }

        /**
         * Used by the wrapper's Parcel constructor to rebuild every list element, and by any
         * caller reading a single entry.
         */
        public static final Parcelable.Creator<IntegralShopCommentEntity> CREATOR = new Parcelable.Creator<IntegralShopCommentEntity>() {
            @Override
            public IntegralShopCommentEntity createFromParcel(Parcel source) {
                return new IntegralShopCommentEntity(source);
            }

            @Override
            public IntegralShopCommentEntity[] newArray(int size) {
                // Returns a null-filled array of the requested size.
                return new IntegralShopCommentEntity[size];
            }
        };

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

        public String getLevelscore() {
            return levelscore;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }
    }
}
