/*
 * Holds one string id with plain accessors; it is Serializable so the object can be passed whole.
 */
package com.tortenor.property.entities.market;

import java.io.Serializable;

public class MarketUserInfoResponse implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
