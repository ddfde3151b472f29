/*
 * Carries the data for completing a user's profile with property certificate photos: user
 * identifier, nickname, head photo, community, certificate and ID card photo lists, sex and a
 * recommending phone number. Each field has a plain getter and setter with no checks, so null or
 * empty values pass through unchanged.
 */
package com.tortenor.property.entities.request;

import java.util.List;

/**
 * 完善个人信息（房产证）请求体
 */
public class PerfectByHouseCertRequestEntity {
    private String cidentifier;// 16进制用户id
    private String nickname;// 用户昵称
    private String headphoto;
    private String communityid;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list are visible through the getter.
     */
    private List<String> housecerphotos;
    /**
     * Stored and returned the same way as housecerphotos, as the caller's own list.
     */
    private List<String> idcardphotos;
    private String sex;
    private String recommendphone;

    public String getRecommendphone() {
        return recommendphone;
    }

    public void setRecommendphone(String recommendphone) {
        this.recommendphone = recommendphone;
    }

    public String getCidentifier() {
        return cidentifier;
    }

    public void setCidentifier(String cidentifier) {
        this.cidentifier = cidentifier;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
