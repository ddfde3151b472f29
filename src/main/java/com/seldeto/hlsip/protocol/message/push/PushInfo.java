/*
 * Base for server push messages, serialized as a pushInfo element. It holds serviceType and
 * msgType children written as CDATA, then any subclass content from appendExtendInfo. The message
 * type is fixed at construction, and the sequence is always null.
 */
package com.seldeto.hlsip.protocol.message.push;

import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 推送消息
 */

public abstract class PushInfo extends Message2 {
    public static final String TAG = "pushInfo";
    public static final String ELEMENT_MSG_TYPE = "msgType";
    public static final String SERVICE_TYPE = "serviceType";

    private String msgType;
    private String serviceType;

    public PushInfo(String msgType) {
        this.msgType = msgType;
    }

    public String getType() {
        return msgType;
    }

    public String getServiceType() {
        return serviceType;
    }

    @Override
    public String getSeq() {
        // Because this is null, a SeqFilter with a non-empty seq never matches push messages.
        return null;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public CharSequence toXml() {
        XmlBuilder builder = new XmlBuilder();
        // These two calls together form the opening pushInfo tag, and the calls that follow fix
        // the order of the children.
        builder.halfOpenElement(TAG);
        builder.rightAngleBracket();
        appendChildElement(builder, SERVICE_TYPE, serviceType);
        appendChildElement(builder, ELEMENT_MSG_TYPE, msgType);
        // Subclass content goes after the two fixed children and before the closing tag.
        appendExtendInfo(builder);
        builder.closeElement(TAG);
        return builder;
    }

    /**
     * Wraps a value in CDATA inside its own open and close tags.
     */
    protected void appendChildElement(XmlBuilder builder, String nodeName, String cData) {
        builder.halfOpenElement(nodeName);
        builder.rightAngleBracket();
        builder.appendCData(cData);
        builder.closeElement(nodeName);
    }

    protected abstract void appendExtendInfo(XmlBuilder builder);
}
