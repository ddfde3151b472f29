/*
 * Carries a community id and two lists of photo strings, each null until its setter runs. The list
 * setters keep the caller's list, so the getters return that same list and any later edits to it
 * appear here.
 */
package com.tortenor.property.entities.request;

import java.util.List;

public class CommunityCerBoundRequestEntity {
    private String communityid;
    private List<String> housecerphotos;
    private List<String> idcardphotos;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public List<String> getHousecerphotos() {
        return housecerphotos;
    }

    public void setHousecerphotos(List<String> housecerphotos) {
        this.housecerphotos = housecerphotos;
    }

    public List<String> getIdcardphotos() {
        return idcardphotos;
    }

    public void setIdcardphotos(List<String> idcardphotos) {
        this.idcardphotos = idcardphotos;
    }
}
