/*
 * Holds a list of product summaries, each a ListEntity of nine strings, fewer than the detail
 * entity has. Its setters and getters store and return values unchanged.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ShopListEntity {

    /**
     * Null until setList is called; getList returns the same list.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }
    public List<ListEntity> getList() {
        return list;
    }
    /**
     * No constructor is declared, so the implicit no-argument constructor leaves every field null
     * until its setter runs.
     */
    public static class ListEntity {
        private String rid;//：id
        private String name;//：商品名称
        private String photo;//：logo图
        private String norms;//：规格
        /**
         * iscommend and isnew are compared as text; a missing value stays null and does not
         * default to "0".
         */
        private String iscommend;//：是否推荐，0非推荐，1推荐
        private String isnew;//：是否为新品，0非新品，1新品
        private String originalprice;//：原价（市场价）
        private String price;//：卖价
        /**
         * usenum is a count kept as text, so incrementing it or sorting by it requires parsing
         * first.
         */
        private String usenum;//：已购买数

        public void setRid(String rid) {
            this.rid = rid;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setPhoto(String photo) {
            this.photo = photo;
        }
        public void setNorms(String norms) {
            this.norms = norms;
        }
        public void setIscommend(String iscommend) {
            this.iscommend = iscommend;
        }
        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }
        public void setOriginalprice(String originalprice) {
            this.originalprice = originalprice;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public void setUsenum(String usenum) {
            this.usenum = usenum;
        }

        public String getRid() {
            return rid;
        }
        public String getName() {
            return name;
        }
        public String getPhoto() {
            return photo;
        }
        public String getNorms() {
            return norms;
        }
        public String getIscommend() {
            return iscommend;
        }
        public String getIsnew() {
            return isnew;
        }
        public String getOriginalprice() {
            return originalprice;
        }
        public String getPrice() {
            return price;
        }
        public String getUsenum() {
            return usenum;
        }
    }
}
