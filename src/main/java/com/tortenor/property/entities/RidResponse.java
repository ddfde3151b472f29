/*
 * Wraps a single rid string, given through the constructor or the setter and null by default.
 */
package com.tortenor.property.entities;

public class RidResponse {
    private String rid;

    public RidResponse() {
    }

    public RidResponse(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
