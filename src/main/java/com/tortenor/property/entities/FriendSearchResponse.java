/*
 * Carries the results of a friend search as a list of entries. Each entry has a user id, nickname,
 * phone, head photo and community name, all held as strings.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class FriendSearchResponse implements Serializable {

    /**
     * Null until set. An empty result and an unset one differ only in whether this is null or an
     * empty list.
     */
    private List<FriendEntity> list;

    public List<FriendEntity> getList() {
        return list;
    }

    public void setList(List<FriendEntity> list) {
        this.list = list;
    }

    /**
     * Must be Serializable as well, or serializing the outer list would fail once it holds
     * entries.
     */
    public static class FriendEntity implements Serializable {

        private String userid;
        private String nickname;
        private String phone;
        private String headphoto;
        private String communityname;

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

        public String getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }
    }
}
