/*
 * Wraps one int status, which reads as 0 whenever it was never set.
 */
package com.tortenor.property.entities;

public class PropertyMgmtFeeValidateRespEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
