/*
 * Reply to validating a household from a scanned code: a code plus one QrcHousehold, read and
 * written through plain getters and setters.
 */
package com.ralmenix.lxj.biz.http.response;

import java.io.Serializable;

/**
 * 扫码校验住户
 */
public class ValidQrcHouseholdResponse extends BaseCodeResponse {

    /**
     * Stays null until it is assigned; getHouseholdInfo returns it unchanged, so callers must
     * allow for null.
     */
    QrcHousehold householdInfo;

    public QrcHousehold getHouseholdInfo() {
        return householdInfo;
    }

    public void setHouseholdInfo(QrcHousehold householdInfo) {
        this.householdInfo = householdInfo;
    }

    /**
     * Household details from the scan: serial, name, contact, address, managing account and a bind
     * tip, each a plain string with its own getter and setter. This class implements Serializable
     * itself, but the outer reply does not. It can therefore go through Java serialization on its
     * own, and because every field is a String, no field stops that.
     */
    public static class QrcHousehold implements Serializable {

        String householdSerial;
        String householdName;
        String householdContact;
        String householdAddress;
        String manageAccount;
        String bindInfoTip;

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

        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public String getManageAccount() {
            return manageAccount;
        }

        public void setManageAccount(String manageAccount) {
            this.manageAccount = manageAccount;
        }

        public String getBindInfoTip() {
            return bindInfoTip;
        }

        public void setBindInfoTip(String bindInfoTip) {
            this.bindInfoTip = bindInfoTip;
        }
    }
}
