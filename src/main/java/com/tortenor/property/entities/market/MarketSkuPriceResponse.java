/*
 * Wraps one payload, a Bean with price, count and goods code beside the inherited base-response
 * fields. All three are strings, so callers must parse them before doing arithmetic.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;

public class MarketSkuPriceResponse extends MarketBaseResponse implements Serializable {

    private Bean data;

    public Bean getData() {
        return data;
    }

    /**
     * Inner, not static, so serializing a Bean also writes its enclosing MarketSkuPriceResponse.
     * That works only because the outer class is Serializable too.
     */
    public class Bean implements Serializable {

        private String price;
        private String count;
        private String goodsCode;

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }

        public String getGoodsCode() {
            return goodsCode;
        }
    }
}
