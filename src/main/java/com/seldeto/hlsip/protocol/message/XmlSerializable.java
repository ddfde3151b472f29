/*
 * Contract for objects that render themselves as XML character data.
 */
package com.seldeto.hlsip.protocol.message;

/**
 * XmlElement
 */

public interface XmlSerializable {
    CharSequence toXml();
}
