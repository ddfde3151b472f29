/*
 * Request body with RevID, PaidMoney and TradingID, each held as a string. Gson writes them under
 * those exact field names and leaves out null fields by default.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeePaymentReqEntity {

    private String RevID;
    private String PaidMoney;
    private String TradingID;

    public String getRevID() {
        return RevID;
    }

    public void setRevID(String RevID) {
        this.RevID = RevID;
    }

    public String getPaidMoney() {
        return PaidMoney;
    }

    public void setPaidMoney(String PaidMoney) {
        this.PaidMoney = PaidMoney;
    }

    public String getTradingID() {
        return TradingID;
    }

    public void setTradingID(String TradingID) {
        this.TradingID = TradingID;
    }
}
