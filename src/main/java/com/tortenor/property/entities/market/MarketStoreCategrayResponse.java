/*
 * Models the reply as a flat list of store categories, each an id and a category name, read
 * through getters only.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

/**
 * Reply of store_class/store_classify: the goods categories of one store.
 */
public class MarketStoreCategrayResponse extends MarketBaseResponse {

    /**
     * Null if the reply carries no data list, so callers should check before iterating.
     */
    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean {
        private String id;
        private String categoryName;

        public String getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
