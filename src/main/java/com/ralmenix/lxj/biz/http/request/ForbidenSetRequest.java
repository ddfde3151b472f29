/*
 * Plain request body for the do-not-disturb setting, with setters only and no getters or logic.
 * startTime, endTime and status are free text here, so the caller must produce any format the
 * server needs.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * Sets the do-not-disturb period of a household.
 */
public class ForbidenSetRequest {

    private String account;
    private String startTime;
    private String endTime;
    private String status;
    private String householdSerial;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }
}
