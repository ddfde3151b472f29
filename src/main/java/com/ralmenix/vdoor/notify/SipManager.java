package com.ralmenix.vdoor.notify;

import android.text.TextUtils;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.call.CallList;
import com.ralmenix.vdoor.call.CallManager;
import com.ralmenix.vdoor.model.CallInfo;
import com.ralmenix.vdoor.util.Constants2;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.seldeto.hlsip.listener2.MessageHandler;
import com.seldeto.hlsip.listener2.SessionListener;
import com.seldeto.hlsip.model.SipAccount;
import com.seldeto.hlsip.protocol.filter.MessageFilter;

/**
 * The service's hold on the SIP stack: opens it with the call manager listening, registers the
 * account the terminal configuration gave (or the one handed in directly), and reports the
 * registration state to the host app.
 */
public class SipManager {

    /** Registration expiry in seconds. */
    private static final int EXPIRE = 3600;

    private static final SessionListener statusReporter = new SessionListener() {
        @Override
        public void onInit(boolean success, String content) {
            LogUtil.info("sip init " + success + " " + content);
        }

        @Override
        public void onLogin(boolean success, String account, String content) {
            LogUtil.info("sip login " + success + " " + account + " " + content);
            StatusBroadcaster.getInstance().sendSipStatus(VdoorManager.client(),
                    success ? Constants2.STATUS_ONLINE : Constants2.STATUS_OFFLINE);
        }

        @Override
        public void onClose(boolean success, String content) {
            LogUtil.info("sip close " + success + " " + content);
        }
    };

    private static com.seldeto.hlsip.listener.SipManager sip() {
        return com.seldeto.hlsip.listener.SipManager.getInstance();
    }

    /** Opens the SIP stack; incoming calls reach the call manager from here on. */
    public static void start() {
        sip().removeStateListener(statusReporter);
        sip().addStateListener(statusReporter);
        CallManager.getInstance();
        NetworkMonitor.getInstance();
        sip().open();
    }

    /** Registers the SIP account of the downloaded terminal configuration. */
    public static void login() {
        SipConfiguration config = DatabaseHelper.getInstance().getSipConfiguration();
        if (TextUtils.isEmpty(config.getSipAccount()) || TextUtils.isEmpty(config.getSipPassword())) {
            LogUtil.warn("no sip account configured");
            return;
        }
        SipAccount account = new SipAccount();
        account.user = config.getSipAccount();
        account.password = config.getSipPassword();
        account.server = config.getSipDomain();
        account.proxy = config.getSipProxy();
        account.port = parseNumber(config.getSipProxyPort());
        account.expire = EXPIRE;
        register(account);
    }

    /** Registers an account given directly, without the terminal configuration. */
    public static void loginWithParams(String serverUrl, int serverPort, String userAccount, String userPassword) {
        SipAccount account = new SipAccount();
        account.user = userAccount;
        account.password = userPassword;
        account.server = serverUrl;
        account.proxy = serverUrl;
        account.port = serverPort;
        account.expire = EXPIRE;
        register(account);
    }

    private static void register(SipAccount account) {
        if (!sip().isOpen()) {
            sip().open();
        }
        sip().registerSip(account.user, account);
    }

    private static int parseNumber(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Drops the registration; the stack stays open for the next login. */
    public static void resetClient() {
        sip().unregisterSip();
    }

    public static void logout() {
        sip().unregisterSip();
        sip().close();
    }

    /** The configured video rate (CIF_RATE) goes to the call in progress. */
    public static void applyVideoConfig() {
        CallInfo call = CallList.getInstance().getCurrentCall();
        String rate = DatabaseHelper.getInstance().getSipConfiguration().getCifRate();
        if (call != null && !TextUtils.isEmpty(rate)) {
            sip().setVideoBitRate(call.getHandle(), parseNumber(rate));
        }
    }

    public static void setCallHandler(MessageHandler handler, MessageFilter filter) {
        sip().addSystemListener(handler, filter);
    }
}
