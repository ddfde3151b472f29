package com.ralmenix.vdoortr.models.request;

/**
 * Request for downloading the configuration data of a mobile terminal.
 */
public class MobileDownloadConfigRequest extends BaseRequestModel {
    /**
     * dedicated number
     */
    private String dedicatedNumber;

    /**
     * The base constructor has already set msgType to "MobileDownloadConfigRequest" before the
     * number is stored.
     */
    public MobileDownloadConfigRequest(String dedicatedNumber) {
        this.dedicatedNumber = dedicatedNumber;
    }

    public MobileDownloadConfigRequest() {
    }

    public String getDedicatedNumber() {
        return dedicatedNumber;
    }

    public void setDedicatedNumber(String dedicatedNumber) {
        this.dedicatedNumber = dedicatedNumber;
    }
}
