/*
 * Wraps the reply to building an order. Its data gives an order id, a line type and a total price,
 * all as read-only strings, in a Serializable inner class.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;

public class MarketBuildOrderResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean implements Serializable{
        public String getOrderId() {
            return orderId;
        }

        public String getLineType() {
            return lineType;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        private String orderId,lineType,totalPrice;
    }
}
