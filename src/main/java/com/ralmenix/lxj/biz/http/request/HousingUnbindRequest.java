/*
 * Mutable body for unbinding a household: manager account, household serial and a list of
 * sub-accounts, each set through setters and null until set.
 */
package com.ralmenix.lxj.biz.http.request;

import java.util.List;

public class HousingUnbindRequest {
    //{"manageAccount":"","subAccount":[],"householdSerial":""}
    private String manageAccount;
    private String householdSerial;
    private List<String> subAccount;

    public String getManageAccount() {
        return manageAccount;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public List<String> getSubAccount() {
        return subAccount;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public void setSubAccount(List<String> subAccount) {
        this.subAccount = subAccount;
    }
}
