/*
 * Holds one houseid string, which is null until setHouseid is called.
 */
package com.tortenor.property.entities.request;

public class MaintenanceFeeRequestEntity {
    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
