/*
 * Builds the attribute-only HEADER element that carries the composed message type and sequence.
 * Constructors default to a request with a freshly generated sequence, while the two-argument seq
 * constructor marks a response that reuses a given sequence.
 */
package com.seldeto.hlsip.protocol.message.section;

import com.seldeto.hlsip.protocol.message.XmlSerializable;
import com.seldeto.hlsip.protocol.util.IdGenerator;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 消息头
 */

public class HeaderSection implements XmlSerializable {
    public static final String TAG = "HEADER";
    public static final String REQ_SUFFIX = "_REQ";
    public static final String RSP_SUFFIX = "_RSP";
    public static final String MSG_PREFIX = "MSG_";

    private String msgType;
    private String seq;
    private boolean isRequest;

    public HeaderSection(String msgType) {
        // Defaults to a request, which draws a new id from IdGenerator.
        this(msgType, true);
    }

    /**
     * Response form: keeps the supplied seq rather than generating one.
     */
    public HeaderSection(String msgType, String seq) {
        this(msgType, false, seq);
    }

    public HeaderSection(String msgType, boolean isRequest) {
        this(msgType, isRequest, IdGenerator.nextId());
    }

    public HeaderSection(String msgType, boolean isRequest, String seq) {
        this.seq = seq;
        this.msgType = msgType;
        this.isRequest = isRequest;
    }

    private String buildMsgType() {
        // Example: msgType "unlock" gives MSG_UNLOCK_REQ as a request and MSG_UNLOCK_RSP as a
        // response; a null msgType throws in toUpperCase.
        return String.format("%s%s%s", MSG_PREFIX, msgType.toUpperCase(), isRequest ? REQ_SUFFIX : RSP_SUFFIX);
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }


    public boolean isRequest() {
        return isRequest;
    }


    @Override
    public CharSequence toXml() {
        XmlBuilder builder = new XmlBuilder();
        builder.halfOpenElement(TAG);
        // The composed type is rebuilt on each call, so it always reflects the current request
        // flag.
        builder.attribute("MsgType", buildMsgType());
        builder.attribute("MsgSeq", seq);
        builder.closeElement(null);
        return builder;
    }
}
