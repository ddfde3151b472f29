/*
 * Holds one activity record from the market API: a BaseBean payload whose timing and status values
 * are plain strings, plus the Goods rows shown under that activity. Apart from setData, nothing in
 * these classes assigns the private fields, so their values arrive by reflection when the reply is
 * parsed and are then only read through the getters. BaseBean and Goods are non-static inner
 * classes, so each instance is bound to an enclosing object.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketHomePinTuanResponse extends MarketBaseResponse {

    /**
     * Null until parsing or setData fills it; getData returns this same object to every caller.
     */
    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    public class BaseBean{
        /**
         * now, begintime and endtime stay raw strings, so any comparison between them needs the
         * caller to parse them and to cope with null.
         */
        private String  now;
        private String    status; //开始还是结束
        private String  actid;
        private String begintime;
        private String   endtime;

        private List<Goods> goodsList;

        public String getNow() {
            return now;
        }

        public String getStatus() {
            return status;
        }

        public String getActid() {
            return actid;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getBegintime() {
            return begintime;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public class Goods{

            private String goodsId ;
            private String imgPath;
            private String goodsName;
            private String storePrice;
            private String goodsPrice;
            private String activity_price;

            private String activity_type;    //【1:团购】
            private String activity_tag ;    //【秒杀、团购、优惠券】

            private String saleNum ;   //商品销售量

            public String getGoodsId() {
                return goodsId;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getStorePrice() {
                return storePrice;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getActivity_price() {
                return activity_price;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public String getActivity_tag() {
                return activity_tag;
            }

            public String getSaleNum() {
                return saleNum;
            }
        }
    }
}
