/*
 * A plain Serializable request body holding three strings: phone, type and imgvalidator. It has no
 * logic.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class SmsValidatorRequestEntity implements Serializable {

    private String phone;
    private String type;
    private String imgvalidator;

    public SmsValidatorRequestEntity() {
    }

    /**
     * Fills all three fields at once, the same as calling each setter. Nothing is checked, so null
     * or empty strings are stored as given.
     */
    public SmsValidatorRequestEntity(String phone, String type, String imgvalidator) {
        this.phone = phone;
        this.type = type;
        this.imgvalidator = imgvalidator;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgvalidator() {
        return imgvalidator;
    }

    public void setImgvalidator(String imgvalidator) {
        this.imgvalidator = imgvalidator;
    }
}
