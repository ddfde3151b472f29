package com.tortenor.property.entities.request;

import java.io.Serializable;

public class EditUserPhoneRequestEntity implements Serializable {

    private String imgvalidator;

    public String getImgvalidator() {
        return imgvalidator;
    }

    public void setImgvalidator(String imgvalidator) {
        this.imgvalidator = imgvalidator;
    }
}
