/*
 * Wraps a DataBean holding only payUrl; DataBean is an inner class, so each one belongs to an
 * enclosing MarketPayResultResponse.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class MarketPayResultResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean implements Serializable{

        private String payUrl;

        public String getPayUrl() {
            return payUrl;
        }

    }
}
