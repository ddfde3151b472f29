/*
 * Carries a list of coupon entries under data, each a ListBean with name, amount, begin and end
 * times, counts, description, status, type, path and a nested Store. A caller takes getData() and
 * reads each entry's getters. Every value, including amounts and times, is a raw string that must
 * be parsed before comparing or adding. getData() returns null if no list was set.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketStoreCouponResponse extends MarketBaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    /**
     * Static nested, so an entry exists without an outer response. Being Serializable, an entry
     * and its Store can go through Java serialization on their own.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String coupon_name;
        private String coupon_amount;
        /**
         * Only the store's id is modelled. The reference is null when no store was set.
         */
        private Store store;
        private String coupon_begin_time;
        private String coupon_end_time;
        private String coupon_count;
        private String coupon_order_amount;
        private String couponDesc;
        private String couponType;
        private String couponStatus;
        private String couponId;
        private String path;

        public String getCouponType() {
            return couponType;
        }

        public String getId() {
            return id;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getCoupon_begin_time() {
            return coupon_begin_time;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public String getCoupon_order_amount() {
            return coupon_order_amount;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getPath() {
            return path;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public Store getStore() {
            return store;
        }

        /**
         * Inner, not static, so each Store is bound to the ListBean that holds it. Serializing a
         * Store also writes that ListBean, and because both implement Serializable the chain stays
         * serializable.
         */
        public class Store implements Serializable {
            private String id;

            public String getId() {
                return id;
            }
        }


    }
}
