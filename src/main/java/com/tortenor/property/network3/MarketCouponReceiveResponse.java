/*
 * Response model whose data object carries one msg string, read through getData().getMsg().
 */
package com.tortenor.property.network3;

public class MarketCouponReceiveResponse extends MarketBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean{
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
