/*
 * Holds the list of followed people, each with user id, nickname, phone and photo strings. The
 * outer class only wraps that list, and getAttents returns the stored list itself, so a caller
 * that changes it changes this object.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class AttentionFriendEntity implements Serializable {

    private List<AttentionPerson> attents;

    public List<AttentionPerson> getAttents() {
        return attents;
    }

    public void setAttents(List<AttentionPerson> attents) {
        this.attents = attents;
    }

    /**
     * One followed person; no field is checked, so any of them may be null if never set.
     */
    public static class AttentionPerson implements Serializable {

        private String userid;
        private String nickname;
        private String phone;
        private String photo;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
