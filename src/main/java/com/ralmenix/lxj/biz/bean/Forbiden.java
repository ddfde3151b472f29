/*
 * Plain serializable holder of one household's do-not-disturb setting, with a getter and setter
 * for each field. Nothing is checked, so every field keeps whatever text was set and starts as
 * null.
 */
package com.ralmenix.lxj.biz.bean;

import java.io.Serializable;

/**
 * Do-not-disturb setting of one household: status "1" on, period from start to end time.
 */
public class Forbiden implements Serializable {

    private String householdSerial;
    private String householdAddress;
    /**
     * Free text; nothing here checks it against "1" or any other value.
     */
    private String callStatus;
    /**
     * Start and end times are stored as strings as received; nothing here parses them or checks
     * their order.
     */
    private String startTime;
    private String endTime;

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
