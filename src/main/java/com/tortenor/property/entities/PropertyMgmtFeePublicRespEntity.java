/*
 * Holds one prepay string with a plain getter and setter.
 */
package com.tortenor.property.entities;

/**
 *  Desc: 物业服务费缴费、公用服务费缴费-响应实体类
 */

public class PropertyMgmtFeePublicRespEntity {
    private String prepay;

    public String getPrepay() {
        return prepay;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }
}
