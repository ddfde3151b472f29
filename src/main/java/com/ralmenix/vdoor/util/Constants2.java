/*
 * Holds shared constants: the preference file name and keys, broadcast action names, message
 * types, status strings and call log marks. The key strings are what is stored on disk, so
 * changing a value, even a misspelled one, leaves earlier saved data under the old key.
 */
package com.ralmenix.vdoor.util;

public class Constants2 {

    public static final int CODE_FIRST = 1;
    public static final int CODE_SECOND = 2;
    public static final int CODE_THIRD = 3;
    /**
     * Name of the private SharedPreferences file that Prefs.init opens.
     */
    public static final String PREFERENCE_NAME = "com.ralmenix.vdoor";
    public static final String KEY_PASSWORD = "key_password";
    public static final String KEY_SPS_TOKEN = "sps_token";
    public static final String KEY_SMALL_ICON_ID = "smallIconId";
    public static final String KEY_LARGE_ICON_ID = "largeIconId";
    public static final String KEY_SERVER_URL = "key_server_url";
    public static final String KEY_ACCOUNT = "key_account";
    public static final String KEY_CALL_NAME = "key_call_name";
    public static final String KEY_CALL_AVATAR = "key_call_avater";

    /**
     * Action names share the action.vdoor prefix, and several come as request and response pairs,
     * such as openlock.req and openlock.res.
     */
    public static final String ACTION_STARTUP = "action.vdoor.startup";
    public static final String ACTION_ENDUP = "action.vdoor.endup";
    public static final String ACTION_START_CALL = "action.vdoor.startcall";
    public static final String ACTION_OPENLOCK_REQ = "action.vdoor.openlock.req";

    public static final String ACTION_CALL_FORBIDEN_REQ = "action.vdoor.call.forbiden.req";
    public static final String ACTION_CALL_GETNAME_RES = "action.vdoor.call.getname.res";
    public static final String ACTION_RELOAD_CONFIG_REQ = "action.vdoor.reloadConfigReq";
    public static final String ACTION_STARTUP_FINISH = "action.vdoor.startup.finish";
    public static final String ACTION_SIP_STATUS = "action.vdoor.sip.status";
    public static final String ACTION_LOGIN_STATUS = "action.vdoor.login.status";
    public static final String ACTION_MISSEDCALL_NOTI = "action.vdoor.missedcall.noti";


    public static final String ACTION_OPENLOCK_RES = "action.vdoor.openlock.res";
    public static final String ACTION_CALL_FORBIDEN_RES = "action.vdoor.call.forbiden.res";
    public static final String ACTION_CALL_GETNAME = "action.vdoor.call.getname";
    public static final String ACTION_RELOAD_CONFIG_RES = "action.vdoor.reloadConfigRes";

    public static final String MSG_TYPE_CALL = "call";
    public static final String MSG_TYPE_DOOR = "door";
    public static final String MSG_TYPE_CALLBACK = "callback";
    public static final String TIMEOUT = "timeout";

    /**
     * Written by VdoorClient.setForbiddenTime and read by DeviceUtil.isCallForbidden, which
     * defaults each to -1 when absent.
     */
    public static final String KEY_FORBIDEN_START_TIME = "forbidenStarttime";
    public static final String KEY_FORBIDEN_STOP_TIME = "forbidenStoptime";
    /**
     * Hold AudioMode values, 1 for earphone and 2 for hands-free, written by
     * VdoorClient.setVideoMode and setAudioMode.
     */
    public static final String KEY_VIDEO_TALKING_MODE = "videoTalkingMode";
    public static final String KEY_AUDIO_TALKING_MODE = "audioTalkingMode";


    public static final String STATUS_ONLINE = "online";
    public static final String STATUS_OFFLINE = "offline";
    public static final String STATUS_WAITING = "waiting";
    /**
     * 状态 正在连接
     */
    public static final String STATUS_RECONNECTING = "reconnecting";

    public static final String CALL_MISSED = "callMissed";
    public static final String CALL_RECEIVED = "callReceived";
    public static final String CALL_DIALED = "callDialed";

}
