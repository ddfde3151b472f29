/*
 * Collects what is needed to publish or edit a second-hand item listing: text, location,
 * condition, prices, delivery choice, photos, the poster's community and phone, and rid for the
 * item being changed. All values, including prices and the true/false style flags, are Strings
 * that the class neither parses nor validates. toString prints every field for logging or
 * debugging.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class SHPublishRequest {
    private String title;// 标题
    private String description;// 描述
    /**
     * Kept as the text "true" or "false"; the class never turns it into a boolean, so other
     * spellings pass through unchanged, and the same holds for hidetel and selfpick.
     */
    private String isnew;// 是否全新：false全新，true旧的
    private String city;// 市
    private String area;// 区
    private String hidetel;// 是否隐藏手机：false不隐藏手机,true隐藏手机
    private String fleatype;// 二手类型Id
    /**
     * Prices and fee are free-form strings; soldprice is not compared with originalprice here.
     */
    private String soldprice;// 售价
    private String originalprice;// 原价
    private String fee;// 运费
    private String selfpick;// 二货方式：true,上门自提，false,发快递
    /**
     * The setter keeps the caller's list, not a copy, so changes to that list after setting show
     * up in the request.
     */
    private List<String> photos;// 图片
    private String communityid;// 当前用户的communityid
    private String rid;// 当前用户的需修改的二手物品的唯一id
    private String phone;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHidetel() {
        return hidetel;
    }

    public void setHidetel(String hidetel) {
        this.hidetel = hidetel;
    }

    public String getFleatype() {
        return fleatype;
    }

    public void setFleatype(String fleatype) {
        this.fleatype = fleatype;
    }

    public String getSoldprice() {
        return soldprice;
    }

    public void setSoldprice(String soldprice) {
        this.soldprice = soldprice;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSelfpick() {
        return selfpick;
    }

    public void setSelfpick(String selfpick) {
        this.selfpick = selfpick;
    }

    public List<String> getPhotos(){
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while photos is printed through the list's
        // own toString without quotes; a null field shows as null, so title "Desk" with no photos
        // set yields title='Desk' and photos=null.
        return "SHPublishRequest{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", isnew='" + isnew + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", hidetel='" + hidetel + '\'' +
                ", fleatype='" + fleatype + '\'' +
                ", soldprice='" + soldprice + '\'' +
                ", originalprice='" + originalprice + '\'' +
                ", fee='" + fee + '\'' +
                ", selfpick='" + selfpick + '\'' +
                ", photos=" + photos +
                ", communityid='" + communityid + '\'' +
                ", rid='" + rid + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    /**
     * rid has its accessors after toString but is still part of its output like every other field.
     */
    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
