/*
 * Holds one comment's id, score and time as strings and moves them through a Parcel. writeToParcel
 * writes rid, levelscore, rtime, and the public Parcel constructor reads them back in that same
 * order, which CREATOR relies on when rebuilding an instance.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论详情实体
 */
public class CommentResponseEntity implements Parcelable {
    /** 评论id */
    private String rid;
    /** 评论等级评分 */
    private String levelscore;
    /** 评论时间 */
    private String rtime;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public CommentResponseEntity() {
    }

    /**
     * Sets only the id; levelscore and rtime stay null and come back as null after a Parcel round
     * trip.
     */
    public CommentResponseEntity(String rid) {
        this.rid = rid;
    }

    /**
     * Must read in the same order writeToParcel writes; any reordering shifts values into the
     * wrong fields without an error.
     */
    public CommentResponseEntity(Parcel in) {
        this.rid = in.readString();
        this.levelscore = in.readString();
        this.rtime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.levelscore);
        dest.writeString(this.rtime);
    }

    /**
     * Lets the Parcel machinery rebuild instances by calling the Parcel constructor.
     */
    public static final Creator<CommentResponseEntity> CREATOR = new Creator<CommentResponseEntity>() {
        @Override
        public CommentResponseEntity createFromParcel(Parcel source) {
            return new CommentResponseEntity(source);
        }

        @Override
        public CommentResponseEntity[] newArray(int size) {
            return new CommentResponseEntity[size];
        }
    };

}
