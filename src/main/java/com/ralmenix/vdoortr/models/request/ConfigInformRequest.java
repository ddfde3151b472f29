/*
 * Holds a device's configuration version, dedicated number and serial number as a request. Either
 * constructor first runs the BaseRequestModel constructor, which sets msgType to the simple class
 * name "ConfigInformRequest". It then fills the three fields or leaves them empty.
 */
package com.ralmenix.vdoortr.models.request;

/**
 * Request carrying the configuration information of a device.
 */
public class ConfigInformRequest extends BaseRequestModel {
    /**
     * Configuration version
     */
    private String configVersion;
    /**
     * Call the assigned number
     */
    private String dedicatedNumber;
    /**
     * The serial number of the device
     */
    private String serialNumber;

    /**
     * Stores the three values as given, with no null or format checks.
     */
    public ConfigInformRequest(String configVersion, String dedicatedNumber, String serialNumber) {
        this.configVersion = configVersion;
        this.dedicatedNumber = dedicatedNumber;
        this.serialNumber = serialNumber;
    }

    /**
     * Leaves all three fields null until their setters run.
     */
    public ConfigInformRequest() {
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public String getDedicatedNumber() {
        return dedicatedNumber;
    }

    public void setDedicatedNumber(String dedicatedNumber) {
        this.dedicatedNumber = dedicatedNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
