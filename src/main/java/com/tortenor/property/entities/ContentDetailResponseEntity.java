/*
 * Holds a content item's rid and rtime, both strings; rtime is stored as given, with no date
 * parsing.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class ContentDetailResponseEntity implements Serializable {

    private String rid;
    private String rtime;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }
}
