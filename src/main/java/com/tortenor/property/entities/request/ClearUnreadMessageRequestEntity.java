/*
 * Carries one type string through plain accessors; the class defines no allowed values.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class ClearUnreadMessageRequestEntity implements Serializable {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
