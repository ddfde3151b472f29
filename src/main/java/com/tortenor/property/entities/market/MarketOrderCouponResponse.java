/*
 * Maps the coupons offered for an order. data is a list of ListBean, and each entry wraps a
 * coupon_sn, its own status and a nested Coupon holding the coupon details, its type and an
 * optional CouponAcc with a name and path. The only state meant to change after parsing is
 * Coupon's isChecked flag, toggled through setChecked to mark a selection; every other field is
 * filled by reflection and read through getters. ListBean is static, while Coupon and CouponAcc
 * are inner classes bound to their enclosing ListBean and Coupon.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketOrderCouponResponse extends MarketBaseResponse {


        private List<ListBean> data;

        public List<ListBean> getData() {
            return data;
        }

        public static class ListBean implements Serializable{
            private String id;
            //    值有  1待使用  2已过期  0可使用    已使用
            private String status;
            /**
             * ListBean.status and Coupon.couponStatus are separate fields read from separate
             * levels of the payload, so checking one says nothing about the other.
             */
            private String coupon_sn;

            public String getId() {
                return id;
            }

            public String getCoupon_sn() {
                return coupon_sn;
            }

            public Coupon getCoupon() {
                return coupon;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Null when the entry carries no coupon object, so callers of getCoupon must check it
             * before reading any details.
             */
            private Coupon coupon;

            public class Coupon implements Serializable {
                //       0可使用  1已使用   2已过期
                private String couponStatus;
                private String id;
                private String coupon_name;
                private String coupon_amount;
                private String coupon_begin_time;
                private String coupon_end_time;
                private String coupon_count;
                private String coupon_order_amount;

                //        优惠券类型oagoods商品券  oaalw全场劵
                private String couponType;
                private String couponDesc;

                private CouponAcc coupon_acc;

                //判断商品券是否被选中不传给后台
                private boolean isChecked;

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

                public MarketOrderCouponResponse.ListBean.Coupon.CouponAcc getCoupon_acc() {
                    return coupon_acc;
                }

                public String getCouponDesc() {
                    return couponDesc;
                }

                /**
                 * False for every newly created coupon; the field is not transient, so Java
                 * serialization of a Coupon keeps whatever selection was set.
                 */
                public boolean isChecked() {
                    return isChecked;
                }

                public void setChecked(boolean checked) {
                    isChecked = checked;
                }




                public class CouponAcc implements Serializable {
                    private String name;
                    private String path;

                    public String getName() {
                        return name;
                    }

                    public String getPath() {
                        return path;
                    }
                }
            }
        }
}
