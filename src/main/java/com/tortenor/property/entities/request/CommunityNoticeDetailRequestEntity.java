/*
 * Carries a single rid string, set either by the one-argument constructor or by the setter.
 * Without either, it stays null.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class CommunityNoticeDetailRequestEntity implements Serializable {

    private String rid;

    public CommunityNoticeDetailRequestEntity() {
    }

    public CommunityNoticeDetailRequestEntity(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
