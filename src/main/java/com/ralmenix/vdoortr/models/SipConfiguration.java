/*
 * Bundles SIP account settings: account, password and domain, a proxy with its port and a backup
 * port, plus cifRate, terminalName and dedicatedNum. Every value, ports included, is a String, and
 * the class only stores and returns them, with no parsing, defaults or checks.
 */
package com.ralmenix.vdoortr.models;

public class SipConfiguration {

    private String sipAccount;
    private String sipPassword;
    private String sipDomain;
    private String sipProxy;
    /**
     * Held as text; a port such as 5060 has to be parsed by whoever needs it as a number.
     */
    private String sipProxyPort;
    private String sipBackUpPort;
    private String cifRate;
    private String terminalName;
    private String dedicatedNum;

    /**
     * Leaves all nine fields null so they can be filled by setters one at a time.
     */
    public SipConfiguration() {

    }

    /**
     * Parameter order follows the field order; all nine are strings, so the compiler cannot catch
     * two swapped arguments such as sipProxyPort and sipBackUpPort.
     */
    public SipConfiguration(String sipAccount, String sipPassword, String sipDomain, String sipProxy, String sipProxyPort, String sipBackUpPort, String cifRate, String terminalName, String dedicatedNum) {
        this.sipAccount = sipAccount;
        this.sipPassword = sipPassword;
        this.sipDomain = sipDomain;
        this.sipProxy = sipProxy;
        this.sipProxyPort = sipProxyPort;
        this.sipBackUpPort = sipBackUpPort;
        this.cifRate = cifRate;
        this.terminalName = terminalName;
        this.dedicatedNum = dedicatedNum;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    public String getSipProxyPort() {
        return sipProxyPort;
    }

    public void setSipProxyPort(String sipProxyPort) {
        this.sipProxyPort = sipProxyPort;
    }

    public String getSipBackUpPort() {
        return sipBackUpPort;
    }

    public void setSipBackUpPort(String sipBackUpPort) {
        this.sipBackUpPort = sipBackUpPort;
    }

    public String getCifRate() {
        return cifRate;
    }

    public void setCifRate(String cifRate) {
        this.cifRate = cifRate;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDedicatedNum() {
        return dedicatedNum;
    }

    public void setDedicatedNum(String dedicatedNum) {
        this.dedicatedNum = dedicatedNum;
    }
}
