/*
 * Wraps the single community id sent when asking which payment methods that community's property
 * fee accepts.
 */
package com.tortenor.property.entities.request;

/**
 * 物业管理费用-获取物业管理费缴费方式请求体
 */
public class PropertyMgmtFeePayTypeReqEntity {
    private String communityid;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
