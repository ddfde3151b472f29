/*
 * Sends status broadcasts to TRServiceReceiver subclasses, each on the action from
 * TRServiceReceiver.getAction, with an integer result code in CODE_NAME and the caller's event
 * name and message as CODE_STATE and CODE_MESSAGE. The codes are 1 for auth success, 2 for config
 * success, 3 for auth failure, 4 for config failure and 5 for a general notice, and onResult
 * receives that number as its code argument. Every method sends through the Context returned by
 * VdoorKit.getContext.
 */
package com.ralmenix.vdoortr.core.helper;

import android.content.Intent;

import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.core.TRServiceReceiver;

public class EventBroadcaster {

    private static final String TAG = EventBroadcaster.class.getSimpleName();

    /**
     * Unlike the other methods, a notice logs nothing before it is sent.
     */
    public static void broadcastNotice(String eventName, String message) {
        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra("CODE_NAME", 5);
        intent.putExtra("CODE_STATE", eventName);
        intent.putExtra("CODE_MESSAGE", message);
        VdoorKit.getContext().sendBroadcast(intent);
    }

    public static void broadcastAuthSuccess(String eventName, String message) {
        Tr069Log.info(TAG, "外部通知鉴权成功...");
        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra("CODE_NAME", 1);
        intent.putExtra("CODE_STATE", eventName);
        intent.putExtra("CODE_MESSAGE", message);
        VdoorKit.getContext().sendBroadcast(intent);
    }

    public static void broadcastAuthFailure(String eventName, String message) {
        Tr069Log.info(TAG, "外部通知鉴权失败...");
        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra("CODE_NAME", 3);
        intent.putExtra("CODE_STATE", eventName);
        intent.putExtra("CODE_MESSAGE", message);
        VdoorKit.getContext().sendBroadcast(intent);
    }

    public static void broadcastConfigSuccess(String eventName, String message) {
        Tr069Log.info(TAG, "外部通知获取配置成功...");
        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra("CODE_NAME", 2);
        intent.putExtra("CODE_STATE", eventName);
        intent.putExtra("CODE_MESSAGE", message);
        VdoorKit.getContext().sendBroadcast(intent);
    }

    public static void broadcastConfigFailure(String eventName, String message) {
        Tr069Log.info(TAG, "外部通知获取配置失败...");
        Intent intent = new Intent(TRServiceReceiver.getAction());
        intent.putExtra("CODE_NAME", 4);
        intent.putExtra("CODE_STATE", eventName);
        intent.putExtra("CODE_MESSAGE", message);
        VdoorKit.getContext().sendBroadcast(intent);
    }
}
