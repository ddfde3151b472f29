/*
 * Groups two parts: a ProdinfoBean with prices, fee, selfpick, title, publish time, place fields,
 * description, flag fields, views, a photo list and rid, and a UserinfoBean with avatar, uid,
 * nickname, type and phone. Every value, prices and counts included, is kept as a String, so a
 * caller that does arithmetic or comparisons must parse it and handle null, empty or non-numeric
 * text itself. Neither class checks or converts what its setters receive.
 */
package com.tortenor.property.entities;

import java.util.List;

public class SecondProdDetailResponse {
    /**
     * Both prodinfo and userinfo are null until their setters run, so callers reading nested
     * fields through getProdinfo() or getUserinfo() have to check for null first.
     */
    private ProdinfoBean prodinfo;
    private UserinfoBean userinfo;

    public ProdinfoBean getProdinfo() {
        return prodinfo;
    }

    public void setProdinfo(ProdinfoBean prodinfo) {
        this.prodinfo = prodinfo;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Has only the implicit no-arg constructor, so every field starts null and is filled one
     * setter at a time.
     */
    public static class UserinfoBean {
        private String avatar;
        private String uid;
        private String nickname;
        private String type;
        /**
         * Stored as text, so leading zeros or a plus sign survive unchanged; any formatting is
         * left to the caller.
         */
        private String phone;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * SecondProdEditInfoResponse also declares a nested ProdinfoBean with different fields, so
     * imports and references must name the enclosing class to reach the right one.
     */
    public static class ProdinfoBean {
        /**
         * No relation between soldprice and originalprice is enforced; a difference such as "100"
         * minus "80" giving 20 has to be computed by the caller after parsing both.
         */
        private String soldprice;
        private String originalprice;
        private String selfpick;
        private String fee;
        private String title;
        private String publishtime;
        private String city;
        private String community;
        private String area;
        private String description;
        /**
         * hidetel, isnew and iscollected are flag-like values held as String rather than boolean,
         * and any text is accepted, so checks must compare the exact string with equals, not ==.
         */
        private String hidetel;
        private String isnew;
        private String views;
        private String iscollected;
        /**
         * setPhotos keeps the caller's list reference and getPhotos returns that same reference,
         * so changes made through either side show up on both.
         */
        private List<String> photos;
        private String rid;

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

        public String getSelfpick() {
            return selfpick;
        }

        public void setSelfpick(String selfpick) {
            this.selfpick = selfpick;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHidetel() {
            return hidetel;
        }

        public void setHidetel(String hidetel) {
            this.hidetel = hidetel;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getIscollected() {
            return iscollected;
        }

        public void setIscollected(String iscollected) {
            this.iscollected = iscollected;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }
    }
}
