/*
 * Returns a list of stores, each with name, logo, favourite count, status and a list of goods,
 * where each goods entry has an id, name, photo and price. A caller gets the list from getData(),
 * then reads getGoods_list() for each store. Every value is a string, including counts and prices.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketStoreListResponse extends MarketBaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
    }

    /**
     * Inner, not static, so each store entry holds a reference to its enclosing
     * MarketStoreListResponse.
     */
    public class ListBean {

        private String store_name;
        private String id;
        private String store_logo;
        private String favorite_count;
        /**
         * This is null when never assigned and may be empty, so check before iterating.
         */
        private List<GoodsBean> goods_list;
        private String store_status;

        public String getStore_status() {
            return store_status;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getFavorite_count() {
            return favorite_count;
        }

        public String getId() {
            return id;
        }

        public List<GoodsBean> getGoods_list() {
            return goods_list;
        }

        /**
         * Inner class of ListBean, so each goods entry is tied to the store entry that lists it.
         */
        public class GoodsBean {

            private String goods_id;
            private String goods_name;
            private String goods_photo;
            private String goods_price;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_photo() {
                return goods_photo;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
