package com.seldeto.hlsip.core.parser;

import com.seldeto.hlsip.protocol.message.push.PushInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads one pushInfo element: serviceType is kept on the push, msgType chose the parser, every
 * other child element goes to the subclass.
 */
public abstract class PushParser {

    protected abstract PushInfo createRealPush();

    protected abstract void parseElement(XmlPullParser parser, String tag, PushInfo push);

    /** The parser stands on the pushInfo start tag; it is left on its end tag. */
    public PushInfo parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        PushInfo push = createRealPush();
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth) && event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (PushInfo.SERVICE_TYPE.equals(tag)) {
                    push.setServiceType(parser.nextText());
                } else if (!PushInfo.ELEMENT_MSG_TYPE.equals(tag)) {
                    parseElement(parser, tag, push);
                }
            }
            event = parser.next();
        }
        return push;
    }
}
