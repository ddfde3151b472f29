/*
 * Holds one list of ListBean entries, each a summary with id, nickname, time, title, headphoto,
 * fee, price, selfpick and a list of photos. All scalars are Strings, stored and returned
 * unchanged. The list getter and setter pass the same reference through without copying, so a null
 * or empty list stays exactly as given.
 */
package com.tortenor.property.entities;

import java.util.List;

public class SecondProdHomeResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Uses id where SecondProdListResponse.RowsBean uses rid, and a photos list where RowsBean has
     * a single photo string.
     */
    public static class ListBean {
        private String id;
        private String nickname;
        private String time;
        private String title;
        private String headphoto;
        private String fee;
        private String price;
        private String selfpick;
        /**
         * Each entry carries its own photos list, separate from the outer list; either one may be
         * null, so iterating both needs two null checks.
         */
        private List<String> photos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSelfpick() {
            return selfpick;
        }

        public void setSelfpick(String selfpick) {
            this.selfpick = selfpick;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }
    }
}
