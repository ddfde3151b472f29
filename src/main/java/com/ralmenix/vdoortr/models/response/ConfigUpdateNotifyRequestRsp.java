/*
 * Holds the reply to a configuration update notification as three strings: a message type, a fault
 * code and a fault text.
 */
package com.ralmenix.vdoortr.models.response;

public class ConfigUpdateNotifyRequestRsp {

    /**
     * Request type instructions
     */
    private String msgType;
    /**
     * Status code
     */
    private String faultCode;
    /**
     * Status description
     */
    private String faultText;

    public ConfigUpdateNotifyRequestRsp(String msgType, String faultCode, String faultText) {
        this.msgType = msgType;
        this.faultCode = faultCode;
        this.faultText = faultText;
    }

    /**
     * Unlike BaseRequestModel, nothing fills msgType automatically. It holds only what is passed
     * to the other constructor or to setMsgType, and it stays null after this constructor.
     */
    public ConfigUpdateNotifyRequestRsp() {
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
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
}
