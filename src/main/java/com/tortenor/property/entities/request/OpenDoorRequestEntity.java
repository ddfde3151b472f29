/*
 * Holds one housesId string, which is null until setHousesId is called.
 */
package com.tortenor.property.entities.request;

public class OpenDoorRequestEntity {
    private String housesId;

    public String getHousesId() {
        return housesId;
    }

    public void setHousesId(String housesId) {
        this.housesId = housesId;
    }
}
