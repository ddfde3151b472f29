/*
 * Pairs a userid with a type, both strings set through plain setters. The class defines no allowed
 * values for type.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class CancelAttentionRequestEntity implements Serializable {

    private String userid;
    private String type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
