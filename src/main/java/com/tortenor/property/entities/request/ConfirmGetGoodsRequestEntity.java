/*
 * Pairs an rid with a status string through plain accessors. Nothing here restricts which status
 * text is allowed.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class ConfirmGetGoodsRequestEntity implements Serializable {

    private String rid;
    private String status;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
