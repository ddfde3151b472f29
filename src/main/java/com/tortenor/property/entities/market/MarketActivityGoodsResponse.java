/*
 * Wraps a reply whose data object carries one read-only string, the activity type, on top of the
 * fields inherited from MarketBaseResponse.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

public class MarketActivityGoodsResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean{
        public String getActivityType() {
            return activityType;
        }

        private String activityType;
    }
}
