/*
 * Pairs an rid with a type string. Both start null and are stored exactly as set, with no check on
 * allowed values.
 */
package com.tortenor.property.entities.request;

public class SecondHandCollectRequest {
    private String rid;
    private String type;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
