/*
 * Holds the outcome of an authentication request as three strings: a fault code, a fault text and
 * a platform category. The class declares no constructor, so all three start null and get values
 * only through their setters.
 */
package com.ralmenix.vdoortr.models.response;

/**
 * Response to an authentication request.
 */
public class AuthenticationRequestRsp extends BaseResponseModel {
    /**
     * State code
     */
    private String faultCode;
    /**
     * Status description
     */
    private String faultText;
    /**
     * Backend platform category
     */
    private String platformCategory;

    public String getFaultText() {
        return faultText;
    }

    public void setFaultText(String faultText) {
        this.faultText = faultText;
    }

    public String getPlatformCategory() {
        return platformCategory;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public void setPlatformCategory(String platformCategory) {
        this.platformCategory = platformCategory;
    }
}
