/*
 * Reply to validating a phone number from a scanned code, listing each matching household with its
 * address, name and serial.
 */
package com.ralmenix.lxj.biz.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码校验手机号
 */
public class ValidQrcPhoneResponse extends BaseCodeResponse implements Serializable {

    /**
     * The field is public and also sits behind getValidList and setValidList, and both paths reach
     * the same list. Under Java serialization, the code, result and reason fields come from the
     * non-serializable BaseCodeResponse and BaseResponse, so they are not written and read back as
     * null.
     */
    public List<ValidQrcPhone> validList;

    public List<ValidQrcPhone> getValidList() {
        return validList;
    }

    public void setValidList(List<ValidQrcPhone> validList) {
        this.validList = validList;
    }

    public static class ValidQrcPhone implements Serializable {
        String householdAddress;
        String householdName;
        String householdSerial;

        public String getHouseholdName() {
            return householdName;
        }

        public void setHouseholdName(String householdName) {
            this.householdName = householdName;
        }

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
    }

}
