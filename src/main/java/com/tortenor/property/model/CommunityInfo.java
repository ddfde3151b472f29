package com.tortenor.property.model;

/**
 * EventBus event: the community with this id has become the current one.
 */
public class CommunityInfo {

    private final String communityId;

    public CommunityInfo(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }
}
