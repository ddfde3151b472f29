/*
 * Holds a single resource id string with a getter, a setter, and a toString that prints it,
 * showing null when unset.
 */
package com.tortenor.property.activities.repairservice;

public class UserHouseBean {

    private String ResID;

    public String getResID() {
        return ResID;
    }

    public void setResID(String ResID) {
        this.ResID = ResID;
    }

    @Override
    public String toString() {
        return "UserHouseBean{" +
                "ResID='" + ResID + '\'' +
                '}';
    }
}
