/*
 * Request body holding only ResID, which Gson writes under that exact key.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeHouseReqEntity {

    private String ResID;

    public String getResID() {
        return ResID;
    }

    public void setResID(String ResID) {
        this.ResID = ResID;
    }
}
