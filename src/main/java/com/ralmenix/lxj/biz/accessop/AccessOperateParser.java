/*
 * Supplies PushParser with an AccessOperateRequest as the push object and fills its content from
 * the text of a content element. Every other tag is only logged. AccessSipDispatcher registers it
 * for the accesssdkoperatereq type.
 */
package com.ralmenix.lxj.biz.accessop;

import com.ralmenix.lxj.biz.util.log.Logger2;
import com.seldeto.hlsip.protocol.message.push.PushInfo;
import com.seldeto.hlsip.core.parser.PushParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * xml解析器,门禁通用操作通知请求(通用指令)
 */
public class AccessOperateParser extends PushParser {
    @Override
    protected PushInfo createRealPush() {
        return createRequest();
    }

    @Override
    protected void parseElement(XmlPullParser parser, String tag,
                                PushInfo push) {
        // The cast holds because the push object comes from createRequest, whose return type
        // forces an AccessOperateRequest.
        parseRequest(parser, tag, (AccessOperateRequest) push);
    }

    /**
     * Protected so a subclass can supply its own AccessOperateRequest subclass.
     */
    protected AccessOperateRequest createRequest() {
        return new AccessOperateRequest();
    }

    protected void parseRequest(XmlPullParser parser, String tag,
                                AccessOperateRequest request) {
        Logger2.logInfo("接收到系统消息：" + tag);
        if ("content".equals(tag)) {
            try {
                // If reading the text fails, the exception is printed and content stays as it was,
                // null if nothing was set.
                request.setContent(parser.nextText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
