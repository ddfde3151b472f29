/*
 * Carries one rid string, given to the one-argument constructor or the setter. The no-argument
 * constructor leaves it null.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class CommunityNewDetailRequestEntity implements Serializable {

    private String rid;

    public CommunityNewDetailRequestEntity() {
    }

    public CommunityNewDetailRequestEntity(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
