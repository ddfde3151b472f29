/*
 * Accepts a message exactly when it is a PushInfo, and instanceof also rejects null.
 */
package com.seldeto.hlsip.protocol.filter;

import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.message.push.PushInfo;

/**
 * 获取PushInfo
 */

public class PushInfoFilter implements MessageFilter {

    @Override
    public boolean accept(Message2 msg) {
        return msg instanceof PushInfo;
    }
}
