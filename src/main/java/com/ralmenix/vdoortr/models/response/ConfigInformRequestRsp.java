/*
 * Holds the reply to a configuration inform request: a fault code and a fault text as strings, and
 * an upgrade status as an int.
 */
package com.ralmenix.vdoortr.models.response;

/**
 * Response Classes: {@link com.ralmenix.vdoortr.models.request.ConfigInformRequest}
 */
public class ConfigInformRequestRsp extends BaseResponseModel {
    /**
     * Status code
     */
    private String faultCode;
    /**
     * Status description
     */
    private String faultText;
    /**
     * Upgrade status
     */
    private int upgradeStatus;

    /**
     * Stores the given values unchecked, and upgradeStatus accepts any int.
     */
    public ConfigInformRequestRsp(String faultCode, String faultText, int upgradeStatus) {
        this.faultCode = faultCode;
        this.faultText = faultText;
        this.upgradeStatus = upgradeStatus;
    }

    /**
     * Leaves both strings null and upgradeStatus at 0, because a primitive int cannot be null. A
     * reply built this way looks the same as one given status 0 on purpose.
     */
    public ConfigInformRequestRsp() {
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultText() {
        return faultText;
    }

    public void setFaultText(String faultText) {
        this.faultText = faultText;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
