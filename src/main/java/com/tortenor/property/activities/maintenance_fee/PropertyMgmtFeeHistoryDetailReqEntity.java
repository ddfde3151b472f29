/*
 * Request body for the payment detail call: the detail screen sets FnPaidID, and Gson turns the
 * object into the p7 JSON with the field names as keys.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeHistoryDetailReqEntity {

    private String Trading;
    private String FnPaidID;

    public String getFnPaidID() {
        return FnPaidID;
    }

    public void setFnPaidID(String FnPaidID) {
        this.FnPaidID = FnPaidID;
    }

    public String getTrading() {
        return Trading;
    }

    public void setTrading(String Trading) {
        this.Trading = Trading;
    }
}
