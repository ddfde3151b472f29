/*
 * Wraps the house id that is checked before a business user pays property fees for that house.
 */
package com.tortenor.property.entities.request;

/**
 * 物业费用-企业用户交费前验证请求体
 */
public class PropertyMgmtFeeValidateReqEntity {
    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
