/*
 * Three static entry points turn strings from the native stack into Message2 objects. parseAccount
 * cuts a SIP address down to its user part, and parseFailure wraps a status code in a PacketError.
 * parseEvent reads XML with a pull parser and picks a path by the first element. A pushInfo goes
 * to the PushParser registered for its msgType, which a second full pass over the same text finds.
 * A protocol MESSAGE is read by parseProtocolMessage. Any exception during parsing is logged and
 * gives null instead of propagating.
 */
package com.seldeto.hlsip.packet.parser;

import com.seldeto.hlsip.core.parser.PushParser;
import com.seldeto.hlsip.core.registry.ParserRegistry;
import com.seldeto.hlsip.exception.ErrorCodeException;
import com.seldeto.hlsip.log.Logger;
import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.message.push.PushInfo;
import com.seldeto.hlsip.protocol.message.section.HeaderSection;
import com.seldeto.hlsip.protocol.message.section.InfoSection;
import com.seldeto.hlsip.protocol.message.section.ProtocolMessage;
import com.seldeto.hlsip.protocol.message.section.ResultSection;
import com.seldeto.hlsip.protocol.packet.PacketError;
import com.seldeto.hlsip.protocol.packet.UnlockMessage;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Turns what the native stack reports into messages: a SIP MESSAGE body (a protocol MESSAGE or a
 * pushInfo), a send failure, or a peer's SIP address.
 */
public class MessageParser {

    /** "sip:1001@host", "\"Door\" &lt;sip:1001@host:5060&gt;" and "1001" all give "1001". */
    public static String parseAccount(String account) {
        if (account == null) {
            return null;
        }
        String user = account;
        // Everything up to and including the first "sip:" is dropped, so a display name and its
        // quotes go with it.
        int sip = user.indexOf("sip:");
        if (sip >= 0) {
            user = user.substring(sip + 4);
        }
        // Cutting at '@' also drops host, port and the closing '>'. The replace below only matters
        // when there is no '@', e.g. "<sip:1001>" gives "1001".
        int at = user.indexOf('@');
        if (at >= 0) {
            user = user.substring(0, at);
        }
        return user.replace(">", "").trim();
    }

    /** A message the stack could not deliver: its error carries the SIP status code. */
    public static Message2 parseFailure(String account, String code) {
        PacketError error = new PacketError();
        error.setException(new ErrorCodeException(code));
        // The account, not an XML body, is stored as the error's XML content.
        error.setXmlContent(account);
        return error;
    }

    /** The body of a received SIP MESSAGE; null when it is no message this side knows. */
    public static Message2 parseEvent(String xml) {
        // A null or blank body gives null before any parser is created.
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            // Skips everything before the first element; a text with no element at all reaches
            // END_DOCUMENT and gives null.
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event != XmlPullParser.START_TAG) {
                return null;
            }
            if (PushInfo.TAG.equals(parser.getName())) {
                // The parser stands on the root, but msgType may lie anywhere below it, so
                // findMsgType reads the whole string again from the start; an unregistered type
                // gives null.
                PushParser pushParser = ParserRegistry.get(findMsgType(xml));
                return pushParser == null ? null : pushParser.parse(parser);
            }
            // Any other root element falls through to the null at the end.
            if (ProtocolMessage.TAG.equals(parser.getName())) {
                return parseProtocolMessage(parser);
            }
        } catch (Exception e) {
            // A missing MsgType attribute in the header also lands here, as an exception, and ends
            // as null.
            Logger.i("message parse error %s", e.getMessage());
        }
        return null;
    }

    private static String findMsgType(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        // Gives the trimmed text of the first msgType element at any depth, or null when there is
        // none.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && PushInfo.ELEMENT_MSG_TYPE.equals(parser.getName())) {
                return parser.nextText().trim();
            }
        }
        return null;
    }

    private static Message2 parseProtocolMessage(XmlPullParser parser) throws Exception {
        // Read while the parser still stands on the root start tag; after next() the root's
        // attributes are out of reach.
        String version = parser.getAttributeValue(null, "Version");
        HeaderSection header = null;
        ResultSection result = null;
        String type = null;
        // Walks every remaining element to the document's end, so a later header or result element
        // replaces an earlier one.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (HeaderSection.TAG.equals(parser.getName())) {
                // MSG_UNLOCK_RSP: type UNLOCK, a response
                String msgType = parser.getAttributeValue(null, "MsgType");
                String seq = parser.getAttributeValue(null, "MsgSeq");
                // The end is cut by the length of REQ_SUFFIX whether or not the type is a request,
                // so a response type yields its plain name only when its suffix has that same
                // length.
                boolean request = msgType.endsWith(HeaderSection.REQ_SUFFIX);
                type = msgType.substring(HeaderSection.MSG_PREFIX.length(), msgType.length() - HeaderSection.REQ_SUFFIX.length());
                header = new HeaderSection(type, request, seq);
            } else if (ResultSection.TAG.equals(parser.getName())) {
                // An absent Value or ErrorCode attribute is passed on as null.
                result = new ResultSection(parser.getAttributeValue(null, "Value"), parser.getAttributeValue(null, "ErrorCode"));
            }
        }
        // Without a header element nothing is built.
        if (header == null) {
            return null;
        }
        ProtocolMessage message;
        // Only the unlock type gets its own class; every other type becomes a ReceivedMessage that
        // just carries the type name.
        if (UnlockMessage.TYPE.equals(type)) {
            message = new UnlockMessage(false);
        } else {
            message = new ReceivedMessage(type);
        }
        message.setHeader(header);
        message.setResult(result);
        // When there is no Version attribute, the message keeps whatever version its constructor
        // set.
        if (version != null) {
            message.setVersion(version);
        }
        return message;
    }

    /** A protocol message of a type this side sends none of. */
    private static class ReceivedMessage extends ProtocolMessage {
        private final String type;

        ReceivedMessage(String type) {
            super(false);
            this.type = type;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        protected InfoSection createInfoSection() {
            // These messages carry only a header and a result, with no info section.
            return null;
        }
    }
}
