/*
 * Holds one notice summary as seven strings and moves it through a Parcel. The Parcel order places
 * content sixth and ncommentnum seventh, which differs from the order the fields are declared in,
 * so the write and read methods, not the declarations, define the layout. The nested list holder
 * only wraps a list of these entities for a response and has no Parcel support of its own.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 社区公告实体
 */
public class CommunityNoticeEntity implements Parcelable {
    /**
     * id
     */
    private String rid;
    /**
     * 标题
     */
    private String ntitle;
    /**
     * 公告类型
     */
    private String ntype;
    /**
     * 缩略图
     */
    private String nphoto;
    /**
     * 发布时间
     */
    private String ndate;
    /**
     * 评论数量
     */
    private String ncommentnum;

    /**
     * Written and read between ndate and ncommentnum, even though it is declared after
     * ncommentnum.
     */
    private String content;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNtitle() {
        return ntitle;
    }

    public void setNtitle(String ntitle) {
        this.ntitle = ntitle;
    }

    public String getNtype() {
        return ntype;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public String getNphoto() {
        return nphoto;
    }

    public void setNphoto(String nphoto) {
        this.nphoto = nphoto;
    }

    public String getNdate() {
        return ndate;
    }

    public void setNdate(String ndate) {
        this.ndate = ndate;
    }

    public String getNcommentnum() {
        return ncommentnum;
    }

    public void setNcommentnum(String ncommentnum) {
        this.ncommentnum = ncommentnum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommunityNoticeEntity() {
    }

    /**
     * Reads rid, ntitle, ntype, nphoto, ndate, content, ncommentnum; this must stay in step with
     * writeToParcel line for line, or, for example, the comment count would land in content.
     */
    public CommunityNoticeEntity(Parcel in) {
        this.rid = in.readString();
        this.ntitle = in.readString();
        this.ntype = in.readString();
        this.nphoto = in.readString();
        this.ndate = in.readString();
        this.content = in.readString();
        this.ncommentnum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same seven-string order as the Parcel constructor; a field added here has to be read at
        // the same position there.
        dest.writeString(this.rid);
        dest.writeString(this.ntitle);
        dest.writeString(this.ntype);
        dest.writeString(this.nphoto);
        dest.writeString(this.ndate);
        dest.writeString(this.content);
        dest.writeString(this.ncommentnum);
    }

    /**
     * Rebuilds instances through the public Parcel constructor.
     */
    public static final Creator<CommunityNoticeEntity> CREATOR = new Creator<CommunityNoticeEntity>() {
        @Override
        public CommunityNoticeEntity createFromParcel(Parcel source) {
            return new CommunityNoticeEntity(source);
        }

        @Override
        public CommunityNoticeEntity[] newArray(int size) {
            return new CommunityNoticeEntity[size];
        }
    };

    /**
     * Not Parcelable, so, unlike its elements, it cannot be written into a Parcel directly; only
     * the entities inside its list can.
     */
    public static class CommunityNoticeListEntity {

        private List<CommunityNoticeEntity> list;

        public List<CommunityNoticeEntity> getList() {
            return list;
        }

        public void setList(List<CommunityNoticeEntity> list) {
            this.list = list;
        }
    }
}
