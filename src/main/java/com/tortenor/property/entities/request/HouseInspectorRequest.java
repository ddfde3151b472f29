/*
 * Holds id and uesrid strings, each null until its setter runs; the accessors keep the uesrid
 * spelling.
 */
package com.tortenor.property.entities.request;

public class HouseInspectorRequest {
    private String id;
    private String uesrid;

    public String getUesrid() {
        return uesrid;
    }

    public void setUesrid(String uesrid) {
        this.uesrid = uesrid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
