/*
 * Carries the full detail of one product, twelve strings plus a list of photo strings, and
 * implements Parcelable so it can be passed as one object. Setters and getters store and return
 * values unchanged. The only logic is the Parcel write and read pair, which must stay in step.
 */
package com.tortenor.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopDetailEntity implements Parcelable {

    private String rid;//商品id
    private String name;//商品名称
    private String norms;//规格
    /**
     * These flags are strings, so checks compare text such as "1", not numbers or booleans.
     */
    private String iscommend;//是否推荐，0 非推荐 ，1推荐
    private String isnew;//是否新品，0非新品 ， 1新品
    /**
     * Comparing or subtracting the two prices requires parsing them first.
     */
    private String originalprice;//原价（市场价）
    private String price;//价格
    private String usenum;//购买数量
    private String commentnum;//评论数量
    private String goodnum;//好评数量
    private String content;//详情
    private String photo;//商品logo图
    private List<String> photos;//图片集合（详情页轮播图）

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUsenum(String usenum) {
        this.usenum = usenum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public String getNorms() {
        return norms;
    }

    public String getIscommend() {
        return iscommend;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public String getPrice() {
        return price;
    }

    public String getUsenum() {
        return usenum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Leaves every field null, including photos.
     */
    public ShopDetailEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.norms);
        dest.writeString(this.iscommend);
        dest.writeString(this.isnew);
        dest.writeString(this.originalprice);
        dest.writeString(this.price);
        dest.writeString(this.usenum);
        dest.writeString(this.commentnum);
        dest.writeString(this.goodnum);
        dest.writeString(this.content);
        dest.writeString(this.photo);
        // writeStringList records a null list as a marker, and createStringArrayList turns that
        // marker back into null, so a null photos list comes back as null, not as an empty list.
        dest.writeStringList(this.photos);
        dest.writeString(this.rid);
    }

    protected ShopDetailEntity(Parcel in) {
        this.name = in.readString();
        this.norms = in.readString();
        this.iscommend = in.readString();
        this.isnew = in.readString();
        this.originalprice = in.readString();
        this.price = in.readString();
        this.usenum = in.readString();
        this.commentnum = in.readString();
        this.goodnum = in.readString();
        this.content = in.readString();
        this.photo = in.readString();
        this.photos = in.createStringArrayList();
        this.rid = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to allocate arrays of them;
     * the field must be public static final and named CREATOR.
     */
    public static final Creator<ShopDetailEntity> CREATOR = new Creator<ShopDetailEntity>() {
        @Override
        public ShopDetailEntity createFromParcel(Parcel source) {
            return new ShopDetailEntity(source);
        }

        @Override
        public ShopDetailEntity[] newArray(int size) {
            return new ShopDetailEntity[size];
        }
    };
}
