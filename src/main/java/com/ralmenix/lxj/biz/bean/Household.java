/*
 * Holds one household terminal record with ten string fields, such as category, flag, alias,
 * serial, user type and expiry date, each exposed through a getter and setter. It is Serializable
 * so it can be passed around as a serialized object, and toString prints every field for logging.
 */
package com.ralmenix.lxj.biz.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming a field changes it, and copies serialized before the change no longer read back.
 */
public class Household implements Serializable {
    private String category;
    private String flag;
    private String householdAliasName;
    private String isAllowCall;
    private String isConfigUpgrade;
    private String serial;
    private String subAccount;
    private String terminalName;
    private String userType;
    private String validDate;//到期时间

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getHouseholdAliasName() {
        return householdAliasName;
    }

    public void setHouseholdAliasName(String householdAliasName) {
        this.householdAliasName = householdAliasName;
    }

    public String getIsAllowCall() {
        return isAllowCall;
    }

    public void setIsAllowCall(String isAllowCall) {
        this.isAllowCall = isAllowCall;
    }

    public String getIsConfigUpgrade() {
        return isConfigUpgrade;
    }

    public void setIsConfigUpgrade(String isConfigUpgrade) {
        this.isConfigUpgrade = isConfigUpgrade;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Lists all ten fields in declaration order, each value wrapped in single quotes. A null field
     * prints as 'null' and cannot be told apart from the text null. For a record with only serial
     * set to 7, the output starts Household{category='null', flag='null' and shows serial='7'.
     */
    @Override
    public String toString() {
        return "Household{" + "category='" + category + '\'' + ", flag='" + flag + '\'' + ", householdAliasName='"
                + householdAliasName + '\'' + ", isAllowCall='" + isAllowCall + '\'' + ", isConfigUpgrade='"
                + isConfigUpgrade + '\'' + ", serial='" + serial + '\'' + ", subAccount='" + subAccount + '\''
                + ", terminalName='" + terminalName + '\'' + ", userType='" + userType + '\'' + ", validDate='"
                + validDate + '\'' + '}';
    }
}
