/*
 * Holds one family terminal's details as eight strings: call permission, alias and serial, area
 * name, sub-account, terminal name, upgrade flag and expiry date. Each field is package-visible
 * with a plain getter and setter. None is parsed or validated, so flags and dates keep whatever
 * text they were given.
 */
package com.ralmenix.lxj.biz.bean;

/**
 * 家庭机信息
 */
public class FamilyMachine {

    /**
     * isAllowCall	String		是否允许来电
     * householdAliasName	String		终端名字
     * householdSerial	String		终端编号
     * areaName	String		所在小区名称
     * subAccount	String			业主小号
     * terminalName	String			终端名字
     * isConfigUpgrade	String			是否需要升级
     * validDate	String		过期时间
     */
    String isAllowCall,householdAliasName,householdSerial,areaName,subAccount,terminalName,isConfigUpgrade,validDate;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getHouseholdAliasName() {
        return householdAliasName;
    }

    public void setHouseholdAliasName(String householdAliasName) {
        this.householdAliasName = householdAliasName;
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

    /**
     * Returns the upgrade flag as raw text, and callers decide which values mean an upgrade is
     * needed.
     */
    public String getIsConfigUpgrade() {
        return isConfigUpgrade;
    }

    public void setIsConfigUpgrade(String isConfigUpgrade) {
        this.isConfigUpgrade = isConfigUpgrade;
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

    /**
     * Returns the expiry date exactly as stored, with no date parsing, so its format is whatever
     * the setter was given.
     */
    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
