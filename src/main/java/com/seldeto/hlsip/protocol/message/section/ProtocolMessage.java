/*
 * Base for request and response messages, rendered as a MESSAGE element with a Version attribute.
 * Its optional HEADER, RESULT and INFO children appear in that order. Requests build their header
 * in the constructor, while responses must receive one through setHeader. The sequence comes from
 * the header, so it is null until a header exists.
 */
package com.seldeto.hlsip.protocol.message.section;

import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 协议消息
 */

public abstract class ProtocolMessage extends Message2 {
    public static final String TAG = "MESSAGE";

    private String version;
    private HeaderSection header;
    private ResultSection result;

    public ProtocolMessage(boolean isRequest) {
        this.version = "1.0";
        if (isRequest) {
            // getType is called while the subclass is not yet initialized, so overrides must
            // return a constant, as UnlockMessage's TYPE does.
            this.header = new HeaderSection(getType(), isRequest);
        }
    }

    public String getSeq() {
        // A response built without setHeader has no header and therefore reports a null seq.
        return header == null ? null : header.getSeq();
    }

    public void setHeader(HeaderSection header) {
        this.header = header;
    }

    public HeaderSection getHeader() {
        return this.header;
    }

    public void setResult(ResultSection result) {
        this.result = result;
    }

    public ResultSection getResult() {
        return result;
    }

    public boolean hasResult() {
        return result != null;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

    protected abstract InfoSection createInfoSection();

    @Override
    public CharSequence toXml() {
        XmlBuilder builder = new XmlBuilder();
        builder.halfOpenElement(TAG);
        builder.attribute("Version", version);
        builder.rightAngleBracket();
        if (header != null) {
            builder.append(header);
        }
        if (result != null) {
            builder.append(result);
        }
        // The INFO section is requested again on every toXml call, so it reflects the current
        // subclass fields; null leaves it out.
        InfoSection info = createInfoSection();
        if (info != null) {
            builder.append(info);
        }
        builder.closeElement(TAG);
        return builder;
    }

}
