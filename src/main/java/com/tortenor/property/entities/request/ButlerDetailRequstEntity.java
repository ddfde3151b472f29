/*
 * Carries one staffid string, given through the one-argument constructor or the setter. The
 * no-argument constructor leaves it null.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class ButlerDetailRequstEntity implements Serializable {
    public ButlerDetailRequstEntity() {
    }

    public ButlerDetailRequstEntity(String staffid) {
        this.staffid = staffid;
    }

    private String staffid;

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }
}
