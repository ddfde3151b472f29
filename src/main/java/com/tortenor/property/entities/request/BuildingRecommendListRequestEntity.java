/*
 * Carries a phone and a communityid, set together by the two-argument constructor or one at a time
 * through setters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class BuildingRecommendListRequestEntity implements Serializable {

    private String phone;
    private String communityid;

    /**
     * The no-argument constructor leaves both values null until the setters run.
     */
    public BuildingRecommendListRequestEntity() {
    }

    public BuildingRecommendListRequestEntity(String phone, String communityid) {
        this.phone = phone;
        this.communityid = communityid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
