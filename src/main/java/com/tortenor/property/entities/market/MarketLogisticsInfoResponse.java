/*
 * Holds shipment tracking from the market API: carrier name, shipment code, status and phone, plus
 * an ordered list of time-and-text tracking entries; only setData changes anything after parsing.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketLogisticsInfoResponse extends MarketBaseResponse {

    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    public class BaseBean {

        private String companyName;
        private String shipCode;
        private String status;
        private String phone;
        /**
         * This field is also named data, so response.getData().getData() yields this entry list,
         * which stays null when the payload omits it.
         */
        private List<DataInfo> data; //订单快递详情

        public String getCompanyName() {
            return companyName;
        }

        public String getShipCode() {
            return shipCode;
        }

        public String getStatus() {
            return status;
        }

        public String getPhone() {
            return phone;
        }

        public List<DataInfo> getData() {
            return data;
        }

        public class DataInfo{
            private String time;
            private String context;

            public String getContext() {
                return context;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
