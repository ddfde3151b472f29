/*
 * Nests order entries in a list, and each entry nests its goods in another list, so reaching a
 * product name takes getList(), then getGoods() on an entry, then getName() on a good. Only
 * getters are declared, with no setters or constructors, so no method here assigns a field and
 * each value stays null unless it is filled from outside these methods.
 */
package com.tortenor.property.entities;

import java.util.List;

/**
 * The shop's order history: each order with its id (rid), house, time, pay type, status, amount and goods.
 */
public class ShopHistoryEntity {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String rid;
        private String housename;
        private String ordertime;
        private String paytype;
        private String status;
        private String amount;
        private List<GoodsEntity> goods;

        public String getRid() {
            return rid;
        }

        public String getHousename() {
            return housename;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        /**
         * Nested two levels deep, so outside code names it as
         * ShopHistoryEntity.ListEntity.GoodsEntity.
         */
        public static class GoodsEntity {
            private String name;
            private String productnum;
            private String productamount;

            public String getName() {
                return name;
            }

            public String getProductnum() {
                return productnum;
            }

            public String getProductamount() {
                return productamount;
            }
        }
    }
}
