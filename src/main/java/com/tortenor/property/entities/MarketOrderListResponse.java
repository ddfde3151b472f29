/*
 * Describes a response whose data is a list of ListBean summaries, each holding a list of GcpList
 * items. All classes are static nested and Serializable, so a list or a single summary can pass
 * through Java serialization. ListBean is read-only through getters. GcpList adds a selection flag
 * and a settable photo list, the only state in this file a caller can change after creation.
 */
package com.tortenor.property.entities;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketOrderListResponse extends MarketBaseResponse implements Serializable {

    /**
     * Null unless assigned; a caller must check it before iterating.
     */
    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean implements Serializable{

        private String id;
        private String order_id;
        private String store_id;
        /**
         * Prices and counts are Strings; parse them before using them as numbers.
         */
        private String totalPrice;
        private String shipPrice;
        private String total;
        private String totalcount;
        private String storeLogo;
        private String status;
        private String store_name;
        private String goods_type;
        /**
         * Items of this order; null unless assigned.
         */
        private List<GcpList> gcpList;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStatus() {
            return status;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getShipPrice() {
            return shipPrice;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public String getTotal() {
            return total;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public List<GcpList> getGcpList() {
            return gcpList;
        }

        public String getGoods_type() {
            return goods_type;
        }

        /**
         * Unlike the detail response's GcpList of the same simple name, this one is mutable:
         * setPhotoList and setChecked change it after creation.
         */
        public static class GcpList implements Serializable {
            private String goodsCartId;
            private String goodsId;
            private String count;
            private String goodsName;
            private String goodsMainPhotos;
            private String storePrice;
            private String specInfo;
            private String gcPrice;
            /**
             * Stored by reference, so a list passed to setPhotoList stays shared with the caller.
             */
            private List<String> photoList;

            public List<String> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<String> photoList) {
                this.photoList = photoList;
            }

            /**
             * Declared because adding the one-argument constructor removes Java's implicit
             * no-argument one.
             */
            public GcpList() {
            }

            /**
             * Sets only goodsMainPhotos; every other String and photoList stay null, and isChecked
             * stays false.
             */
            public GcpList(String goodsMainPhotos) {
                this.goodsMainPhotos = goodsMainPhotos;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            /**
             * Starts false; it is not transient, so its current value is written when the object
             * is serialized.
             */
            private boolean isChecked;

            public String getGoodsCartId() {
                return goodsCartId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsMainPhotos() {
                return goodsMainPhotos;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getSpecInfo() {
                return specInfo;
            }

            public String getStorePrice() {
                return storePrice;
            }

            public String getGcPrice() {
                return gcPrice;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
