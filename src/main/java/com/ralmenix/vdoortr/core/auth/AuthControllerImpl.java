/*
 * Authenticates in two server round trips: it first requests a safe code, then sends the stored
 * account name with a hash built from the stored password and that code. start stores the
 * listener, clears the cancelled flag, emits two state events and starts the first request. Each
 * successful reply feeds the next call, and the outcome reaches the listener through notifySuccess
 * or notifyError. Both requests share the client field, so starting one cancels the one before it.
 * stop sets cancelled and drops the listener, so late replies are ignored and notifications do
 * nothing.
 */
package com.ralmenix.vdoortr.core.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.core.helper.HeartbeatController;
import com.ralmenix.vdoortr.core.network.AutoHttpClient;
import com.ralmenix.vdoortr.data.ResponseCallback;
import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.ralmenix.vdoortr.models.User;
import com.ralmenix.vdoortr.models.request.AuthcodeRequest;
import com.ralmenix.vdoortr.models.request.AuthenticationRequest;
import com.ralmenix.vdoortr.models.response.AuthcodeRequestRsp;
import com.ralmenix.vdoortr.models.response.AuthenticationRequestRsp;
import com.ralmenix.vdoortr.util.Md5Util2;
import com.ralmenix.vdoortr.util.Stage;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.util.XmlMapper;

public class AuthControllerImpl implements ConfigUpdateTask {
    private static final String TAG = AuthControllerImpl.class.getSimpleName();

    /**
     * Sent with every listener notification and returned by getType.
     */
    private Stage authType = Stage.AUTH;

    private ProcessManager.ProcessEventListener listener;

    /**
     * Volatile so that a callback reading the flag sees a stop made on another thread.
     */
    private volatile boolean cancelled;

    private AutoHttpClient client;

    /**
     * Failed requests are offered here with the server URL and the rebuilt XML body; submit
     * returning false means the failure is reported to the listener instead.
     */
    private HeartbeatController retryHelper = new HeartbeatController();

    @Override
    public synchronized void start(ProcessManager.ProcessEventListener listener) {
        this.listener = listener;
        cancelled = false;
        // States 3 then 1 are sent before any network work; the listener must be stored first or
        // both events are dropped.
        notifyState(3, null);
        notifyState(1, null);
        requestSafeCode();
    }

    @Override
    public synchronized void stop() {
        // The flag is set before cancelling, so a reply that arrives meanwhile returns early in
        // onSuccess.
        this.cancelled = true;
        if (client != null) {
            client.cancel();
        }
        // With the listener cleared, the notify methods skip the call, since each reads the field
        // once into a local and checks it for null.
        this.listener = null;
    }

    @Override
    public String getType() {
        return authType.name();
    }

    private void requestSafeCode() {
        // Any earlier request is cancelled before the field is replaced.
        if (client != null) {
            client.cancel();
        }
        client = new AutoHttpClient();
        client.sendModel(new AuthcodeRequest(), new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (cancelled) {
                    return;
                }
                AuthcodeRequestRsp rsp = XmlMapper.fromXml(data, AuthcodeRequestRsp.class);
                if (rsp != null) {
                    String safeCode = rsp.getSafeCode();
                    // A missing or empty safe code is reported as error 8800 and authentication
                    // never starts.
                    if (safeCode != null && !TextUtils.isEmpty(safeCode)) {
                        Tr069Log.debug(TAG, "获取安全码成功 " + safeCode);
                        Tr069Log.debug(TAG, "开始进行鉴权...");
                        authenticate(safeCode);
                    } else {
                        notifyError(null, "8800", "获取安全码失败");
                    }
                } else {
                    notifyError(null, "8800", "xml解析错误");
                }
            }

            @Override
            public void onFailure(String data, Exception e) {
                // The same callback is passed on, so a retried request reports back here; the body
                // is wrapped in message tags the same way AutoHttpClient.sendModel wraps it.
                if (!retryHelper.submit(VdoorKit.getServerUrl(), "<message>" + XmlMapper.toXml(new AuthcodeRequest()) + "</message>", this)) {
                    notifyError(e, "8804", data);
                }
            }
        });
    }

    private void authenticate(String safeCode) {
        // The user is read again on every attempt; if getUser returns null, reading account
        // throws.
        User user = DatabaseHelper.getInstance().getUser();
        final String userName = user.account;
        //生成MD5值算法为：先对密码进行32位MD5加密，然后将加密结果与安全码进行相加后再进行MD5加密
        final String token = Md5Util2.md5(Md5Util2.md5(user.password) + ":" + safeCode);
        if (client != null) {
            client.cancel();
        }
        client = new AutoHttpClient();
        client.sendModel(new AuthenticationRequest(userName, token), new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (cancelled) {
                    return;
                }
                AuthenticationRequestRsp rsp = XmlMapper.fromXml(data, AuthenticationRequestRsp.class);
                if (rsp != null) {
                    // Only fault code "0" counts as success; any other code is passed on with its
                    // fault text.
                    if (rsp.getFaultCode().equals("0")) {
                        notifySuccess();
                    } else {
                        notifyError(null, rsp.getFaultCode(), rsp.getFaultText());
                    }
                } else {
                    notifyError(null, "8800", "xml解析错误");
                }
            }

            @Override
            public void onFailure(String data, Exception e) {
                if (!retryHelper.submit(VdoorKit.getServerUrl(), "<message>" + XmlMapper.toXml(new AuthenticationRequest(userName, token)) + "</message>", this)) {
                    notifyError(e, "8804", data);
                }
            }
        });
    }

    private void notifySuccess() {
        // Reading the field once means a stop between the check and the call cannot cause a null
        // dereference.
        ProcessManager.ProcessEventListener current = listener;
        if (current != null) {
            current.onStepSuccess(authType);
        }
    }

    private void notifyError(Exception e, String code, String text) {
        ProcessManager.ProcessEventListener current = listener;
        if (current != null) {
            current.onStepFailure(authType, e, code, text);
        }
    }

    private void notifyState(int state, Bundle data) {
        ProcessManager.ProcessEventListener current = listener;
        if (current != null) {
            current.onStepEvent(authType, state, data);
        }
    }
}
