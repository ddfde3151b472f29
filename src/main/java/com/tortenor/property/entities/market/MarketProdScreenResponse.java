/*
 * Models a market response whose data holds two lists, store-type entries and price-range strings,
 * under one BaseBean. A caller reads getData(), then walks getStoreTypes() and getPriceRange(). A
 * list field that was never assigned is null, so check both before iterating.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketProdScreenResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    /**
     * This is an inner (non-static) class, so every instance is tied to an enclosing
     * MarketProdScreenResponse and cannot be created without one. It exposes getters only.
     */
    public class BaseBean {

        private List<ListBean> storeTypes;
        private List<String> priceRange;

        public List<ListBean> getStoreTypes() {
            return storeTypes;
        }

        public List<String> getPriceRange() {
            return priceRange;
        }

        /**
         * Nested one level deeper, so each entry needs an enclosing BaseBean. It carries both id
         * and storeTypeId as separate strings.
         */
        public class ListBean {
            private String id;
            private String storeType;
            private String descs;
            private String storeTypeId;//店铺类型id

            public String getId() {
                return id;
            }

            public String getStoreType() {
                return storeType;
            }

            public String getDescs() {
                return descs;
            }

            public String getStoreTypeId() {
                return storeTypeId;
            }
        }


    }
}
