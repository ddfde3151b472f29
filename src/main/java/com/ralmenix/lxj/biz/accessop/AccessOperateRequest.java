/*
 * A push message of type accesssdkoperatereq that carries one content string, set by
 * AccessOperateParser. It writes no extra XML of its own.
 */
package com.ralmenix.lxj.biz.accessop;

import com.seldeto.hlsip.protocol.message.push.PushInfo;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 门禁通用操作通知请求(通用指令)
 */
public class AccessOperateRequest extends PushInfo {

    public AccessOperateRequest() {
        super("accesssdkoperatereq");
    }

    /**
     * Left empty, so no extend fields are appended.
     */
    @Override
    protected void appendExtendInfo(XmlBuilder extend) {
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
