/*
 * Describes a response whose data is one DataBean, which holds a list of GcpList items, each
 * pointing to one Goods. Every class in the tree implements Serializable, so the whole object
 * graph can pass through Java serialization. The nested classes are static, so no hidden reference
 * to an enclosing object is serialized with them. None of the classes has setters or non-default
 * constructors, so their private fields can only be filled by code that assigns fields directly,
 * such as reflection; everywhere else they are read-only.
 */
package com.tortenor.property.entities;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketOrderDetailResponse extends MarketBaseResponse implements Serializable {

    /**
     * Stays null when no data was assigned, so callers of getData must check for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be created and serialized without a MarketOrderDetailResponse instance.
     */
    public static class DataBean implements Serializable {

        /**
         * Every price and amount here is a String, so callers must parse it before arithmetic and
         * handle null or non-numeric text.
         */
        private String integralDeductionAmount;
        private String mall_coupon_amount;
        private String store_coupon_amount;
        private String fullcutPrice;
        private String buyer_ship_price;
        private String seller_ship_price;
        private String payment;
        private String store_logo;
        private String store_id;
        private String consignee;
        /**
         * order_id and orderId are separate fields with separate getters; filling one does not
         * fill the other.
         */
        private String order_id;
        private String phone;
        private String sendAddress;
        private String area;
        private String telphone;
        private String address;
        private String cusmsg;
        private String msg;
        private String addTime;
        private String store_name;
        private String userGrade;
        private String order_status;
        private String goods_type;
        private String actual_Shipment;
        private String couponTotalPrice;
        private String orderId;
        /**
         * Null unless assigned, so check it before iterating.
         */
        private List<GcpList> gcs;
        private String refundStatus;
        private String disbursements;
        private String totalPrice;

        public String getOrder_status() {
            return order_status;
        }

        public String getUserGrade() {
            return userGrade;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getBuyer_ship_price() {
            return buyer_ship_price;
        }

        public String getSeller_ship_price() {
            return seller_ship_price;
        }

        public String getPayment() {
            return payment;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getPhone() {
            return phone;
        }

        public String getSendAddress() {
            return sendAddress;
        }

        public List<GcpList> getGcs() {
            return gcs;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getCusmsg() {
            return cusmsg;
        }

        public String getMsg() {
            return msg;
        }

        public String getActual_Shipment() {
            return actual_Shipment;
        }

        public String getCouponTotalPrice() {
            return couponTotalPrice;
        }

        public String getStore_coupon_amount() {
            return store_coupon_amount;
        }

        public String getMall_coupon_amount() {
            return mall_coupon_amount;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getFullcutPrice() {
            return fullcutPrice;
        }

        public String getDisbursements() {
            return disbursements;
        }

        public String getIntegralDeductionAmount() {
            return integralDeductionAmount;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        /**
         * Shares its simple name with MarketOrderListResponse.ListBean.GcpList but has different
         * fields; refer to it by its qualified name, or import the right one, to avoid mixing
         * them.
         */
        public static class GcpList implements Serializable {

            private String id;
            private String goodsUrl;
            private String price;
            private String spec_info;
            private String adjust_price;
            private String count;
            /**
             * Nested product record; null unless assigned.
             */
            private Goods goods;

            public String getId() {
                return id;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getSpec_info() {
                return spec_info;
            }

            public String getAdjust_price() {
                return adjust_price;
            }

            public String getCount() {
                return count;
            }

            public Goods getGoods() {
                return goods;
            }

            /**
             * Static and Serializable like its parents, so it serializes as part of the DataBean
             * graph.
             */
            public static class Goods implements Serializable {

                private String goods_name;
                private String goods_price;
                private String id;
                private String tax_rate;
                private String goods_status;

                public String getId() {
                    return id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getTax_rate() {
                    return tax_rate;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getGoods_status() {
                    return goods_status;
                }
            }
        }
    }
}
