package com.tortenor.property.entities;

import com.easemob.chat.EMContact;

import java.io.Serializable;

public class EaseMobUser extends EMContact implements Serializable {

    private String avatar;
    private String header;

    public EaseMobUser() {
    }

    public EaseMobUser(String username) {
        super(username);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
