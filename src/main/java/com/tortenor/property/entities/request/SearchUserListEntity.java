/*
 * Serializable bean with a single nickname string, used as given and null until set.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class SearchUserListEntity implements Serializable {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
