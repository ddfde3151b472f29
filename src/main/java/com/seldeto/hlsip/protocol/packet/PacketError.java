/*
 * Message describing a packet that failed handling: its raw XML, type, sequence and the causing
 * exception, each set after construction. toXml returns the stored raw text unchanged, so it is
 * null until setXmlContent is called.
 */
package com.seldeto.hlsip.protocol.packet;

import com.seldeto.hlsip.exception.HlsipException;
import com.seldeto.hlsip.protocol.message.Message2;

/**
 * 包错误信息
 */

public class PacketError extends Message2 {
    public static final String TAG = "PacketError";
    private String xmlContent;
    private String type;
    private String seq;
    private HlsipException exception;

    public void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * Returns the same value as getSeq under a second name.
     */
    public String getPacketSeq() {
        return seq;
    }

    public HlsipException getException() {
        return exception;
    }

    public String getXmlContent() {
        return xmlContent;
    }


    public void setException(HlsipException exception) {
        this.exception = exception;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public CharSequence toXml() {
        // No XML is built here; the stored text is returned as is.
        return xmlContent;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getSeq() {
        return seq;
    }
}
