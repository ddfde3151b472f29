/*
 * Runs the call logic on top of the SIP client: placing calls and monitors, answering, rejecting
 * and ending incoming calls, and sending unlock requests. Control requests arrive through the
 * DoorControl methods and record each call in the shared CallList. SIP events arrive through the
 * CallListener callbacks, which update that list and drive CallNotifier. One shared CountdownTimer
 * is started when a call or monitor is placed and stopped on accept, refusal, timeout or hang-up;
 * its timeout goes through the Handler to hang up. onCallAccepted acts only if onCallError has
 * stored media info before it.
 */
package com.ralmenix.vdoor.call;

import android.os.Handler;
import android.os.Message;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.control.DoorControl;
import com.ralmenix.vdoor.control.StatusListener;
import com.ralmenix.vdoor.model.AudioModeResult;
import com.ralmenix.vdoor.model.CallInfo;
import com.ralmenix.vdoor.model.DoorResult;
import com.ralmenix.vdoor.listener.ModeListener;
import com.ralmenix.vdoor.listener.OpenDoorListener;
import com.ralmenix.vdoor.notify.CallNotifier;
import com.ralmenix.vdoor.notify.IncomingCallMonitor;
import com.ralmenix.vdoor.notify.StatusBroadcaster;
import com.ralmenix.vdoor.util.CountdownTimer;
import com.ralmenix.vdoor.util.DeviceUtil;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.ToastUtil;
import com.seldeto.hlsip.listener2.CallListener;
import com.seldeto.hlsip.listener2.ErrorListener;
import com.seldeto.hlsip.listener2.MessageHandler;
import com.seldeto.hlsip.exception.ErrorCodeException;
import com.seldeto.hlsip.listener.SipManager;
import com.seldeto.hlsip.protocol.message.Message2;
import com.seldeto.hlsip.protocol.message.section.ProtocolMessage;
import com.seldeto.hlsip.protocol.packet.UnlockMessage;
import com.seldeto.hlsip.model.SipMediaInfo;

import java.util.UUID;

/**
 * 管理通话业务逻辑，完成呼叫,监控等业务
 *
 */

public class CallManager implements DoorControl, StatusListener, CallListener{


    private static CallManager instance;

    /**
     * Listener of the latest dial or monitor. makeCallWithType and makeCall both overwrite it, and
     * notifyCallback drops it after one result, so each listener hears at most one result.
     */
    private ModeListener callback;

    /**
     * Set by onCallError and consumed by onCallAccepted, which clears it after each use.
     */
    private SipMediaInfo mediaInfo;

    /**
     * Built without a Looper argument, so messages run on the thread that created the CallManager.
     * what 0 comes from makeCall timeouts and what 1 from makeCallWithType timeouts; what 1 also
     * ends the call screen.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    hold(msg.arg1);             //监控超时
                    break;
                case 1:
                    hold(msg.arg1);
                    CallNotifier.getInstance().endCall();      //通话超时
                    break;
            }
        }
    };


    private CallList calls;

    private IncomingCallMonitor telephone;

    private SipManager sipClient;
    private CountdownTimer callTimer;  //拨号计时器

    public static CallManager getInstance(){
        if(instance==null){
            instance = new CallManager();
        }
        return instance;
    }

    private CallManager(){
        calls = CallList.getInstance();
        telephone = new IncomingCallMonitor(VdoorManager.client(),this);
        sipClient = SipManager.getInstance();
        sipClient.addCallListener(this);

        callTimer = CountdownTimer.getInstance();
    }

    /**
     * Clears the calls, detaches from the SIP client and drops the singleton, so the next
     * getInstance builds a fresh manager that registers again.
     */
    public void release(){
        calls.clear();
        sipClient.removeCallListener(this);
        instance = null;
    }

    private void rejectSipCall(int handle){
        sipClient.rejectBusyCall(handle);
    }


    @Override
    public void hangUp(int handle) {
        LogUtil.info("answerVideo()");
        if(sipClient==null||calls.getCall(handle)==null){
            LogUtil.debug("answer video error");
            return;
        }
        // Type 3 is the value onCallAccepted routes to video or audio talking. Marking the call
        // "callReceived" stops CallList from broadcasting a missed call when the call later ends.
        calls.getCall(handle).setCallType(3);
        calls.getCall(handle).setCallLogMark("callReceived");
        sipClient.answerCall(handle, 3);
    }

    @Override
    public void answer(int handle) {
        LogUtil.info("answerAudio()");
        if(sipClient==null||calls.getCall(handle)==null){
            LogUtil.debug("answer audio error");
            return;
        }
        // Type 1 is routed by onCallAccepted to the audio talking screen.
        calls.getCall(handle).setCallType(1);
        calls.getCall(handle).setCallLogMark("callReceived");
        sipClient.answerCall(handle,1);
    }

    @Override
    public void reject(int handle) {
        LogUtil.info("reject handle=" + handle);
        // The mark is set before termination so setState sees it and sends no missed-call
        // broadcast. The rejection is still sent even when the handle is unknown.
        if (calls.getCall(handle) != null) {
            calls.getCall(handle).setCallLogMark("callReceived");
        }
        if (sipClient != null) {
            sipClient.rejectBusyCall(handle);
            calls.setState(handle, CallInfo.CallState.TERMINATE);
            callTimer.stop();
        }
    }

    @Override
    public void hold(int handle) {
        LogUtil.info("hang up handle=" + handle);
        if (sipClient != null) {
            // Terminating removes the call from CallList. The timer is the single shared one, so
            // this stops whichever dial it was timing, not only this handle's.
            sipClient.hangUpCall(handle);
            calls.setState(handle, CallInfo.CallState.TERMINATE);
            callTimer.stop();
        }
    }

    /**
     * 发送消息
     *
     * @param msgCode
     * @param handle
     */
    private void postMessage(int msgCode, int handle) {
        // arg1 carries the handle that the Handler later passes to hold.
        Message msg = handler.obtainMessage();
        msg.what = msgCode;
        msg.arg1 = handle;
        handler.sendMessage(msg);
    }

    @Override
    public void makeCallWithType(String callNum, final String callName, final int callType, ModeListener listener) {
        LogUtil.info("make call: number=" + callNum + " callType = " + callType);
        callback = listener;
        // When the client is not logged in, the listener gets "000", which CallMessages shows as a
        // network error, and no CallInfo is created.
        if(sipClient==null||!sipClient.isLogin()){
            notifyCallback("000");
            return;
        }

        final int handle = sipClient.makeCall(callNum, callType);

        CallInfo callInfo = new CallInfo();
        callInfo.setHandle(handle);
        // An outgoing call is stored as TALKING at once, so getCurrentCall treats it as current
        // and isCurrent matches when onCallAccepted arrives for this handle.
        callInfo.setState(CallInfo.CallState.TALKING);
        callInfo.setCallName(callName);
        callInfo.setCallNum(callNum);
        callInfo.setCallType(callType);
        callInfo.setIncoming(false);
        callInfo.setCallLogMark("callDialed");
        calls.addCall(callInfo);
        // If no accept, refusal or hang-up stops the timer within 60, message 1 hangs up the call
        // and ends the call screen.
        callTimer.start(60, new CountdownTimer.TimeoutCallback() {
            @Override
            public void onTimeout() {
                postMessage(1, handle);         //通话超时，关闭会话
            }
        });

        //发送通话中状态
        CallNotifier.getInstance().dispatchCallStatus(handle, callNum, callName);
    }

    @Override
    public void makeCall(String monitorNum, String monitorName, ModeListener listener) {
        LogUtil.info("monitor: number="+monitorNum);
        // A running timer means another dial or monitor is pending. The monitor is then refused
        // with a toast, and the listener is neither stored nor told.
        if(callTimer.isRunning()){
            ToastUtil.showShort("占线中，暂时无法监视");
            return;
        }
        callback = listener;
        if(sipClient==null||!sipClient.isLogin()){
            notifyCallback("000");
            return;
        }

        // Type 2 is the value onCallStarted and onCallAccepted test to treat a call as monitoring.
        final int handle = sipClient.makeCall(monitorNum,2);

        CallInfo callInfo = new CallInfo();
        callInfo.setHandle(handle);
        callInfo.setCallName(monitorName);
        callInfo.setCallNum(monitorNum);
        callInfo.setCallType(2);
        callInfo.setIncoming(false);
        calls.addCall(callInfo);

        callTimer.start(60, new CountdownTimer.TimeoutCallback() {
            @Override
            public void onTimeout() {
                postMessage(0, handle);
            }
        });
    }

    private void notifyCallback(String code){
        if(callback!=null){
            callback.onModeChanged(new AudioModeResult(code));
            callback = null;
        }
    }

    /**
     * Unlike notifyCallback, this takes the listener per request and does not store it.
     */
    private void notifyResult(OpenDoorListener listener,String code){
        if(listener!=null)listener.onResult(new DoorResult(code));
    }

    @Override
    public void openDoor(String deviceNumber,final String lockNumber,final String subClientId, final String deviceNumberOfIm, final OpenDoorListener listener) {
        LogUtil.info("open door number: "+deviceNumber);
        if(sipClient==null||!sipClient.isLogin()){
            LogUtil.debug("本地离线（sip不在线）");
            notifyResult(listener, "2");
            StatusBroadcaster.getInstance().sendOpenLockResult(VdoorManager.client(), 2);
            return;
        }
        UnlockMessage message = new UnlockMessage(true);
        message.setLockNumber(lockNumber);
        message.setClientType(subClientId);
        message.setScene(deviceNumberOfIm);

        // If the current call is with the same device, its callId (the operateId saved in
        // onCallAccepted) ties the unlock to that call; otherwise a new random UUID is used. E.g.
        // while talking with device "8001", unlocking "8001" reuses the call's id.
        if(calls.getCurrentCall()!=null&&calls.getCurrentCall().getCallNum().equals(deviceNumber)){
            message.setOperateId(calls.getCurrentCall().getCallId());
        }else{
            message.setOperateId(UUID.randomUUID().toString());
        }

        sipClient.sendMessageWithResponse(deviceNumber, message, new MessageHandler() {
            @Override
            public void processMessage(Message2 msg) {
                // The listener code and the broadcast always agree. A successful protocol reply
                // gives "0" and any other reply "1". An ErrorCodeException gives "3", other errors
                // "1", and "2" is sent above when not logged in.
                if(msg instanceof ProtocolMessage&&((ProtocolMessage) msg).getResult().isSuccess()){
                    LogUtil.logTagged("CallManager", "开门成功");
                    notifyResult(listener,"0");
                    StatusBroadcaster.getInstance().sendOpenLockResult(VdoorManager.client(),0);
                } else {
                    LogUtil.logTagged("CallManager", "开门失败");
                    notifyResult(listener, "1");
                    StatusBroadcaster.getInstance().sendOpenLockResult(VdoorManager.client(), 1);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(Exception e) {
                LogUtil.logTagged("CallManager", "open door exception: " + e.getMessage());
                if (e instanceof ErrorCodeException) {
                    StatusBroadcaster.getInstance().sendOpenLockResult(VdoorManager.client(), 3);
                    notifyResult(listener, "3");
                } else {
                    StatusBroadcaster.getInstance().sendOpenLockResult(VdoorManager.client(), 1);
                    notifyResult(listener, "1");
                }
            }
        });
    }

    @Override
    public void onCallStarted(int handle, String callNum, int callType) {
        LogUtil.info("onNewCall() handle = "+handle+" callNum = "+callNum+" callType = "+callType);

        // A telephone call in progress or a forbidden state rejects types 3 and 1 only. Type 2
        // still reaches the checks below.
        if(telephone.isInCall()&&(callType==3||callType==1)){
            LogUtil.debug("Telephone call is handling, so reject this call.");
            rejectSipCall(handle);
            return;
        }

        if(DeviceUtil.isCallForbidden()&&(callType==3||callType==1)){
            LogUtil.debug("Sip call is forbiden now, so reject this call");
            rejectSipCall(handle);
            return;
        }

        // When a call is current, an active monitor is ended by any incoming call that is not type
        // 2. Otherwise the current call is ended only when its number is under 20 characters and
        // the new number has 20 or more, e.g. current "1001" and a 20-digit incoming number. Every
        // other case rejects the new call without storing it.
        if(calls.getCurrentCall()!=null){
            if(calls.getCurrentCall().getCallType()==2 && callType!=2){
                ToastUtil.showShort("您有新的来电，监控已结束");

                //监控中，挂断
                hold(calls.getCurrentCall().getHandle());
                CallNotifier.getInstance().endCall();

            }else{
                if(calls.getCurrentCall().getCallNum().length()<20&&callNum.length()>=20){
                    ToastUtil.showShort("对讲来电，通话已结束");

                    hold(calls.getCurrentCall().getHandle());
                    CallNotifier.getInstance().endCall();
                }else{
                    rejectSipCall(handle);        //其他情况默认为  通话中收到  视频电话或语音电话  ，直接拒接
                    return;
                }
            }
        }

        CallInfo callInfo = new CallInfo();
        callInfo.setHandle(handle);
        callInfo.setCallNum(callNum);
        callInfo.setCallType(callType);
        callInfo.setState(CallInfo.CallState.INCOMING);
        callInfo.setIncoming(true);
        // The call starts as "callMissed". answer, hangUp or reject replace the mark, so a call
        // that ends unanswered is broadcast as missed by CallList.
        callInfo.setCallLogMark("callMissed");

        if(1==callInfo.getCallType()){
            CallNotifier.getInstance().notifyAudioCallIn(callInfo);
        }else{
            CallNotifier.getInstance().notifyVideoCallIn(callInfo);
        }
        // The notifier runs before the call is added to the list.
        calls.addCall(callInfo);
    }

    @Override
    public void onCallRinging(int handle, String result) {
        LogUtil.info("onCallRinging() handle = "+handle+" result = "+result);

    }

    @Override
    public void onCallAccepted(int newHandle, String callResult, String operateId) {
        LogUtil.info("onCallAccepted() handle = "+newHandle+" result = "+callResult+" operateId = "+operateId);
        // Returning here skips the timer stop, so the pending timeout still fires later.
        if(mediaInfo==null){
            LogUtil.debug("sip media info is null");
            return;
        }
        // Only the current call is promoted. An accept for any other handle hangs that handle up
        // and clears the whole list.
        if(calls.isCurrent(newHandle)){
            CallInfo callInfo = calls.getCall(newHandle);
            callInfo.setState(CallInfo.CallState.TALKING);
            callInfo.setCallId(operateId);
            if(callInfo.getCallType()==2){
                CallNotifier.getInstance().notifyMonitoring(callInfo, mediaInfo);
            }else if(callInfo.getCallType()==1){
                CallNotifier.getInstance().notifyAudioTalking(callInfo,mediaInfo);
            }else if(callInfo.getCallType()==3){
                // For type 3, an inactive video direction falls back to the audio talking screen
                // with a toast.
                if(mediaInfo!=null&&mediaInfo.videoDir.equals("inactive")){
                    ToastUtil.showLong("对方未打开摄像头或设备不支持视频，转入语音通话");
                    CallNotifier.getInstance().notifyAudioTalking(callInfo,mediaInfo);
                }else{
                    CallNotifier.getInstance().notifyVideoTalking(callInfo,mediaInfo);
                }

            }
        }else{
            LogUtil.debug("onCallAccepted handle error");
            calls.dump();
            ToastUtil.showShort("通话失败，请重新尝试");
            hold(newHandle);
            calls.clear();
        }
        mediaInfo = null;
        callTimer.stop();
    }

    @Override
    public void onCallHeld(int handle) {
        LogUtil.info("onCallClose() handle = "+handle);
        // Only the current call ends the call screen, but the timer stops for any handle.
        if(calls.isCurrent(handle)){
            ToastUtil.showShort("通话已结束");
            calls.setState(handle, CallInfo.CallState.TERMINATE);
            CallNotifier.getInstance().endCall();
        }
        callTimer.stop();
    }

    @Override
    public void onCallError(int handle, SipMediaInfo sipMediaInfo) {
        LogUtil.info("onOpenMedia() handle = "+handle);

        LogUtil.info(sipMediaInfo.toString());
        mediaInfo = sipMediaInfo;
    }

    @Override
    public void onCallResumed(int handle) {
        LogUtil.info("onCloseMedia() handle = "+handle);
    }

    @Override
    public void onCallTimeout(int handle) {
        LogUtil.info("onCallTimeout() handle = "+handle);
        // Always reports "408", which CallMessages turns into its timeout text.
        notifyCallback("408");
        calls.setState(handle, CallInfo.CallState.TERMINATE);
        CallNotifier.getInstance().endCall();
        callTimer.stop();
    }

    @Override
    public void onCallRefused(int handle, String resultCode) {
        LogUtil.info("onCallRefused() handle = "+handle+" resultCode = "+resultCode);
        // The listener hears the remote code, e.g. "486" or "603", only for a known handle.
        // TERMINATE, endCall and the timer stop run in every case.
        if(calls.getCall(handle)!=null){
            notifyCallback(resultCode);
        }
        calls.setState(handle, CallInfo.CallState.TERMINATE);
        CallNotifier.getInstance().endCall();
        callTimer.stop();
    }

    @Override
    public void onCallEnded(int handle) {
        LogUtil.info("onCallCancel() handle = "+handle);
    }

    /**
     * telephone incoming call
     *
     * @param state
     * @param incomingNumber
     */
    @Override
    public void onStatus(int state, String incomingNumber) {
        // Any state value hangs up the current call, because the state and the number are not
        // checked.
        if(calls.getCurrentCall()!=null){
            ToastUtil.showShort("有电话打入，当前通话已关闭");
            hold(calls.getCurrentCall().getHandle());
        }
    }
}
