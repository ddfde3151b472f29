/*
 * Runs as a started service that reads server and account extras from each start command and
 * starts the SIP layer through ServiceWorker. It then either loads configuration through TR-069 or
 * logs straight into SIP, and broadcasts that startup has finished. It cannot be bound, and it is
 * not restarted by the system after being killed; destroying it stops ServiceWorker's process and
 * logs out of SIP.
 */
package com.ralmenix.vdoor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralmenix.vdoor.notify.StatusBroadcaster;
import com.ralmenix.vdoor.util.LogUtil;

public class VdoorService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.debug("onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("onStartCommand()");

        // The intent must not be null; with START_NOT_STICKY the system does not restart the
        // service with a null intent.
        String serverUrl = intent.getStringExtra("serverUrl");
        int serverPort = intent.getIntExtra("serverPort", 0);
        String userAccount = intent.getStringExtra("userAccount");
        String userPassword = intent.getStringExtra("userPassword");
        String mediaCapability = intent.getStringExtra("mediaCapability");
        String dedicatedNumber = intent.getStringExtra("dedicatedNumber");
        int authInterval = intent.getIntExtra("authInterval", 24);
        boolean useAcs = intent.getBooleanExtra("needTr069", true);

        ServiceWorker.getInstance().startWithServer(getApplication(), serverUrl);

        // needTr069 defaults to true, so without that extra the configuration path is taken;
        // serverPort defaults to 0 for the direct login.
        if (useAcs) {
            ServiceWorker.getInstance().loadConfig(userAccount, userPassword);
        } else {
            ServiceWorker.getInstance().startSipWithParams(serverUrl, serverPort, userAccount, userPassword);
        }

        StatusBroadcaster.getInstance().sendStartupFinished(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("onDestroy()");
        ServiceWorker.getInstance().stopService(this);
        super.onDestroy();
    }
}
