/*
 * Models a list of address entries returned on top of MarketBaseResponse. Each ListBean is
 * read-only except for its default-address and checked values, which callers may change locally
 * after the list arrives. ListBean is a static nested class implementing Serializable, so one
 * entry can be created and serialized on its own, without an enclosing response.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MarketAddrListResponse extends MarketBaseResponse {
    public List<ListBean> getData() {
        return data;
    }

    private List<ListBean> data;

    public static class ListBean implements Serializable{
        public String getId() {
            return id;
        }

        public String getTrueName() {
            return trueName;
        }

        public String getArea_info() {
            return area_info;
        }

        public String getZip() {
            return zip;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(String defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public String getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(String isChecked) {
            this.isChecked = isChecked;
        }

        private String defaultAddress;

        /**
         * Starts as the string "0" rather than null, so getIsChecked returns a value even before
         * any setter runs, unless setIsChecked is later passed null.
         */
        private String isChecked = "0";
        /**
         * These strings have no setters and are null until written from outside the class.
         */
        private String id, trueName, area_info, area_id, zip, telephone, mobile;

    }
}
