/*
 * Acts as a process-wide coordinator: it starts the SIP layer, triggers configuration downloads,
 * and turns ProcessManager status callbacks into broadcasts and SIP actions. startWithServer
 * installs the SIP push handler and the server url. After that, callers either load configuration
 * through ProcessManager with the shared statusListener or log in to SIP directly. The listener
 * maps numeric status types to login reports, reload results, and SIP login, reset or video-config
 * calls. pendingReload is shared between setPendingReload and that listener, so a reload result is
 * broadcast only when a reload was requested.
 */
package com.ralmenix.vdoor.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.notify.SipManager;
import com.ralmenix.vdoor.notify.StatusBroadcaster;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.Prefs;
import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.util.Stage;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.ralmenix.vdoortr.models.User;
import com.seldeto.hlsip.listener2.MessageHandler;
import com.seldeto.hlsip.protocol.filter.TypeFilter;
import com.seldeto.hlsip.protocol.message.Message2;

public class ServiceWorker {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ServiceWorker instance;

    /**
     * Set through setPendingReload; types 2 and 4 clear it after sending the result, so each
     * request gets at most one true or false answer.
     */
    private boolean pendingReload = false;
    private ProcessManager.StatusListener statusListener = new ProcessManager.StatusListener() {
        @Override
        public void onStatusChanged(int type, String errorCode, String message) {
            switch (type) {
                case 1:
                    // Types 1 and 3 both forward a login result; errorCode must parse as an int,
                    // or parseInt throws NumberFormatException.
                    StatusBroadcaster.getInstance().sendLoginStatus(VdoorManager.client(), Integer.parseInt(errorCode), message);
                    break;

                case 2:
                    Tr069Log.debug("ServiceWorker", "获取配置成功，reload success");
                    if (pendingReload) {
                        pendingReload = false;
                        StatusBroadcaster.getInstance().sendReloadConfigResult(VdoorManager.client(), true);
                    }
                    break;

                case 3:
                    StatusBroadcaster.getInstance().sendLoginStatus(VdoorManager.client(), Integer.parseInt(errorCode), message);
                    break;

                case 4:
                    Tr069Log.debug("ServiceWorker", "获取配置失败，reload failed");
                    if (pendingReload) {
                        pendingReload = false;
                        StatusBroadcaster.getInstance().sendReloadConfigResult(VdoorManager.client(), false);
                    }
                    break;

                case 5:
                    Tr069Log.debug("ServiceWorker", "通知进行sip登录. message " + message);
                    // Type 5 starts a SIP login, type 6 resets the SIP client, and type 8
                    // reapplies the video configuration.
                    SipManager.login();
                    break;

                case 6:
                    Tr069Log.debug("ServiceWorker", "进行进sip登出. message " + message);
                    SipManager.resetClient();
                    break;
                case 8:
                    Tr069Log.error("ServiceWorker", "sip基本信息改变...");
                    SipManager.applyVideoConfig();
                    break;
                // Any type not listed, 7 for example, is ignored.
                default:
                    break;
            }
        }
    };

    public static ServiceWorker getInstance() {
        if (instance == null) {
            instance = new ServiceWorker();
        }
        return instance;
    }

    /**
     * Called by VdoorService on each start command, before either the configuration load or the
     * direct SIP login.
     */
    public void startWithServer(Application app, String serverUrl) {
        initSipListener(app);

        VdoorKit.setServerUrl(serverUrl);
        SipManager.start();
    }

    public void initSipListener(Context context) {
        // Each message passing ACCESS_CONFIG_FILTER restarts ProcessManager at the CONFIGRATION
        // stage, so a server push leads to a new configuration download.
        SipManager.setCallHandler(new MessageHandler() {
            @Override
            public void processMessage(Message2 msg) {
                Tr069Log.error("ServiceWorker", "收到SIP推送，下载配置信息...");
                ProcessManager.getInstance().startStep(Stage.CONFIGRATION);
            }
        }, TypeFilter.ACCESS_CONFIG_FILTER);
    }

    public void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }

    public void stopService(Context context) {
        VdoorKit.stopProcess();
        SipManager.logout();
    }

    /**
     * Same as stopService; the receiver's endup action arrives here.
     */
    public void shutdown(Context context) {
        stopService(context);
    }

    public void loadConfig(String userAccount, String userPassword) {
        loadConfigAndNotify(userAccount, userPassword, statusListener);
    }

    public void startSipWithParams(String serverUrl, int serverPort, String userAccount, String userPassword) {
        SipManager.loginWithParams(serverUrl, serverPort, userAccount, userPassword);
    }

    public void checkConfigChanged(String account, String password, String url, String dedicatedNumber) {
        String lastUser = Prefs.getString("key_account", "");
        String lastUrl = Prefs.getString("key_server_url", "");
        String localNumber = DatabaseHelper.getInstance().getSipConfiguration().getDedicatedNum();
        // Reloads only when the account, url or dedicated number differs from the stored account,
        // stored server url or the dedicated number in the saved SIP configuration; the password
        // is not compared. All three arguments must be non-null, because equals is called on them,
        // and the stored values default to empty strings.
        if (!account.equals(lastUser) || !url.equals(lastUrl) || !dedicatedNumber.equals(localNumber)) {
            LogUtil.info("参数发生改变 VDoorService需要重新下载配置");
            loadConfigAndNotify(account, password, statusListener);
        }
    }

    public void loadConfigAndNotify(String account, String password, ProcessManager.StatusListener listener) {
        // A user record is saved only when both account and password are non-empty, but the
        // process starts in either case.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            User user = new User(account, password);
            DatabaseHelper.getInstance().saveUser(user);
        }
        ProcessManager.getInstance().start(listener);
    }

}
