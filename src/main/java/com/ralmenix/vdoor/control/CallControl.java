/*
 * Defines the call-event handler that VdoorClient.dispatchCommand gives to CallNotifier as its SIP
 * listener. Each call is named by an int id or handle plus a call name, and start, answer and
 * reject also carry the SipMediaInfo.
 */
package com.ralmenix.vdoor.control;

import com.seldeto.hlsip.model.SipMediaInfo;

public interface CallControl {

    /**
     * 登录
     */
    void login(int errorCode, String host);

    /**
     * 启动呼叫
     */
    void startCall(int callId, String callName, SipMediaInfo callType);

    /**
     * 应答
     */
    void answerCall(int callID, String callName, SipMediaInfo callType);

    /**
     * 拒绝接听
     */
    void rejectCall(int callID, String callName, SipMediaInfo callType);

    /**
     * 暂停
     */
    void pauseCall(int handle, String callName);

    /**
     * 继续
     */
    void resumeCall(int handle, String callName);

    void release();
}
