/*
 * Wraps one recordid string, set either by the one-argument constructor or later by setRecordid
 * after the empty constructor.
 */
package com.tortenor.property.entities.request;

public class HouseInspectionDetailRequestEntity {
    String recordid;

    public HouseInspectionDetailRequestEntity(String recordid) {
        this.recordid = recordid;
    }

    public HouseInspectionDetailRequestEntity() {
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
}
