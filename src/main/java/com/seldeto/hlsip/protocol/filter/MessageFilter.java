package com.seldeto.hlsip.protocol.filter;

import com.seldeto.hlsip.protocol.message.Message2;

/**
 * 消息过滤器
 */

public interface MessageFilter {

    /**
     * 是否接受消息
     *
     * @param msg 消息
     * @return 是否接受
     */
    boolean accept(Message2 msg);
}
