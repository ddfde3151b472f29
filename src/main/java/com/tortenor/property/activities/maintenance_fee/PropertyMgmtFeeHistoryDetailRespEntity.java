/*
 * Holds one line of a payment's detail, which Gson parses from each element of the JSON array the
 * detail screen receives. JSON keys must match the field names exactly, including case.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeHistoryDetailRespEntity {

    private String Money;
    /**
     * Typed Object, so any JSON value here, including null, a number or a nested object, is
     * accepted without a parse error.
     */
    private Object Sign;
    private String IPItemName;
    private String RepYears;

    public String getIPItemName() {
        return IPItemName;
    }

    public void setIPItemName(String IPItemName) {
        this.IPItemName = IPItemName;
    }

    public String getRepYears() {
        return RepYears;
    }

    public void setRepYears(String RepYears) {
        this.RepYears = RepYears;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public Object getSign() {
        return Sign;
    }

    public void setSign(Object Sign) {
        this.Sign = Sign;
    }
}
