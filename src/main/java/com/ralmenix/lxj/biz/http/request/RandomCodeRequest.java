/*
 * Plain request body for a verification-code request, with setters only. Every field, smsSendLimit
 * included, is a String, so a limit is given as text such as "5" and is not checked here; fields
 * that are never set stay null.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * Asks the server to text a verification code to a phone.
 */
public class RandomCodeRequest {

    private String flag;
    private String manageAccount;
    private String phone;
    private String householdSerial;
    private String type;
    /**
     * Text, not a number, and this class applies no range check to it.
     */
    private String smsSendLimit;
    private String picRandom;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSmsSendLimit(String smsSendLimit) {
        this.smsSendLimit = smsSendLimit;
    }

    public void setPicRandom(String picRandom) {
        this.picRandom = picRandom;
    }
}
