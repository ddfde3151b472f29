/*
 * Carries the data for completing a user's profile by entering a property code instead of photos:
 * user identifier, nickname, head photo, the code itself, sex and a recommending phone number. It
 * matches the certificate-photo request except that housevalidatecode replaces the community id
 * and both photo lists. Getters and setters store and return values as given, with no validation.
 */
package com.tortenor.property.entities.request;

/**
 * 完善个人信息（房产证号）请求体
 */
public class PerfectByHouseCodeRequestEntity {
    private String cidentifier;// 16进制用户id
    private String nickname;// 用户昵称
    private String headphoto;
    private String housevalidatecode;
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

    public String getHousevalidatecode() {
        return housevalidatecode;
    }

    public void setHousevalidatecode(String housevalidatecode) {
        this.housevalidatecode = housevalidatecode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
