/*
 * Plain request body with three setters and no getters; each value goes out as the caller set it,
 * and a field that was never set stays null.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * Sends an invitation to a household member again.
 */
public class InvitationRepeatRequest {

    private String phone;
    private String manageAccount;
    private String householdSerial;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
