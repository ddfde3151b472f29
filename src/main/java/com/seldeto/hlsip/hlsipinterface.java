/*
 * Bridges to the native "hlsip" library. Its instance native methods send commands for setup,
 * logging, configuration, registration, calls and messages. Its static methods are called back
 * from native code and forward into the SipManager singleton. Each callback turns its native
 * arguments into one of the numeric codes in SipCallback: 1 to 7 for call events and 101 to 103
 * for other SIP events. The slots of the forwarded arguments differ from one event to the next.
 */
package com.seldeto.hlsip;

import com.seldeto.hlsip.listener.SipManager;
import com.seldeto.hlsip.model.SipMediaInfo;

public class hlsipinterface {
    static {
        // Loads the library when the class is initialized, so the first use of the class fails
        // with UnsatisfiedLinkError if the library is missing.
        System.loadLibrary("hlsip");
    }

    public native int InitHlsip();

    public native int SetLogLevel(int level);
    public native int GetLogLevel();
    public native int ReleaseHlsip();


    public native void SetSipConfig(String user, String password, String server, int port, int expire, String proxy);

    public native int RegSip(String account);

    public native int UnRegSip();

    public native int Makecall(String number, int videomode);

    public native int Answer(int id, int answer);

    public native int SetBitRate(int id, int bitrate);

    public native int Handup(int id);

    public native int SendSipMessage(String msgid, String msg);

    public native int Busy(int id);

    public static void onRegresult(String type, String info) {
        SipManager.getInstance().onSipEvent(103, type, info);
    }

    public static void onSipMessage(String account) {
        SipManager.getInstance().onSipEvent(101, account, "");
    }

    public static void onSendMsgStatus(int msgid, String type, String account, int code, String info) {
        // Forwards only the account and the code. The code is passed as a string, so 200 becomes
        // "200", the same text as SipConstants.OK_CODE.
        SipManager.getInstance().onSipEvent(102, account, String.valueOf(code));
    }

    public static void onOpenMedia(int sessionHandle, int audiolocalport, String audioremIP, int audioremport, int audiopayload, String audiodir,
                            String videoremip, int videolocalport, int videoremport, int videopayload, String videodir, int vwidth, int vheight, int framerate, int bitrate, int bandwidth, int dtmfmode) {
        // Copies the flat list of native arguments into one SipMediaInfo. Its handle field is not
        // set here, because the session handle goes to SipManager as a separate argument.
        SipMediaInfo sipMediaInfo = new SipMediaInfo();
        sipMediaInfo.audioLocalPort = audiolocalport;
        sipMediaInfo.audioPayload = audiopayload;
        sipMediaInfo.audioRemIp = audioremIP;
        sipMediaInfo.audioRemPort = audioremport;
        sipMediaInfo.audioDir = audiodir;
        sipMediaInfo.videoDir = videodir;
        sipMediaInfo.videoLocalPort = videolocalport;
        sipMediaInfo.videoPayload = videopayload;
        sipMediaInfo.videoRemIp = videoremip;
        sipMediaInfo.videoRemPort = videoremport;
        sipMediaInfo.videoWidth = vwidth;
        sipMediaInfo.videoHeight = vheight;
        sipMediaInfo.framerate = framerate;
        sipMediaInfo.bitrate = bitrate;
        sipMediaInfo.bandwidth = bandwidth;
        sipMediaInfo.dtmfMode = dtmfmode;
        SipManager.getInstance().onOpenMedia(sessionHandle, sipMediaInfo);
    }

    public static void onIncomingCall(int handle, int media_type, String account) {
        // The media type, turned into a string, travels in the info slot.
        SipManager.getInstance().onCallEvent(1, handle, account, String.valueOf(media_type));
    }


    public static void onCallRinging(int handle, String account) {
        // Here the account is in the info slot and the account slot is null.
        SipManager.getInstance().onCallEvent(2, handle, null, account);
    }

    public static void onCallAccepted(int handle, String account, String localsdp) {
        // The local SDP goes in the account slot and the account in the info slot, so listeners
        // must read the slots for each event type.
        SipManager.getInstance().onCallEvent(3, handle, localsdp, account);
    }

    public static void onCallClosing(int handle) {
        SipManager.getInstance().onCallEvent(5, handle, null, "");
    }

    public static void onCallTimeout(int handle) {
        SipManager.getInstance().onCallEvent(6, handle, null, "");
    }

    public static void onCallRefused(int handle, String reason) {
        // The refusal reason travels in the info slot.
        SipManager.getInstance().onCallEvent(7, handle, null, reason);
    }


}
