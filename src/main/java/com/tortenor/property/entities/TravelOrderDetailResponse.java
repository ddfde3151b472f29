/*
 * Holds an order-level status and linestatus with a list of TravelOrderDetail entries, each having
 * its own status, orderdetailid, name and identityno. The outer and inner status fields are
 * independent: setting one never updates another, so a detail's status may differ from the outer
 * one.
 */
package com.tortenor.property.entities;

import java.util.List;

public class TravelOrderDetailResponse {
    private String status;
    private String linestatus;
    private List<TravelOrderDetail> details;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLinestatus() {
        return linestatus;
    }

    public void setLinestatus(String linestatus) {
        this.linestatus = linestatus;
    }

    public List<TravelOrderDetail> getDetails() {
        return details;
    }

    public void setDetails(List<TravelOrderDetail> details) {
        this.details = details;
    }

    public static class TravelOrderDetail {
        private String status;
        private String orderdetailid;
        private String name;
        /**
         * Kept as text, which preserves leading zeros and non-digit characters that a numeric type
         * would drop or reject.
         */
        private String identityno;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrderdetailid() {
            return orderdetailid;
        }

        public void setOrderdetailid(String orderdetailid) {
            this.orderdetailid = orderdetailid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdentityno() {
            return identityno;
        }

        public void setIdentityno(String identityno) {
            this.identityno = identityno;
        }
    }
}
