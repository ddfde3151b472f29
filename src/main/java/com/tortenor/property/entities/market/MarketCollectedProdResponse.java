/*
 * Models a list of collected goods entries. Each ListBean has an id, a type, a local selection
 * flag and a GoodsBean with the goods' text, price, stock, sales and recommendation fields, a
 * main-photo GoodsImg and a GoodsStore for its shop. ListBean is a static nested class, so entries
 * can be created without a response instance. GoodsBean, GoodsImg and GoodsStore are inner
 * classes, each holding a reference to its enclosing object. Unlike most reply classes here,
 * GoodsBean and GoodsStore expose setters for nearly every field, so callers can patch values in
 * place.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketCollectedProdResponse extends MarketBaseResponse {
    public List<ListBean> getData() {
        return data;
    }

    private List<ListBean> data;

    public static class ListBean{
        //当前商品是否被选中
        private boolean isChecked = false;

        /**
         * A fresh entry starts unselected because the field is initialised to false; the state
         * lives only in this object, so a new list built from another reply starts unselected
         * again.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        private String id;
        private String type;
        private GoodsBean goods;

      /**
       * Declared inside ListBean as an inner class, so every GoodsBean belongs to one ListBean
       * instance. The closing braces show that GoodsImg and GoodsStore below are in turn declared
       * inside GoodsBean, despite their shallower indentation.
       */
      public class GoodsBean {

          public GoodsImg getGoods_main_photo() {
              return goods_main_photo;
          }

          public String getParameter() {
              return parameter;
          }

          public void setParameter(String parameter) {
              this.parameter = parameter;
          }



        private String parameter;

        /**
         * Write this value with setFavorited and read it with getFavorite; the two accessor names
         * differ.
         */
        public String getFavorite() {
            return favorite;
        }

        public void setFavorited(String favorite) {
            this.favorite = favorite;
        }

        private String favorite;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String id;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        private String goods_name;

        public String getGoods_details() {
            return goods_details;
        }

        public void setGoods_details(String goods_details) {
            this.goods_details = goods_details;
        }

        private String goods_details;

        /**
         * goods_price and store_price are two separate price strings; nothing here compares them
         * or chooses between them.
         */
        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        private String goods_price;

        public String getStore_price() {
            return store_price;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }

        private String store_price;

        /**
         * Stock and sales counts are strings, so a numeric check such as stock greater than zero
         * needs parsing first, and a null value must be handled before parsing.
         */
        public String getGoods_inventory() {
            return goods_inventory;
        }

        public void setGoods_inventory(String goods_inventory) {
            this.goods_inventory = goods_inventory;
        }

        private String goods_inventory;

        public String getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(String goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        private String goods_salenum;

        public String getGoods_volume() {
            return goods_volume;
        }

        public void setGoods_volume(String goods_volume) {
            this.goods_volume = goods_volume;
        }

        private String goods_volume;

        /**
         * Both recommendation flags are strings, and this class does not check their values.
         */
        public String getStore_recommend() {
            return store_recommend;
        }

        public void setStore_recommend(String store_recommend) {
            this.store_recommend = store_recommend;
        }

        private String store_recommend;

        public String getGoods_recommend() {
            return goods_recommend;
        }

        public void setGoods_recommend(String goods_recommend) {
            this.goods_recommend = goods_recommend;
        }

        private String goods_recommend;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        private String sort;

        public String getGoods_collect() {
            return goods_collect;
        }

        public void setGoods_collect(String goods_collect) {
            this.goods_collect = goods_collect;
        }

        private String goods_collect;


        public GoodsStore getGoods_store() {
            return goods_store;
        }

        public void setGoods_store(GoodsStore goods_store) {
            this.goods_store = goods_store;
        }

        /**
         * goods_store has a setter but goods_main_photo does not, so through this class's methods
         * the photo object can only be read, not replaced; both stay null until set.
         */
        private GoodsStore goods_store;
        private GoodsImg goods_main_photo;
        /**
         * Image metadata for the main photo; size and width are strings, and no height is kept.
         */
        public class GoodsImg{
            private String name;
            private String path;
            private String size;
            private String width;

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            public String getSize() {
                return size;
            }

            public String getWidth() {
                return width;
            }

        }

        /**
         * Shop fields are all strings with public setters, so a caller can change, say, the store
         * name on one GoodsStore without touching any other entry's copy.
         */
        public class GoodsStore{
            public String getStore_logo() {
                return store_logo;
            }

            public void setStore_logo(String store_logo) {
                this.store_logo = store_logo;
            }

            private String store_logo;

            public String getStoreType() {
                return storeType;
            }

            public void setStoreType(String storeType) {
                this.storeType = storeType;
            }

            private String storeType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            private String id;

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            private String store_name;

            public String getStore_ower() {
                return store_ower;
            }

            public void setStore_ower(String store_ower) {
                this.store_ower = store_ower;
            }

            private String store_ower;

            public String getStore_telephone() {
                return store_telephone;
            }

            public void setStore_telephone(String store_telephone) {
                this.store_telephone = store_telephone;
            }

            private String store_telephone;

            public String getStore_address() {
                return store_address;
            }

            public void setStore_address(String store_address) {
                this.store_address = store_address;
            }

            private String store_address;


        }
        }
    }
}
