/*
 * Body carrying a user account, household QR data and a bind type, all fixed by the constructor in
 * that order.
 */
package com.ralmenix.lxj.biz.http.request;

public class ValidQrcHouseholdRequest {
    // {"userAccount":"","qrcHouseholdData":"","bindType":""}
    String userAccount;
    String qrcHouseholdData;
    String bindType;

    public ValidQrcHouseholdRequest(String userAccount, String qrcHouseholdData, String bindType) {
        this.userAccount = userAccount;
        this.qrcHouseholdData = qrcHouseholdData;
        this.bindType = bindType;
    }
}
