/*
 * Models a reply whose BaseBean holds the delivery address, a Point block of point-deduction
 * values, a shipping price, a grand total and a list of DataInfo groups. Each DataInfo carries one
 * store's prices and goods count plus its GoodsCart lines, and each line points to a Goods record
 * with name, price and tax fields. Every nested class is a non-static inner class implementing
 * Serializable. Only a DataInfo's coupon amount and coupon id can be changed after the object is
 * built.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketByNowResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

   /**
    * Serializing this object also writes its hidden reference to the enclosing
    * MarketByNowResponse, so that class must be serializable as well; the same holds at each
    * nested level below.
    */
   public class BaseBean  implements Serializable{
        public String getAddName() {
            return addName;
        }

        public String getAddZip() {
            return addZip;
        }

        public String getAddMobile() {
            return addMobile;
        }

        public String getAddId() {
            return addId;
        }

        public String getAddInfo() {
            return addInfo;
        }

        public Point getPointDeduction() {
            return pointDeduction;
        }

        /**
         * Returns the DataInfo groups in list order; the getter and field are named dateInfo while
         * the element type is DataInfo, and the list is null if never set.
         */
        public List<DataInfo> getDateInfo() {
            return dateInfo;
        }

        public String getShipPrice() {
            return shipPrice;
        }

        public String getTotalPrices() {
            return totalPrices;
        }

        /**
         * Address parts stay separate strings; nothing here joins them into one line.
         */
        private String addName,addZip,addMobile,addId,addInfo ;
        private Point pointDeduction;
        private List<DataInfo> dateInfo;
        private String shipPrice;
        private String totalPrices;

       /**
        * One group of cart lines with its own store fields and prices. The coupon amount and
        * coupon id are its only fields with setters, so a coupon choice can be written back onto
        * the group locally.
        */
       public class DataInfo  implements Serializable{
            public String getCouponAmount() {
                return couponAmount;
            }

            public void setCouponAmount(String couponAmount) {
                this.couponAmount = couponAmount;
            }

            public String getStoreCoupontId() {
                return storeCoupontId;
            }

            public void setStoreCoupontId(String storeCoupontId) {
                this.storeCoupontId = storeCoupontId;
            }

            private String couponAmount;
            private String storeCoupontId;



            public String getId() {
                return id;
            }

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStoreLogo() {
                return storeLogo;
            }

            public String getStoreShipPrice() {
                return storeShipPrice;
            }

            public String getZoomPrice() {
                return zoomPrice;
            }

            public String getZoomtotalPrice() {
                return zoomtotalPrice;
            }

            public String getGoodsTotalPrice() {
                return goodsTotalPrice;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getGoodsCount() {
                return goodsCount;
            }

            public List<GoodsCart> getGoodsCarts() {
                return goodsCarts;
            }

            /**
             * Prices, counts and totals are strings, so callers must parse them before any
             * arithmetic; a missing value is null, not zero.
             */
            private String id,storeId,storeName,storeLogo,storeShipPrice,zoomPrice,zoomtotalPrice,goodsTotalPrice,totalPrice,goodsCount;
            private List<GoodsCart> goodsCarts;
            /**
             * One cart line: unit price, original price, spec text, count and goods link, plus the
             * Goods it refers to.
             */
            public class GoodsCart  implements Serializable{
                public String getId() {
                    return id;
                }

                public String getPrice() {
                    return price;
                }

                public String getOrig_price() {
                    return orig_price;
                }

                public String getSpec_info() {
                    return spec_info;
                }

                public String getCount() {
                    return count;
                }

                public String getGoodsUrl() {
                    return goodsUrl;
                }

                public Goods getGoods() {
                    return goods;
                }

                private String id,price,orig_price,spec_info,count,goodsUrl;
                private Goods goods;

                /**
                 * The goods record behind a line, with its tax rate, taxes and choice-type string
                 * kept as received.
                 */
                public class Goods  implements Serializable{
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

                    public String getTaxes() {
                        return taxes;
                    }

                    public String getGoods_choice_type() {
                        return goods_choice_type;
                    }

                    private String id,goods_name,tax_rate,goods_price,taxes,goods_choice_type;
                }

            }
        }

        /**
         * Point-deduction figures as strings; nothing in this class computes a deduction from the
         * ratio, base amount or proportion.
         */
        public class Point  implements Serializable{
            public String getIntegralDeduction() {
                return integralDeduction;
            }

            public String getIsSufficient() {
                return isSufficient;
            }

            public String getDeductRatio() {
                return deductRatio;
            }

            public String getBaseAmount() {
                return baseAmount;
            }

            public String getProportion() {
                return proportion;
            }

            private String integralDeduction,isSufficient,deductRatio,baseAmount,proportion;
        }
    }
}
