/*
 * Bundles a handler, an optional filter and an error listener, and decides for each message
 * whether this route applies.
 */
package com.seldeto.hlsip.listener2;

import com.seldeto.hlsip.protocol.filter.MessageFilter;
import com.seldeto.hlsip.protocol.message.Message2;

public class MessageRoute {
    public MessageFilter filter;
    public MessageHandler handler;
    public ErrorListener errorListener;

    public MessageRoute(MessageHandler handler, MessageFilter filter, ErrorListener errorListener) {
        this.filter = filter;
        this.handler = handler;
        this.errorListener = errorListener;
    }

    public boolean accepts(Message2 msg) {
        // A null filter makes the route accept every message, even a null one, because the message
        // is never looked at.
        return filter == null || filter.accept(msg);
    }

}
