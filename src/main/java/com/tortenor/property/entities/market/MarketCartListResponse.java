/*
 * Models the shopping cart reply as a list of StoreBean entries, each with store fields, a list of
 * GoodsCart lines and two local UI flags. Each GoodsCart wraps a GoodsBean that carries its own
 * checked and editing flags, so selection is tracked both per store and per item, and this class
 * does not keep the two in step. Among the reply values, only the store name and a line's count
 * have setters, so a renamed store or a changed quantity can be written back in place.
 */
package com.tortenor.property.entities.market;

import android.util.Log;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketCartListResponse extends MarketBaseResponse {
    public List<StoreBean> getData() {
        return data;
    }

    private List<StoreBean> data;

    public class StoreBean{

        public String getStoreId() {
            return storeId;
        }

        public String getId() {
            return id;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public List<GoodsCart> getGoodsCarts() {
            return goodsCarts;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The from argument is used only in the log line tagged "cart", to record which caller
         * changed the state; it does not affect the stored value.
         */
        public void setChecked(boolean checked, String from) {
            this.isChecked = checked;
            Log.i("cart","setChecked: "+isChecked + "\nfrom ="+from);
        }

        public boolean isEditing() {
            return isEditing;
        }

        public void setEditing(boolean editing) {
            isEditing = editing;
        }

        private String id, storeId, storeName, storeLogo;
        /**
         * Both store flags start false and, within this class, change only through their setters.
         */
        private boolean isChecked = false;
        //该店铺下是否是编辑模式
        private boolean isEditing ;

        private List<GoodsCart> goodsCarts;

        public class GoodsCart{

            /**
             * isInvalid is a string flag, not a boolean; this class does not check its values.
             */
            public String getIsInvalid() {
                return isInvalid;
            }

            public String getId() {
                return id;
            }

            public String getSpec_info() {
                return spec_info;
            }

            public String getOrig_price() {
                return orig_price;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getCount() {
                return count;
            }

            /**
             * The count is stored as a string, so a caller updating a quantity must format the
             * number itself, for example passing "3" rather than 3.
             */
            public void setCount(String count) {
                this.count = count;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            private String id,orig_price,spec_info, goodsUrl, count,price,isInvalid;
            private GoodsBean goods;
            public class GoodsBean {
                public String getGoods_name() {
                    return goods_name;
                }

                public String getId() {
                    return id;
                }

                public String getGoods_status() {
                    return goods_status;
                }
                public boolean isChecked() {
                    return isChecked;
                }

                /**
                 * Logs each change under the tag "BEAN" before storing it.
                 */
                public void setIsChecked(boolean checked) {
                    Log.i("BEAN","setIsChecked: "+checked);
                    isChecked = checked;
                }

                public boolean isEditing() {
                    return isEditing;
                }

                public void setEditing(boolean editing) {
                    isEditing = editing;
                }
                //该商品是否选中，默认False
                private boolean isChecked;
                private boolean isEditing;

                private String goods_name,id,goods_status;
            }

        }
        }
}
