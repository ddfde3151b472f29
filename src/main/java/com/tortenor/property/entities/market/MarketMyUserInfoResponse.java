/*
 * Holds the account summary for the current market user: coupon figures, three counters under the
 * short names dfk, dsh and dpj, goods and store counts, a phone value and a history value, all as
 * strings. The response and its inner DataBase both implement Serializable, and because DataBase
 * is a non-static inner class, serializing it also writes the enclosing response, so the two must
 * stay serializable together.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;

public class MarketMyUserInfoResponse extends MarketBaseResponse implements Serializable {

    private DataBase data;

    public DataBase getData() {
        return data;
    }

    public void setData(DataBase data) {
        this.data = data;
    }

    public class DataBase implements Serializable {

        private String coupons ;//优惠券
        private String couponcount;//优惠劵总数
        private String dfk ;
        private String dsh ;
        private String dpj ;
        private String goodsCount ;
        private String storeCount ;

        /**
         * phone and couponcount have getters only, so unlike the other fields they cannot be
         * changed after parsing except by reflection.
         */
        private String phone ;
        private String history ;

        /**
         * Counts are strings, so a caller that bumps one locally, say from "3" to "4", has to
         * parse it, add, and set the text back.
         */
        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getStoreCount() {
            return storeCount;
        }

        public void setStoreCount(String storeCount) {
            this.storeCount = storeCount;
        }

        public String getCoupons() {
            return coupons;
        }

        public void setCoupons(String coupons) {
            this.coupons = coupons;
        }

        public String getDfk() {
            return dfk;
        }

        public void setDfk(String dfk) {
            this.dfk = dfk;
        }

        public String getDsh() {
            return dsh;
        }

        public void setDsh(String dsh) {
            this.dsh = dsh;
        }

        public String getDpj() {
            return dpj;
        }

        public void setDpj(String dpj) {
            this.dpj = dpj;
        }

        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public String getPhone() {
            return phone;
        }

        public String getCouponcount() {
            return couponcount;
        }
    }
}
