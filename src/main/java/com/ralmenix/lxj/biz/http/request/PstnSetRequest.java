/*
 * Mutable body switching calls for a pstn: manager account and household serial identify the
 * household, and isAllowCall carries the switch value.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 电话开关请求
 */
public class PstnSetRequest {
    // {"pstn":"","manageAccount":"","householdSerial":"","isAllowCall":""}
    String pstn;
    String manageAccount;
    String householdSerial;
    /**
     * isAllowCall is a String, not a boolean, so its value is whatever the caller writes; nothing
     * here converts or checks it.
     */
    String isAllowCall;

    public String getPstn() {
        return pstn;
    }

    public void setPstn(String pstn) {
        this.pstn = pstn;
    }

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

    public String getIsAllowCall() {
        return isAllowCall;
    }

    public void setIsAllowCall(String isAllowCall) {
        this.isAllowCall = isAllowCall;
    }
}
