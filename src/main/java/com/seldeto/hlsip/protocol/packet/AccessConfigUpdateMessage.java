/*
 * Push message for access-config updates; its type string maps to TypeFilter's shared
 * ACCESS_CONFIG_FILTER.
 */
package com.seldeto.hlsip.protocol.packet;

import com.seldeto.hlsip.protocol.message.push.PushInfo;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 服务器下发配置更新
 * <pre>
 *     pushInfo
 *      |-serviceType
 *      |-msgType
 * </pre>
 */

public class AccessConfigUpdateMessage extends PushInfo {
    public static final String TYPE = "accessconfigupdate";

    public AccessConfigUpdateMessage() {
        super(TYPE);
    }

    /**
     * Adds nothing, so the pushInfo element has only its serviceType and msgType children.
     */
    @Override
    protected void appendExtendInfo(XmlBuilder builder) {
    }

}
