/*
 * Carries a single string flag, showcouponcenter, inside data; the value is passed through as
 * received and is not converted to a boolean.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

/**
 * 是否显示领取优惠券中心
 */
public class MarketCheckCouponResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean {
        public String getShowcouponcenter() {
            return showcouponcenter;
        }

        private String showcouponcenter;
    }
}
