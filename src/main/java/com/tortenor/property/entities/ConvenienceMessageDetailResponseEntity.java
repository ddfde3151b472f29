/*
 * Holds the detail of one service, as eleven strings plus a list of photo strings, and moves it
 * through a Parcel. writeToParcel writes the eleven strings in a fixed order and then the photo
 * list; the public Parcel constructor reads them back in the same order, and CREATOR calls that
 * constructor. Counts such as goodnum and commentnum are kept as strings, as the server's other
 * fields are.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/*
* 便民服务详情实体类
* */
public class ConvenienceMessageDetailResponseEntity implements Parcelable {

    private String rid; //id
    private String type; //服务类型
    private String title;  //服务标题
    private String descpt; //服务描述
    private String address; //地址
    private String locationxy; //坐标
    private String tel; //电话
    private String telnum; //联系人
    /**
     * A count held as text; it needs parsing before any arithmetic.
     */
    private String goodnum; //收藏量
    private String commentnum; //评论量
    private String detailurl; //详情url
    /**
     * Written last with writeStringList, so it must also be read last; a null list comes back as
     * null through createStringArrayList.
     */
    private List<String> photos;


    public ConvenienceMessageDetailResponseEntity() {
    }

    /**
     * Reads the eleven strings in the same order writeToParcel writes them, then the photo list;
     * every field moves only if both sides keep this sequence.
     */
    public ConvenienceMessageDetailResponseEntity(Parcel in) {
        this.rid = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.descpt = in.readString();
        this.address = in.readString();
        this.locationxy = in.readString();
        this.tel = in.readString();
        this.telnum = in.readString();
        this.goodnum = in.readString();
        this.commentnum = in.readString();
        this.detailurl = in.readString();
        // Builds a new ArrayList from the count and strings written by writeStringList.
        this.photos = in.createStringArrayList();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.descpt);
        dest.writeString(this.address);
        dest.writeString(this.locationxy);
        dest.writeString(this.tel);
        dest.writeString(this.telnum);
        dest.writeString(this.goodnum);
        dest.writeString(this.commentnum);
        dest.writeString(this.detailurl);
        // Any new field has to be written at the matching position in the Parcel constructor,
        // before or after this list, on both sides alike.
        dest.writeStringList(this.photos);
    }


    public String getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getLocationxy() {
        return locationxy;
    }

    public void setLocationxy(String locationxy) {
        this.locationxy = locationxy;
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

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    /**
     * Returns the held list itself, so a caller changing it changes this object's photos.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /**
     * Rebuilds instances through the public Parcel constructor, which expects eleven strings
     * followed by a string list.
     */
    public static final Parcelable.Creator<ConvenienceMessageDetailResponseEntity> CREATOR = new Parcelable.Creator<ConvenienceMessageDetailResponseEntity>() {
        @Override
        public ConvenienceMessageDetailResponseEntity createFromParcel(Parcel source) {
            return new ConvenienceMessageDetailResponseEntity(source);
        }

        @Override
        public ConvenienceMessageDetailResponseEntity[] newArray(int size) {
            return new ConvenienceMessageDetailResponseEntity[size];
        }
    };


}
