/*
 * Gives the host app one entry point to the door-call SDK. A Builder collects server, port,
 * account and password, and startLoginService hands them as Intent extras to VdoorService. Static
 * helpers write user settings (the forbidden call window, notification icons, audio modes) through
 * Prefs; DeviceUtil.isCallForbidden reads the window back. Login state and session listeners are
 * delegated to the library's SipManager singleton. Prefs.init must have run before any
 * Prefs-writing helper, because Prefs has no editor until then.
 */
package com.ralmenix.vdoor.sdk;

import android.content.Intent;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.control.CallControl;
import com.ralmenix.vdoor.model.AudioMode;
import com.ralmenix.vdoor.listener.CallbackRegistry;
import com.ralmenix.vdoor.notify.CallNotifier;
import com.ralmenix.vdoor.notify.SipManager;
import com.ralmenix.vdoor.service.VdoorService;
import com.ralmenix.vdoor.util.Constants2;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.Prefs;
import com.seldeto.hlsip.listener2.SessionListener;

public class VdoorClient {

    private String serverUrl;
    private int port;
    private String account;
    private String password;
    private boolean needTr069;
    /**
     * Static, so one registry is shared by every client and kept until replaced; it starts null.
     */
    private static CallbackRegistry callback;


    /**
     * Package-private, so instances come from Builder.build; it copies the builder's values, so
     * later builder changes do not affect this client.
     */
    VdoorClient(Builder builder) {
        this.serverUrl = builder.serverUrl;
        this.port = builder.port;
        this.account = builder.account;
        this.password = builder.password;
        this.needTr069 = builder.needTr069;
    }

    /**
     * Logs the settings with the password masked, then starts VdoorService with the values under
     * fixed extra keys that the service must read by the same names.
     */
    public void startLoginService() {
        LogUtil.log("startServiceLogin{" +
                "serverUrl=" + serverUrl +
                "', port=" + port +
                "', account='" + account + '\'' +
                ", password='***'" +
                ", needTr069='" + needTr069 +
                '}');
        Intent intent = new Intent();
        intent.setClass(VdoorManager.client(), VdoorService.class);
        intent.putExtra("serverUrl", serverUrl);
        intent.putExtra("serverPort", port);
        intent.putExtra("userAccount", account);
        intent.putExtra("userPassword", password);
        intent.putExtra("needTr069", needTr069);
        // Uses VdoorManager.client() as the Context, so the manager must already hold one.
        VdoorManager.client().startService(intent);
    }

    /**
     * Resets the client in this package's notify.SipManager, not the library SipManager that
     * isLogin asks.
     */
    public static void loginOut() {
        SipManager.resetClient();
    }

    /**
     * DeviceUtil.isCallForbidden reads these back: -1 and -1 means no window, 0 and 0 forbids
     * calls all day, and any other pair is read as epoch millis whose local hour and minute bound
     * the window, e.g. a start at 22:00 and a stop at 07:00 wraps past midnight.
     */
    public static void setForbiddenTime(long startTime, long stopTime) {
        Prefs.putLong(Constants2.KEY_FORBIDEN_START_TIME, startTime);
        Prefs.putLong(Constants2.KEY_FORBIDEN_STOP_TIME, stopTime);
    }

    /**
     * Stores the two resource ids in preferences as given; nothing is checked here.
     */
    public static void setNotifiCationIcon(int smallIconId, int largeIconId) {
        Prefs.putInt(Constants2.KEY_SMALL_ICON_ID, smallIconId);
        Prefs.putInt(Constants2.KEY_LARGE_ICON_ID, largeIconId);
    }

    /**
     * Hands the CallControl to the CallNotifier singleton as its SIP listener.
     */
    public static void dispatchCommand(CallControl sipManager) {
        CallNotifier.getInstance().setSipListener(sipManager);
    }

    public static CallbackRegistry getCallback() {
        return callback;
    }

    public static void setCallback(CallbackRegistry mCallback) {
        VdoorClient.callback = mCallback;
    }

    /**
     * 视频通话的音频模式
     */
    public static void setVideoMode(AudioMode videoMode) {
        // Saves 1 for EAR_PHONE or 2 for HANDS_FREE; a null mode throws NullPointerException.
        Prefs.putInt(Constants2.KEY_VIDEO_TALKING_MODE, videoMode.getValue());
    }

    /**
     * 语音通话的音频模式
     */
    public static void setAudioMode(AudioMode audioMode) {
        // Same encoding as setVideoMode, under the audio-call key.
        Prefs.putInt(Constants2.KEY_AUDIO_TALKING_MODE, audioMode.getValue());
    }

    /**
     * Asks the library's SipManager singleton, not this package's notify.SipManager.
     */
    public static boolean isLogin() {
        return com.seldeto.hlsip.listener.SipManager.getInstance().isLogin();
    }

    /**
     * Add and remove both go to the same library SipManager singleton, so a listener keeps
     * receiving session state until it is passed to unregisterListener.
     */
    public static void registerListener(SessionListener sessionListener) {
        com.seldeto.hlsip.listener.SipManager.getInstance().addStateListener(sessionListener);
    }

    public static void unregisterListener(SessionListener sessionListener) {
        com.seldeto.hlsip.listener.SipManager.getInstance().removeStateListener(sessionListener);
    }

    /**
     * Service login builder
     */
    public static class Builder {

        protected String serverUrl;
        /**
         * Port 6000 and needTr069 true apply when their setters are not called; serverUrl, account
         * and password stay null unless set.
         */
        protected int port = 6000;
        protected String account;
        protected String password;
        protected boolean needTr069 = true;

        public Builder() {
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setNeedTr069(boolean needTr069) {
            this.needTr069 = needTr069;
            return this;
        }

        /**
         * Build sdk client object for login service
         */
        public VdoorClient build() {
            // No validation, so unset fields reach the service as null extras.
            return new VdoorClient(this);
        }
    }

}
