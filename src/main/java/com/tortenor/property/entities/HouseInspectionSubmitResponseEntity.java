/*
 * Holds the rid returned for a submitted inspection, with a one-argument constructor and a
 * no-argument one for filling it later through the setter.
 */
package com.tortenor.property.entities;

/**
 * 房屋验收提交响应实体类
 */
public class HouseInspectionSubmitResponseEntity {
    // Rid（验收信息id）
    String rid;

    public HouseInspectionSubmitResponseEntity(String rid) {
        this.rid = rid;
    }

    public HouseInspectionSubmitResponseEntity() {
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
