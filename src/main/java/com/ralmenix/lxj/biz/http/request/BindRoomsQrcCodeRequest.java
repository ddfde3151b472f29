/*
 * Mutable body for binding a room by QR code: manager account, household serial, name and contact,
 * plus a random code, each a string set through its own setter and left null if never set.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 二维码绑定房
 */
public class BindRoomsQrcCodeRequest {
    // {"manageAccount":"","householdSerial":"","householdName":"","householdContact":"","randomCode":""}
    String manageAccount;
    /**
     * Fields are package-private, so classes in this package can also set them directly without
     * the setters.
     */
    String householdSerial;
    String householdName;
    String householdContact;
    String randomCode;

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

    public String getHouseholdName() {
        return householdName;
    }

    public void setHouseholdName(String householdName) {
        this.householdName = householdName;
    }

    public String getHouseholdContact() {
        return householdContact;
    }

    public void setHouseholdContact(String householdContact) {
        this.householdContact = householdContact;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }
}
