/*
 * Maps a coupon-list reply in which data is a list of ListBean, one per coupon, with id, status,
 * amounts, time window, type, description and an overdue value, all kept as strings. ListBean is a
 * static nested class, so unlike the inner beans of the neighbouring responses it can be created
 * without a MarketMyCouponResponse instance. There are no setters, so values arrive only by
 * reflection during parsing.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketMyCouponResponse extends MarketBaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean {
        private String id;  //优惠券id
        private String status;   //优惠券状态[0:可用、1:待使用、2:过期]

        private String coupon_name;   //优惠券名称
        /**
         * Amounts and counts are text, so a caller doing arithmetic must parse them and handle
         * null or non-numeric values.
         */
        private String coupon_amount;   //优惠券面额
        private String coupon_begin_time;   //优惠券开始时间
        private String coupon_end_time;   //优惠券结束时间

        private String coupon_count;
        private String coupon_order_amount;  //最低消费
        private String coupon_type;       //优惠券类型红包优惠券
        private String coupon_desc;       //优惠券描述

        private String overdue;     //距离过期几天

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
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

        public String getCoupon_type() {
            return coupon_type;
        }

        /**
         * Reads coupon_desc; the accessor name drops the underscore.
         */
        public String getCoupondesc() {
            return coupon_desc;
        }

        public String getOverdue() {
            return overdue;
        }
    }
}
