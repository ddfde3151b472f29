/*
 * Models one page of a coupon list. BaseBean holds the paging values (row count, page count,
 * current page, page size) and a result list of ListBean coupons. Each coupon has a status, name,
 * amount, validity times, count, order amount, type, description and a CouponAcc holding an image
 * path.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketCouponCenterResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean {
        public String getRowCount() {
            return rowCount;
        }

        public String getPages() {
            return pages;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getPageSize() {
            return pageSize;
        }

        public List<ListBean> getResult() {
            return result;
        }

        /**
         * The paging values are strings and must be parsed before any page arithmetic; a null
         * value needs handling first.
         */
        private String rowCount, pages, currentPage, pageSize;
        private List<ListBean> result;

        public class ListBean {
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

            public String getCouponType() {
                return couponType;
            }

            public String getCouponDesc() {
                return couponDesc;
            }

            public CouponAcc getCoupon_acc() {
                return coupon_acc;
            }

            /**
             * Amounts, times and counts are strings kept as received. coupon_order_amount is
             * separate from coupon_amount, and no rule linking them is applied here.
             */
            private String id, couponStatus, coupon_name, coupon_amount, coupon_begin_time, coupon_end_time,
                    coupon_count, coupon_order_amount, couponType, couponDesc;
            private CouponAcc coupon_acc;

            /**
             * Holds only an image path; the CouponAcc itself is null if it was never set.
             */
            public class CouponAcc {
                public String getPath() {
                    return path;
                }

                private String path;
            }

        }
    }
}
