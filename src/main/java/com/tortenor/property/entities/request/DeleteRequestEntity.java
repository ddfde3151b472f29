/*
 * Pairs an rid with a carryoverdata string, both set through plain setters. Either one stays null
 * if its setter is never called.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class DeleteRequestEntity implements Serializable {

    private String rid;
    private String carryoverdata;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }
}
