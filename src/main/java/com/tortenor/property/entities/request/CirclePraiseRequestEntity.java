/*
 * Holds four strings (rid, userid, liveid and type), each set through its own setter. No
 * constructor fills them and nothing checks them, so unset values stay null.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class CirclePraiseRequestEntity implements Serializable {

    private String rid;
    private String userid;
    private String liveid;
    private String type;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
