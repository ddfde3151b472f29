package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

/**
 * Reply of buyer/getAreas: the areas (provinces, cities or zones) under one parent area.
 */
public class MarketProvinceResponse extends MarketBaseResponse {

    private List<BaseBean> data;

    public List<BaseBean> getData() {
        return data;
    }

    public static class BaseBean {
        private String id;
        private String areaName;

        public String getId() {
            return id;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
