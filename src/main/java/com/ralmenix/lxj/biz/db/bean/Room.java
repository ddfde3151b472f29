/*
 * Plain holder of one household's data. Its fields are protected rather than private, so
 * subclasses and classes in the same package can write them directly. From anywhere else only
 * areaOauthType, householdAddress and householdSerial can be changed, through their setters; the
 * rest can only be read.
 */
package com.ralmenix.lxj.biz.db.bean;

/**
 * A household (room) of an area, as the door server lists it; kept inside its Area.
 */
public class Room {

    /**
     * All eleven fields are Strings, dates and flags included, so valid, validDate, qrcCodeDate
     * and callState hold whatever text they were given and are not parsed here.
     */
    protected String valid;
    protected String callRegex;
    protected String dedicatedNumber;
    protected String validDate;
    protected String accountType;
    protected String accountIdentity;
    protected String areaOauthType;
    protected String householdAddress;
    protected String householdSerial;
    protected String qrcCodeDate;
    protected String callState;

    public String getValid() {
        return valid;
    }

    public String getCallRegex() {
        return callRegex;
    }

    public String getDedicatedNumber() {
        return dedicatedNumber;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountIdentity() {
        return accountIdentity;
    }

    public String getAreaOauthType() {
        return areaOauthType;
    }

    public void setAreaOauthType(String areaOauthType) {
        this.areaOauthType = areaOauthType;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public String getHouseholdSerial() {
        return householdSerial;
    }

    public void setHouseholdSerial(String householdSerial) {
        this.householdSerial = householdSerial;
    }

    public String getQrcCodeDate() {
        return qrcCodeDate;
    }

    public String getCallState() {
        return callState;
    }
}
