/*
 * Carries only an rid string, set through its setter because no constructor takes it.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class ActivityDetailRequestEntity implements Serializable {

    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
