/*
 * Decides which SIP messages reach a handler by their type. A non-empty operateType accepts only
 * messages whose type equals it; a null or empty one accepts every message. DEFAULT matches the
 * same type string that AccessOperateRequest is built with.
 */
package com.ralmenix.lxj.biz.accessop;

import com.seldeto.hlsip.protocol.filter.MessageFilter;
import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.util.StringUtils;

/**
 * 门禁通用操作通知请求(通用指令)过滤器
 */
public class AccessOperateFilter implements MessageFilter {

    public static final AccessOperateFilter DEFAULT = new AccessOperateFilter("accesssdkoperatereq");

    private String operateType;

    public AccessOperateFilter(String operateType) {
        this.operateType = operateType;
    }

    @Override
    public boolean accept(Message2 message) {
        // Starts true, so a filter with an empty operateType passes everything.
        boolean accept = true;

        if (!StringUtils.isEmpty(operateType)) {
            try {
                accept = operateType.equals(message.getType());
            } catch (Exception e) {
                e.printStackTrace();
                accept = false;
            }
        }

        return accept;
    }
}
