/*
 * Lazily created singleton that routes call events to a registered CallControl or, when none is
 * set, to the call screen and a SipListener callback. Each notify method picks one CallControl
 * method. Without a CallControl, incoming calls and monitoring start SipCallActivity with type 1,
 * 2 or 5, while the talking states forward event 3 or 4 through forwardCallEvent. A screen wake
 * lock taken when that activity starts on a locked screen is held until endCall releases it.
 * showNotification posts a status-bar notification per type code, and cancelNotifications clears
 * them.
 */
package com.ralmenix.vdoor.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.control.CallControl;
import com.ralmenix.vdoor.model.CallInfo;
import com.ralmenix.vdoor.listener.SipListener;
import com.ralmenix.vdoor.util.DeviceUtil;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.Prefs;
import com.seldeto.hlsip.model.SipMediaInfo;

/**
 * 呼叫时通知客户端
 */
public class CallNotifier {

    private static CallNotifier instance;
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * Receives forwarded events and the ready signal. Every use is null-checked, so leaving it
     * unset just drops them.
     */
    private SipListener callback;
    /**
     * When set, it takes precedence: each notify method, dispatchCallStatus and endCall call it
     * instead of starting the activity or using callback.
     */
    private CallControl sipListener;
    private PowerManager.WakeLock wakeLock;
    /**
     * Resolved at construction through VdoorManager.client(), so the first getInstance call throws
     * IllegalStateException if VdoorManager.init has not run.
     */
    private NotificationManager notificationManager =
            (NotificationManager) VdoorManager.client().getSystemService(Context.NOTIFICATION_SERVICE);

    public static CallNotifier getInstance() {
        if(instance == null) {
            instance = new CallNotifier();
        }
        return instance;
    }

    /**
     * 设置通知回调
     * @param callback
     */
    public void setCallback(SipListener callback) {
        this.callback = callback;
    }
      /**
     * 设置呼叫控制回调
     * @param sipListener
     */
    public void setSipListener(CallControl sipListener) {
        this.sipListener = sipListener;
    }

    /**
     * 启动呼叫界面，并显示到前台
     * @param callInfo 通话信息
     */
    private void startCallActivity(CallInfo callInfo, SipMediaInfo sipMediaInfo, int callType) {
        // The lock is taken only when the screen is locked. acquireWakeLock ignores the request
        // while a lock is already held, so repeated calls keep a single lock.
        if(DeviceUtil.isScreenLocked()){
            acquireWakeLock(
                    // 释放后屏幕多亮一会儿
                    PowerManager.ON_AFTER_RELEASE |
                            // 点亮屏幕并保持常亮
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        }

        // The activity is addressed by a class-name string, so renaming it breaks this launch
        // without a compile error. The keys callNum, callName, handle, type and mediaInfo form the
        // contract with it; both call-in methods pass mediaInfo as null.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(VdoorManager.client().getPackageName(),
                "com.ralmenix.vdoor.activity.SipCallActivity"));
        intent.putExtra("callNum", callInfo.getCallNum());
        intent.putExtra("callName", callInfo.getCallName());
        intent.putExtra("handle", callInfo.getHandle());
        intent.putExtra("type", callType);
        intent.putExtra("mediaInfo", sipMediaInfo);
        // 从非 Activity 上下文启动需要新任务
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        VdoorManager.client().startActivity(intent);
    }

    public void dispatchCallStatus(int handle, String callNumber, String callerName) {
        if(sipListener!=null) {
            // With a CallControl set, the status goes to its login method. Otherwise the call
            // screen starts with type 0, no media info and no wake lock.
            sipListener.login(handle, callNumber);
        }else{
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(VdoorManager.client().getPackageName(),
                    "com.ralmenix.vdoor.activity.SipCallActivity"));
            intent.putExtra("handle", handle);
            intent.putExtra("callNum", callNumber);
            intent.putExtra("callName", callerName);
            intent.putExtra("type", 0);
            // 从非 Activity 上下文启动需要新任务
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            VdoorManager.client().startActivity(intent);
        }
    }

    /**
     * 来电等待接听界面(语音)
     * @param callInfo 通话信息
     */
    public void notifyAudioCallIn(CallInfo callInfo) {
        if(sipListener!=null) {
            sipListener.resumeCall(callInfo.getHandle(),callInfo.getCallNum());
        }else{
            startCallActivity(callInfo, null, 1);
        }
    }

    /**
     * 来电等待接听界面(可视对讲)
     * @param callInfo 通话信息
     */
    public void notifyVideoCallIn(CallInfo callInfo) {
        if(sipListener!=null) {
            sipListener.pauseCall(callInfo.getHandle(),callInfo.getCallNum());
        }else{
            startCallActivity(callInfo, null, 2);
        }
    }

    /**
     * 通话界面(语音)
     * @param callInfo 通话信息
     */
    public void notifyAudioTalking(CallInfo callInfo, SipMediaInfo sipMediaInfo) {
        if(sipListener!=null) {
            sipListener.rejectCall(callInfo.getHandle(), callInfo.getCallNum(),sipMediaInfo);
        }else{
            // Passes the call handle as currentAction with event 3. With no callback set, the
            // event is dropped.
            forwardCallEvent(callInfo.getHandle(), 3, sipMediaInfo);
        }
    }

    /**
     * 通话界面(可视对讲)
     * @param callInfo 通话信息
     */
    public void notifyVideoTalking(CallInfo callInfo, SipMediaInfo sipMediaInfo) {
        if(sipListener!=null) {
            sipListener.answerCall(callInfo.getHandle(), callInfo.getCallNum(),sipMediaInfo);
        }else{
            forwardCallEvent(callInfo.getHandle(), 4, sipMediaInfo);
        }
    }

    /**
     * 监视界面
     * @param callInfo 通话信息
     */
    public void notifyMonitoring(CallInfo callInfo, SipMediaInfo sipMediaInfo) {
        if(sipListener!=null) {
            sipListener.startCall(callInfo.getHandle(), callInfo.getCallNum(),sipMediaInfo);
        }else{
            startCallActivity(callInfo, sipMediaInfo, 5);
        }
    }

    public void forwardCallEvent(int currentAction, int event, SipMediaInfo mediaInfo){
        if(callback!=null) {
            callback.onSipEvent(currentAction, event, mediaInfo);
        }
    }

    /**
     * 通话结束
     */
    public void endCall() {
        // The wake lock is released only in the branch without a CallControl. That is also the
        // only branch that reaches startCallActivity, which acquires it.
        if(sipListener!=null){
            sipListener.release();
        }else {
            if (callback != null) {
                callback.onReady();
            }
            releaseWakeLock();
        }
    }

    /**
     * 显示Notification
     * @param type 通知类型
     */
    public void showNotification(int type) {
        String contentText;
        String tickerText;
        // Types 0 to 5 each map to one string, used for both ticker and content text. Any other
        // value returns without posting anything.
        switch (type) {
            case 0:
                contentText = VdoorManager.client().getResources().getString(
                        R.string.notification_dialing);
                tickerText = VdoorManager.client().getResources().getString(
                        R.string.notification_dialing);
                break;
            case 1:
                contentText = VdoorManager.client().getResources().getString(
                        R.string.notification_audio_callin);
                tickerText = VdoorManager.client().getResources().getString(
                        R.string.notification_audio_callin);
                break;
            case 2:
                contentText = VdoorManager.client().getResources().getString(
                        R.string.notification_video_callin);
                tickerText = VdoorManager.client().getResources().getString(
                        R.string.notification_video_callin);
                break;
            case 3:
                contentText = VdoorManager.client().getResources().getString(
                        R.string.notification_audio_talking);
                tickerText = VdoorManager.client().getResources().getString(
                        R.string.notification_audio_talking);
                break;
            case 4:
                contentText = VdoorManager.client().getResources().getString(
                        R.string.notification_video_talking);
                tickerText = VdoorManager.client().getResources().getString(
                        R.string.notification_video_talking);
                break;
            case 5:
                contentText = VdoorManager.client().getResources().getString(
                        R.string.notification_monitoring);
                tickerText = VdoorManager.client().getResources().getString(
                        R.string.notification_monitoring);
                break;
            default:
                return;
        }

        Intent camIntent = new Intent(Intent.ACTION_MAIN);
        camIntent.setComponent(new ComponentName(VdoorManager.client().getPackageName(),
                "com.ralmenix.vdoor.activity.SipCallActivity"));
        // SINGLE_TOP with CLEAR_TOP brings an existing SipCallActivity forward on tap instead of
        // stacking a new copy.
        camIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means one PendingIntent is shared and updated by
        // every notification type.
        PendingIntent contentIntent = PendingIntent.getActivity(VdoorManager.client(),
                0,
                camIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        buildNotification(tickerText, contentText, contentIntent);

        // The type doubles as the notification id. Showing the same type again replaces its
        // notification, while different types appear side by side until cancelNotifications.
        notificationManager.notify(type, notification);
    }

    /**
     * 创建Notification
     * @param tickerText 显示在状态栏的文本
     * @param contentText 通知正文
     * @param contentIntent 点击通知后启动的意图
     */
    private void buildNotification(String tickerText, String contentText,
                                         PendingIntent contentIntent) {
        builder = new NotificationCompat.Builder(VdoorManager.client());
        builder.setContentTitle(DeviceUtil.getAppName(VdoorManager.client()));
        builder.setContentText(contentText);
        builder.setTicker(tickerText);
        // 未配置图标时使用默认图标
        int smallIconId = Prefs.getInt("smallIconId", -1);
        int deviceSmallIconId = smallIconId == -1 ?
                R.drawable.noti_small_icon : smallIconId;
        builder.setSmallIcon(deviceSmallIconId);
        int largeIconId = Prefs.getInt("largeIconId", -1);
        Resources r = VdoorManager.client().getResources();
        int deviceLargeIconId =largeIconId == -1 ?
                R.drawable.noti_large_icon : largeIconId;
        Bitmap deviceLargeIcon = BitmapFactory.decodeResource(r, deviceLargeIconId);
        builder.setLargeIcon(deviceLargeIcon);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);

        // builder.build() is available from Jelly Bean on; older releases use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Assigning the flags replaces any the builder set, leaving the notification marked
        // ongoing and not clearable by the user.
        notification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_NO_CLEAR;
    }

    /**
     * 取消呼叫结束后所有Notification
     */
    public void cancelNotifications() {
        // cancelAll removes every notification this app has posted, not only those from
        // showNotification.
        notificationManager.cancelAll();
        builder = null;
        notification = null;
    }
    private void acquireWakeLock(int falg) {
        // Only one lock is held at a time. A later call with different flags is ignored until
        // releaseWakeLock clears the field.
        if(wakeLock == null) {
            PowerManager pm = (PowerManager) VdoorManager.client().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(falg,
                    "VDoorService");
            if (wakeLock != null) {
                wakeLock.acquire();
                LogUtil.debug("acquire new wakelock!");
            } else {
                LogUtil.debug("acquire wakelock error!");
            }
        }
    }

    private void releaseWakeLock() {
        if(wakeLock != null) {
            // Clearing the field after release lets the next locked-screen launch acquire a fresh
            // lock.
            wakeLock.release();
            LogUtil.debug("release wakelock!");
            wakeLock = null;
        }
    }
}
