/*
 * Holds liveid and tourid for a travel list request, each a String stored and returned without
 * checks.
 */
package com.tortenor.property.entities.request;

public class TravelListRequestEntity {
    private String liveid;
    private String tourid;

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getTourid() {
        return tourid;
    }

    public void setTourid(String tourid) {
        this.tourid = tourid;
    }
}
