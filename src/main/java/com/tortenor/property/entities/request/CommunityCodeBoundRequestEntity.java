/*
 * Wraps one housevcode string. The empty constructor leaves it null, while the one-argument
 * constructor sets it at creation so no setter call is needed.
 */
package com.tortenor.property.entities.request;

public class CommunityCodeBoundRequestEntity {
    private String housevcode;

    public CommunityCodeBoundRequestEntity() {
    }

    public CommunityCodeBoundRequestEntity(String housevcode) {
        this.housevcode = housevcode;
    }

    public String getHousevcode() {
        return housevcode;
    }

    public void setHousevcode(String housevcode) {
        this.housevcode = housevcode;
    }
}
