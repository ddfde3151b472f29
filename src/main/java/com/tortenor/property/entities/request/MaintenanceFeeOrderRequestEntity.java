/*
 * Combines a houseid, an amount, a tel and a list of MaintenanceFeeResponseEntity.ResponseEntity
 * items. The amount is a string, so nothing here sums the items or compares them with it. The two
 * can disagree without any error.
 */
package com.tortenor.property.entities.request;

import com.tortenor.property.entities.MaintenanceFeeResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MaintenanceFeeOrderRequestEntity implements Serializable {

    private String houseid;
    private String amount;
    private String tel;
    /**
     * Typed as ArrayList rather than List, so callers must pass an ArrayList. Because the class is
     * Serializable, serializing it succeeds only if every element in the list is serializable too.
     */
    private ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> propertys;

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

    public ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> getPropertys() {
        return propertys;
    }

    public void setPropertys(ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> propertys) {
        this.propertys = propertys;
    }
}
