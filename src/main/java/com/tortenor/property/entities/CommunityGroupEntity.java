/*
 * Pairs a city name with the community entries grouped under it. It is a plain holder with no
 * Parcel support, unlike the CommunityEntity objects it lists.
 */
package com.tortenor.property.entities;

import java.util.List;

public class CommunityGroupEntity {

    public CommunityGroupEntity() {
    }

    /**
     * Keeps the list reference it is given, so later changes to that list show up in this group.
     */
    public CommunityGroupEntity(String cityName, List<CommunityResponseEntity.CommunityEntity> communityChildList) {
        this.cityName = cityName;
        this.communityChildList = communityChildList;
    }

    private String cityName;
    private List<CommunityResponseEntity.CommunityEntity> communityChildList;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<CommunityResponseEntity.CommunityEntity> getCommunityChildList() {
        return communityChildList;
    }

    public void setCommunityChildList(List<CommunityResponseEntity.CommunityEntity> communityChildList) {
        this.communityChildList = communityChildList;
    }
}
