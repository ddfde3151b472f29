/*
 * Tracks network availability through a connectivity broadcast receiver that is registered when
 * the lazily created singleton is constructed. On each broadcast, checkNetwork reports
 * availability to an optional listener. It drives a SIP login or reset only on transitions, using
 * the connected flag as the previous state. release unregisters the receiver and drops the
 * singleton, so the next getInstance registers afresh.
 */
package com.ralmenix.vdoor.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.util.LogUtil;

/**
 * 网络连接监听
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;
    /**
     * Starts true, so a first check with a network does not log in, while a first check without
     * one resets the SIP client.
     */
    private volatile boolean connected = true;
    private static BroadcastReceiver receiver;

    public static NetworkMonitor getInstance(){
        if(instance == null){
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public NetworkMonitor()	{
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged(intent);
            }

        };
        VdoorManager.client().registerReceiver(receiver, intentFilter);
    }

    public static void release(){
        if(receiver != null) {
            VdoorManager.client().unregisterReceiver(receiver);
            receiver = null;
        }
        instance = null;
    }
    private void onConnectivityChanged(Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            LogUtil.info("CONNECTIVITY_ACTION received.");

            checkNetwork();
        }
    }

    public void checkNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) VdoorManager.client().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if(listener!=null){
            // The listener hears every check, including repeats of the same state, before any SIP
            // action.
            listener.onNetworkStateChanged(networkInfo != null && networkInfo.isAvailable());
        }
        if (networkInfo != null && networkInfo.isAvailable()) {
            LogUtil.debug("network is active");
            // Login runs only when connected was false and the network is now available. Repeated
            // broadcasts while already connected only re-log and keep the flag true.
            if(!connected) {
                LogUtil.debug("login sip...");
                // 登陆SIP
                SipManager.login();
            }
            connected = true;
        }else {
            LogUtil.debug("network is inactive");
            if(connected) {
                // 登出SIP
                LogUtil.debug("loginOut sip...");
                SipManager.resetClient();
            }

            connected = false;
        }
    }

    ConnectivityListener listener;
    public void setListener(ConnectivityListener listener){
        this.listener = listener;
    }
    public interface ConnectivityListener{
        void onNetworkStateChanged(boolean available);
    }
}
