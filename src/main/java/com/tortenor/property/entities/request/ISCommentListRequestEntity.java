/*
 * Adds rid, liveid and carryoverdata strings to the fields inherited from BaseListRequestEntity.
 * Each starts null and is read and written only through its own accessors.
 */
package com.tortenor.property.entities.request;

public class ISCommentListRequestEntity extends BaseListRequestEntity {

    private String rid;

    private String liveid;

    private String carryoverdata;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getCarryoverdata() {
        return carryoverdata;
    }

    public void setCarryoverdata(String carryoverdata) {
        this.carryoverdata = carryoverdata;
    }
}
