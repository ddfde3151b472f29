package com.ralmenix.vdoortr.models.request;

/**
 * The <code>BaseRequestModel</code> class is the base class of all request instance.
 */
public class BaseRequestModel {
    /**
     * Record the request type instructions corresponding to the request, the default value is the simple class name of the object
     */
    private String msgType;

    public BaseRequestModel() {
        // getClass() gives the runtime subclass, so an AuthcodeRequest starts with msgType
        // "AuthcodeRequest" until setMsgType replaces it.
        msgType = getClass().getSimpleName();
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
