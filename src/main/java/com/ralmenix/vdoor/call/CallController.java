package com.ralmenix.vdoor.call;

import com.ralmenix.vdoor.control.DoorControl;
import com.ralmenix.vdoor.model.AudioModeResult;
import com.ralmenix.vdoor.model.DoorResult;
import com.ralmenix.vdoor.listener.ModeListener;
import com.ralmenix.vdoor.listener.OpenDoorListener;
import com.ralmenix.vdoor.util.ToastUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Call control interface
 * 通话管理逻辑接口
 *
 */
public class CallController {

    /**
     * Lazily created singleton; the first call also builds the proxy around the CallManager
     * singleton.
     */
    private static CallController instance;

    private ProxyInvocationHandler handler;
    private DoorControl callProxy;

    public static CallController getInstance() {
        if (instance == null) {
            instance = new CallController();
        }
        return instance;
    }

    private CallController() {
        handler = new ProxyInvocationHandler(CallManager.getInstance());
        callProxy = createProxy(handler);
    }

    private DoorControl createProxy(InvocationHandler handler) {
        // The proxy implements every interface CallManager declares and is cast to DoorControl, so
        // each call below goes through ProxyInvocationHandler to CallManager.
        return (DoorControl) Proxy.newProxyInstance(CallManager.class.getClassLoader(), CallManager.class.getInterfaces(), handler);
    }


    public void answerVideo(int callId) {
        // CallManager implements DoorControl.hangUp as answering with call type 3 (video), so this
        // method depends on that mapping.
        callProxy.hangUp(callId);
    }

    public void answerAudio(int callId) {
        // answer takes the call with call type 1 (audio).
        callProxy.answer(callId);
    }

    /**
     * reject call
     *
     * @param callId call id
     */
    public void rejectCall(int callId) {
        callProxy.reject(callId);
    }

    /**
     * end a call
     *
     * @param callId the call id
     */
    public void hangUp(int callId) {
        // CallManager implements hold as the SIP hang-up, which also marks the call TERMINATE and
        // stops the dial timer.
        callProxy.hold(callId);
    }

    /**
     * make call, default call back to screen of toast
     * 拨打电话，默认用Toast回调主叫结果
     *
     * @param number
     * @param callName
     * @param callType
     */
    public void dialWithDefault(String number, String callName, int callType) {
        dial(number, callName, callType, new ModeListener() {
            @Override
            public void onModeChanged(AudioModeResult result) {
                // CallManager clears its listener after the first result, so this toast shows at
                // most once per dial.
                ToastUtil.showShort(result.getModeLabel());
            }
        });
    }

    /**
     * make call, more info call back to modeListener
     * 拨打电话，更多的主叫回调代码请参考{@link AudioModeResult}
     *
     * @param number
     * @param callName
     * @param callType
     * @param listener
     */
    public void dial(String number, String callName, int callType, ModeListener listener) {
        callProxy.makeCallWithType(number, callName, callType, listener);
    }

    /**
     * monitor call, default call back to screen of toast
     * 监控摄像头，结果默认用Toast显示，错误请参考{@link CallMessages}
     *
     * @param number
     */
    public void monitorDefault(String number, String callName) {
        monitor(number, callName, new ModeListener() {
            @Override
            public void onModeChanged(AudioModeResult result) {
                ToastUtil.showShort(result.getMode());
            }
        });
    }

    /**
     * monitoring video, more result call back to modelistener
     * 监控摄像头，更多的回调方式请参考{@link AudioModeResult}
     *
     * @param number
     * @param callName
     * @param listener
     */
    public void monitor(String number, String callName, ModeListener listener) {
        // makeCall always uses call type 2 and refuses with a toast while a dial or monitor timer
        // is still running.
        callProxy.makeCall(number, callName, listener);
    }

    public void openDoorDefault(String deviceNumber, String lockNumber, String subClientId, String deviceNumberOfIm) {
        openDoor(deviceNumber, lockNumber, subClientId, deviceNumberOfIm, new OpenDoorListener() {
            @Override
            public void onResult(DoorResult result) {
                ToastUtil.showShort(result.getMessage());
            }
        });
    }

    /**
     * The listener gets "0" on success, "1" on failure, "2" when SIP is not logged in and "3" on
     * an ErrorCodeException.
     */
    public void openDoor(String deviceNumber, String lockNumber, String subClientId, String deviceNumberOfIm, OpenDoorListener listener) {
        callProxy.openDoor(deviceNumber, lockNumber, subClientId, deviceNumberOfIm, listener);
    }

}
