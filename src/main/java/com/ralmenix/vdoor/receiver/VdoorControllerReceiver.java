/*
 * Listens for broadcast commands whose actions are the host app id followed by a fixed suffix, and
 * routes each one to the call, configuration or service layer. register builds the filter from
 * that prefix and keeps the receiver in a static field so that unregister can remove it later.
 * onReceive strips the same prefix and switches on the bare suffix. It hands the intent's extras
 * to ServiceWorker, CallController, Prefs or StatusBroadcaster. Results go back to the caller as
 * broadcasts through StatusBroadcaster, not as return values.
 */
package com.ralmenix.vdoor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.call.CallController;
import com.ralmenix.vdoor.notify.StatusBroadcaster;
import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoor.util.DeviceUtil;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.Prefs;

/**
 * 外部同UI交互，如拨打、开锁等。
 */
public class VdoorControllerReceiver extends BroadcastReceiver{
    private static final String TAG = VdoorControllerReceiver.class.getSimpleName();

    /**
     * Holds the receiver built by the latest register call; unregister uses it, and the field
     * stays set after unregistering.
     */
    private static  VdoorControllerReceiver instance = null;

    public static void register(Context context) {
        LogUtil.info("VdoorControllerReceiver register ... ");
        String prefix = DeviceUtil.getHostAppId(context);
        instance = new VdoorControllerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Each action is the host app id, a dot, then the suffix, so prefix "a.b" gives
        // "a.b.action.vdoor.startup"; onReceive removes the same prefix, so both places must use
        // getHostAppId.
        intentFilter.addAction(String.format("%s.%s", prefix, "action.vdoor.startup"));
        intentFilter.addAction(String.format("%s.%s", prefix, "action.vdoor.endup"));
        intentFilter.addAction(String.format("%s.%s", prefix, "action.vdoor.startcall"));
        intentFilter.addAction(String.format("%s.%s", prefix, "action.vdoor.openlock.req"));
        intentFilter.addAction(String.format("%s.%s", prefix, "action.vdoor.call.forbiden.req"));
        intentFilter.addAction(String.format("%s.%s", prefix, "action.vdoor.reloadConfigReq"));

        // The export-flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(instance, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(instance, intentFilter);
        }
    }

    public static void unregister(Context context) {
        LogUtil.info("VdoorControllerReceiver release ... ");
        if(instance != null){
            // An IllegalArgumentException whose message mentions an unregistered receiver is
            // logged and swallowed, so repeated calls do no harm; any other
            // IllegalArgumentException is logged and rethrown.
            try {
                context.unregisterReceiver(instance);
            }catch (IllegalArgumentException e){
                LogUtil.error(e.getMessage());
                // 接收器未注册时忽略
                if(e.getMessage() != null && e.getMessage().contains("Receiver not registered")){

                }else {
                    throw e;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.info("VdoorControllerReceiver onReceive ... ");

        String extraActionPrefix = DeviceUtil.getHostAppId(context);
        // Only actions containing the host app id are handled; removing "prefix." leaves the bare
        // suffix, so "a.b.action.vdoor.endup" becomes "action.vdoor.endup", and a suffix not
        // listed below falls through and does nothing.
        if(intent.getAction().contains(extraActionPrefix)){
            String action = intent.getAction().replace(extraActionPrefix + ".", "");
            switch (action){
                case "action.vdoor.startup":
                    LogUtil.info("action -> action.vdoor.startup");
                    onStartup(intent);
                    break;
                case "action.vdoor.endup":
                    LogUtil.info("action -> action.vdoor.endup");
                    onEndup(context, intent);
                    break;
                case "action.vdoor.startcall":
                    LogUtil.info("action.vdoor.startcall");
                    onStartCall(intent);
                    break;
                case "action.vdoor.openlock.req":
                    LogUtil.info("action -> action.vdoor.openlock.req");
                    onOpenLock(intent);
                    break;
                case "action.vdoor.call.forbiden.req":
                    LogUtil.info("action -> action.vdoor.call.forbiden.req");
                    onForbidCall(intent);
                    break;
                case "action.vdoor.reloadConfigReq":
                    LogUtil.info("action -> action.vdoor.reloadConfigReq");
                    onReloadConfig(intent);
                    break;
            }
        }
    }

    /**
     * Only account, password, server url and dedicated number are passed on; checkConfigChanged
     * compares them with the stored values and reloads configuration only when one differs.
     */
    private void onStartup(Intent intent) {
        String mediaCapability = intent.getStringExtra("mediaCapability");
        String serverUrl = intent.getStringExtra("serverUrl");
        String userAccount = intent.getStringExtra("userAccount");
        String userPassword = intent.getStringExtra("userPassword");
        int authInterval = intent.getIntExtra("authInterval", 24);
        String dedicatedNumber = intent.getStringExtra("dedicatedNumber");
        ServiceWorker.getInstance().checkConfigChanged(userAccount, userPassword, serverUrl, dedicatedNumber);
    }

    private void onEndup(Context context, Intent intent) {
        ServiceWorker.getInstance().shutdown(context);
    }

    /**
     * Stores the forbidden window as read, with -1 for a missing extra, and always answers with
     * result code 0.
     */
    private void onForbidCall(Intent intent) {
        long startTime = intent.getLongExtra("startTime", -1);
        long stopTime = intent.getLongExtra("stoptime", -1);
        Prefs.putLong("forbidenStarttime", startTime);
        Prefs.putLong("forbidenStoptime", stopTime);

        StatusBroadcaster.getInstance().sendCallForbiddenResult(VdoorManager.client(), 0);
    }

    /**
     * Delegates the reload to StatusBroadcaster with the current client; no extras of the intent
     * are read.
     */
    private void onReloadConfig(Intent intent) {
        StatusBroadcaster.getInstance().reloadConfig(VdoorManager.client());
    }

    private void onStartCall(Intent intent) {
        String callType = intent.getStringExtra("callType");
        String peerNo = intent.getStringExtra("peerNo");
        String terminalName = intent.getStringExtra("terminalName");
        // A missing or empty peer number is logged and the call request is dropped.
        if(TextUtils.isEmpty(peerNo)){
            LogUtil.error("the call number is null");
            return;
        }

        // Only callType "monitor" starts monitoring; any other value, null included, dials and
        // passes 3 as the third argument.
        if("monitor".equals(callType)){
            CallController.getInstance().monitorDefault(peerNo, terminalName);
        }else {
            CallController.getInstance().dialWithDefault(peerNo, terminalName, 3);
        }
    }

    /**
     * Extras map to openDoor arguments under other names: "number" to the user id, "scene" to the
     * media capacity, "clientType" to the device id, with null as the last argument.
     */
    private void onOpenLock(Intent intent) {
        String userId = intent.getStringExtra("number");
        String lockNo = intent.getStringExtra("lockNumber");
        String mediaCapacity = intent.getStringExtra("scene");
        String deviceId = intent.getStringExtra("clientType");
        CallController.getInstance().openDoor(userId, lockNo, mediaCapacity, deviceId, null);
    }

}
