/*
 * Wraps the single community id used when requesting the published property fee notice for that
 * community.
 */
package com.tortenor.property.entities.request;

/**
 * 物业缴费公示请求体
 */
public class PropertyMgmtFeePublicReqEntity {
    private String communityid;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
