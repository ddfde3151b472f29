/*
 * Holds a single communityid string, which stays null until setCommunityid is called.
 */
package com.tortenor.property.entities.request;

public class CommunityIdRequestEntity {
    private String communityid;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
