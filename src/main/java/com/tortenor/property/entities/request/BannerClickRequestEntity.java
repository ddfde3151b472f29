/*
 * Request body for a banner click with banner id, community name and nickname, all set through
 * setters. toString() renders the three values, each wrapped in single quotes, so empty and null
 * values stay visible in logs.
 */
package com.tortenor.property.entities.request;

public class BannerClickRequestEntity {
    private String bannerid;
    private String communityname;
    private String nickname;

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example bannerid='null', and
        // an empty one as bannerid=''.
        return "BannerClickRequestEntity{" +
                "bannerid='" + bannerid + '\'' +
                ", communityname='" + communityname + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
