/*
 * Holds a history list of fee payments. Each record has an rid, house name, amount, integral
 * count, order time, pay type and a list of Goods items. Goods is nested in the outer class rather
 * than in the record, so code names it MaintenanceFeeHistoryResponseEntity.Goods.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class MaintenanceFeeHistoryResponseEntity implements Serializable {

    /**
     * Null until set; the getter returns the stored list, not a copy.
     */
    private List<MaintenanceFeeHistoryResponse> list;

    public List<MaintenanceFeeHistoryResponse> getList() {
        return list;
    }

    public void setList(List<MaintenanceFeeHistoryResponse> list) {
        this.list = list;
    }

    public static class MaintenanceFeeHistoryResponse implements Serializable {

        private String rid;
        private String housename;
        /**
         * amount and integralnum are strings, so any sum or comparison needs parsing first, with
         * null and bad text handled by the caller.
         */
        private String amount;
        private String integralnum;
        private String ordertime;
        private String paytype;
        /**
         * Items making up the record; the record's amount is not derived from the items' cash
         * values here, so the two can disagree.
         */
        private List<Goods> goods;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getHousename() {
            return housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIntegralnum() {
            return integralnum;
        }

        public void setIntegralnum(String integralnum) {
            this.integralnum = integralnum;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }
    }

    /**
     * Serializable so that serializing a record with goods does not fail on these items.
     */
    public static class Goods implements Serializable {

        private String content;
        private String type;
        /**
         * Money kept as text, with no rounding or currency applied.
         */
        private String cash;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }
    }
}
