package com.ralmenix.vdoortr.models.response;

/**
 * The base class of the responses: the msgType every answer carries.
 */
public class BaseResponseModel {
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
