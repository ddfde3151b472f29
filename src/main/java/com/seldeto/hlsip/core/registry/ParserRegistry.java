/*
 * Keeps one parser per msgType in a static map, filled when the class loads and by later register
 * calls; get returns null for a type never registered.
 */
package com.seldeto.hlsip.core.registry;

import com.seldeto.hlsip.core.parser.PushParser;
import com.seldeto.hlsip.protocol.message.push.PushInfo;
import com.seldeto.hlsip.protocol.packet.AccessConfigUpdateMessage;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/** Push parsers by msgType; the config-update push is known from the start. */
public class ParserRegistry {
    private static final Map<String, PushParser> parsers = new HashMap<>();

    static {
        register(AccessConfigUpdateMessage.TYPE, new PushParser() {
            @Override
            protected PushInfo createRealPush() {
                return new AccessConfigUpdateMessage();
            }

            // The config-update push needs no child elements, so everything besides serviceType is
            // skipped.
            @Override
            protected void parseElement(XmlPullParser parser, String tag, PushInfo push) {
            }
        });
    }

    /**
     * A second register for the same type replaces the earlier parser.
     */
    public static synchronized void register(String msgType, PushParser parser) {
        parsers.put(msgType, parser);
    }

    public static synchronized PushParser get(String msgType) {
        return parsers.get(msgType);
    }
}
