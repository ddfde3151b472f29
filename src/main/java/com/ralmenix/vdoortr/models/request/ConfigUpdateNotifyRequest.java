package com.ralmenix.vdoortr.models.request;

/**
 * Request reporting the result of a configuration data download.
 */
public class ConfigUpdateNotifyRequest extends BaseRequestModel {
    /**
     * Configuration data download status
     */
    private String downloadStatus;
    /**
     * Which version of data should be downloaded
     */
    private String configVersion;

    /**
     * Status comes before version; both are strings, so swapped arguments still compile.
     */
    public ConfigUpdateNotifyRequest(String downloadStatus, String configVersion) {
        this.downloadStatus = downloadStatus;
        this.configVersion = configVersion;
    }

    /**
     * Both fields stay null; msgType still becomes "ConfigUpdateNotifyRequest".
     */
    public ConfigUpdateNotifyRequest() {
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }
}
