/*
 * Attribute-only RESULT element holding a value and an error code; success is judged by the error
 * code alone.
 */
package com.seldeto.hlsip.protocol.message.section;

import com.seldeto.hlsip.protocol.message.XmlSerializable;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 结果
 */

public class ResultSection implements XmlSerializable {
    public static final String TAG = "RESULT";
    private String value;
    private String errorCode;

    public ResultSection(String value, String errorCode) {
        this.errorCode = errorCode;
        this.value = value;
    }

    public boolean isSuccess() {
        // Only the exact string "0" counts as success; null, "00" or " 0" all fail.
        return "0".equals(errorCode);
    }

    /**
     * Returns the Value attribute, not the success flag.
     */
    public String getResult() {
        return value;
    }

    @Override
    public CharSequence toXml() {
        XmlBuilder builder = new XmlBuilder();
        builder.halfOpenElement(TAG);
        builder.attribute("Value", value);
        builder.attribute("ErrorCode", errorCode);
        builder.closeElement(null);
        return builder;
    }
}
