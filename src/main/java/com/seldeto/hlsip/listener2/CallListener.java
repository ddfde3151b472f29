package com.seldeto.hlsip.listener2;

import com.seldeto.hlsip.model.SipMediaInfo;

/**
 * 通话监听器
 */

public interface CallListener {
    /**
     * 通话出错
     *
     * @param callId    通话Id
     * @param mediaInfo 错误信息
     */
    void onCallError(int callId, SipMediaInfo mediaInfo);

    /**
     * 开始呼叫及等待被呼叫
     *
     * @param callId 通话Id
     * @param to     被叫号码
     * @param type   呼出类型
     */
    void onCallStarted(int callId, String to, int type);

    /**
     * 呼叫保持
     *
     * @param callId 通话Id
     */
    void onCallHeld(int callId);

    /**
     * 呼叫恢复
     *
     * @param callId 通话Id
     */
    void onCallResumed(int callId);

    /**
     * 通话结束
     *
     * @param callId 通话Id
     */
    void onCallEnded(int callId);

    /**
     * 通话接通
     *
     * @param callId    通话Id
     * @param localNum  本机号码
     * @param remoteNum 对端号码
     */
    void onCallAccepted(int callId, String localNum, String remoteNum);

    /**
     * 通话拒绝
     *
     * @param callId 通话Id
     * @param reason 拒绝原因
     */
    void onCallRefused(int callId, String reason);

    /**
     * 待接通
     *
     * @param callId     通话Id
     * @param remoteLive 对端号码
     */
    void onCallRinging(int callId, String remoteLive);

    /**
     * 通话超时
     *
     * @param callId 通话Id
     */
    void onCallTimeout(int callId);

}
