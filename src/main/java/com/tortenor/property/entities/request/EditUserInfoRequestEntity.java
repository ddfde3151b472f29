/*
 * Holds a type string and a value string behind plain getters and setters. Nothing here checks or
 * links the two fields, and both stay null until set.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class EditUserInfoRequestEntity implements Serializable {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
