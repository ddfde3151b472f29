package com.tortenor.property.entities.request;

import java.io.Serializable;

public class MaintenanceFeeOrderRequestEntity implements Serializable {

    private String houseid;
    private String amount;
    private String tel;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
