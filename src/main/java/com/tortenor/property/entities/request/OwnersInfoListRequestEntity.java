/*
 * Wraps one communityid string. The only constructor takes it as an argument, so there is no empty
 * constructor, and setCommunityid can replace the value later.
 */
package com.tortenor.property.entities.request;

public class OwnersInfoListRequestEntity {
    String  communityid;

    public OwnersInfoListRequestEntity(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
