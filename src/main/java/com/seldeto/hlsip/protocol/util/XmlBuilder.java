package com.seldeto.hlsip.protocol.util;

import com.seldeto.hlsip.protocol.message.XmlSerializable;

/**
 * Builds the XML text of a protocol message piece by piece; it is itself the CharSequence the
 * sections return from toXml.
 */
public class XmlBuilder implements CharSequence {
    private final StringBuilder sb = new StringBuilder();

    /** Writes "&lt;name", leaving the tag open for attributes. */
    public XmlBuilder halfOpenElement(String name) {
        sb.append('<').append(name);
        return this;
    }

    /** Writes name="value"; a null value writes nothing. */
    public XmlBuilder attribute(String name, String value) {
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(StringUtils.escapeXml(value)).append('"');
        }
        return this;
    }

    public XmlBuilder rightAngleBracket() {
        sb.append('>');
        return this;
    }

    /** Closes the element: "/&gt;" for a tag left open (name null), else "&lt;/name&gt;". */
    public XmlBuilder closeElement(String name) {
        if (name == null) {
            sb.append("/>");
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    public XmlBuilder append(XmlSerializable element) {
        sb.append(element.toXml());
        return this;
    }

    public XmlBuilder append(CharSequence text) {
        sb.append(text);
        return this;
    }

    public XmlBuilder appendCData(String text) {
        if (text != null) {
            sb.append("<![CDATA[").append(text).append("]]>");
        }
        return this;
    }

    @Override
    public int length() {
        return sb.length();
    }

    @Override
    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return sb.subSequence(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
