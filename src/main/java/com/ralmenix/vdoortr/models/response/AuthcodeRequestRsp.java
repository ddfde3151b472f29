package com.ralmenix.vdoortr.models.response;

/**
 * Correspond to request classes: {@link com.ralmenix.vdoortr.models.request.AuthcodeRequest}
 */
public class AuthcodeRequestRsp extends BaseResponseModel {

    /**
     * Verification code
     */
    private String safeCode;

    /**
     * Returns null until setSafeCode is called, since no default is assigned.
     */
    public String getSafeCode() {
        return safeCode;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }
}
