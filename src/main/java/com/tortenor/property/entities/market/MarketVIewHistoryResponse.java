/*
 * Holds a browsing-history response: data wraps a BaseBean whose histories list gives one entry
 * per viewed goods item. Each entry has name, image name and path, store, goods and current
 * prices, inventory, sale count and four activity fields. Unlike the other market responses here,
 * each entry has setters as well as getters, so code can change an entry after reading it. Every
 * field is a string and starts as null until something assigns it.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketVIewHistoryResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    /**
     * Inner, not static, so it belongs to an enclosing MarketVIewHistoryResponse. It offers only a
     * getter for the list, so the list cannot be replaced through its accessors, though entries
     * inside it can still be edited.
     */
    public class BaseBean {
        private List<ListBean> histories;

        public List<ListBean> getHistories() {
            return histories;
        }

        /**
         * Inner class of BaseBean. Each entry is a mutable record whose values change through the
         * setters below.
         */
        public class ListBean {

            /**
             * Naming mixes styles: goods, image and price fields are camel case, while inventory
             * and activity fields use underscores. Each getter and setter keeps its own field's
             * spelling.
             */
            private String goodsId;
            private String imgName;
            private String imgPath;
            private String goodsName;
            private String storePrice;
            private String goodsPrice;
            /**
             * Spelled recomend, and its getter and setter keep that spelling.
             */
            private String recomend;
            /**
             * Inventory is held as a string, so parse it before any numeric check; "5" must become
             * 5 first.
             */
            private String goods_inventory;
            private String activity_price;
            //活动标题
            private String activity_title;
            /**
             * The four activity fields, price, title, type and tag, are independent of storePrice,
             * goodsPrice and currentPrice. Nothing here ties them together.
             */
            private String activity_type;
            private String activity_tag;
            private String currentPrice;
            private String saleNum;


            public String getGoodsId() {
                return goodsId;
            }

            /**
             * Each setter assigns the value as given, with no checks, and passing null clears the
             * field. The same holds for every setter in this class.
             */
            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getStorePrice() {
                return storePrice;
            }

            public void setStorePrice(String storePrice) {
                this.storePrice = storePrice;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getRecomend() {
                return recomend;
            }

            public void setRecomend(String recomend) {
                this.recomend = recomend;
            }

            public String getGoods_inventory() {
                return goods_inventory;
            }

            public void setGoods_inventory(String goods_inventory) {
                this.goods_inventory = goods_inventory;
            }

            public String getActivity_price() {
                return activity_price;
            }

            public void setActivity_price(String activity_price) {
                this.activity_price = activity_price;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
            }

            public String getActivity_tag() {
                return activity_tag;
            }

            public void setActivity_tag(String activity_tag) {
                this.activity_tag = activity_tag;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
            }

        }
    }

}
