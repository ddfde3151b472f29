package com.seldeto.hlsip.listener2;

import com.seldeto.hlsip.protocol.message.Message2;

/**
 * 消息处理器
 */

public interface MessageHandler {

    /**
     * 处理方法，子类实现具体业务逻辑
     *
     * @param message msg
     */
    void processMessage(Message2 message);

}
