/*
 * Holds an rid and an estateid as strings, both null until set.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class RepairUnResponse implements Serializable {

    private String rid;
    /**
     * Stored separately from rid; no link between the two values is checked here.
     */
    private String estateid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }
}
