/*
 * Maps a product list reply: a BaseBean holds the goodsList of ListBean rows plus a moduleUrl
 * string, and each row carries identifiers, image, name, several price strings, stock, activity
 * fields and a sale count. Unlike its neighbours, this response declares a constructor taking the
 * BaseBean, which removes the implicit no-argument constructor. Every row field except id has both
 * a getter and a setter, so rows can be built or patched in code as well as parsed.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketProdResponse extends MarketBaseResponse {

    /**
     * BaseBean is an inner class, so the bean passed in was created from some MarketProdResponse,
     * not necessarily this one; the reference is stored as given, and null is accepted.
     */
    public MarketProdResponse(BaseBean data) {
        this.data = data;
    }

    /**
     * There is no initializer, so the value assigned by the constructor above stays in place even
     * though the field is declared after it.
     */
    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    /**
     * Creating one in code needs an existing response: build new MarketProdResponse(null), then
     * outer.new BaseBean(), then pass it to setData.
     */
    public class BaseBean {

        /**
         * setGoodsList stores the given list itself, so later edits to that list show up here.
         */
        private List<ListBean> goodsList;
        private String moduleUrl;

        public List<ListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<ListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public String getModuleUrl() {
            return moduleUrl;
        }

        public class ListBean {

            /**
             * goodsId and id are separate identifiers, and only goodsId can be changed after
             * parsing.
             */
            private String goodsId;

            private String id;
            private String imgName;
            private String imgPath;
            private String activity_tag;
            private String goodsName;
            private String storePrice;
            private String goodsPrice;
            /**
             * Four price strings sit side by side (storePrice, goodsPrice, currentPrice,
             * activity_price); nothing here chooses among them or parses them, so "9.9" stays text
             * until a caller converts it.
             */
            private String currentPrice;
            private String recomend;
            private String goods_inventory;
            private String activity_price;
            private String activity_title;
            private String activity_type;

            private String saleNum ;   //商品销售量

            public String getId() {
                return id;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getImgName() {
                return imgName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getStorePrice() {
                return storePrice;
            }

            public void setStorePrice(String storePrice) {
                this.storePrice = storePrice;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getRecomend() {
                return recomend;
            }

            public void setRecomend(String recomend) {
                this.recomend = recomend;
            }

            public String getGoods_inventory() {
                return goods_inventory;
            }

            public void setGoods_inventory(String goods_inventory) {
                this.goods_inventory = goods_inventory;
            }

            public String getActivity_price() {
                return activity_price;
            }

            public void setActivity_price(String activity_price) {
                this.activity_price = activity_price;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
            }

            public String getActivity_tag() {
                return activity_tag;
            }

            public void setActivity_tag(String activity_tag) {
                this.activity_tag = activity_tag;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
            }
        }
    }
}
