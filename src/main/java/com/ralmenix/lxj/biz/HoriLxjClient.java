/*
 * Static entry point for the SDK: it holds the Application and an in-memory login flag, and keeps
 * the server host, port and user credentials in PrefsUtils. init wires up VdoorManager, the
 * database, logging and the SIP push handler, stores the server address, and installs a Retrofit
 * client factory that takes its base URL from the stored host and port. startLogin authenticates
 * over HTTP. On success it saves the returned account, password, token and talkback flag, may
 * start talkback login by broadcast, and queries the bound addresses. client() and the methods
 * that use mApplication require init to have run first.
 */
package com.ralmenix.lxj.biz;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ralmenix.lxj.biz.accessop.AccessSipDispatcher;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.BroadcastUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.db.helper.DBHelper;
import com.ralmenix.lxj.biz.db.helper.ServerConfigHelper;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.interceptor.ServerConfigInterceptor;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.biz.http.response.AuthenticationReponse;
import com.ralmenix.lxj.biz.httpkit.BaseHttpClientFactory;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.RetrofitManager;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoor.sdk.VdoorClient;

import okhttp3.OkHttpClient;

/**
 * SDK入口类
 */
public class HoriLxjClient {

    /**
     * Null until init runs; client() throws while it is null.
     */
    private static Application mApplication;
    /**
     * Starts true, and init passes it unchanged to setIsDebug, so the logger and VdoorManager are
     * put in debug mode.
     */
    private static boolean isDebug = true;
    /**
     * Kept only in memory, so it is false in every new process even when prefs still hold a
     * userId, and isLogin(userId) then returns false.
     */
    private static boolean isLogin = false;

    /**
     * With null host and port, only the manifest meta-data can supply a server; otherwise the
     * values already in prefs, or the defaults, stay in use.
     */
    public static void init(Application application) {
        init(application, null, null);
    }

    /**
     * 初始化SDK
     *
     * @param application 应用程序实例
     * @param host        服务器地址，与port都不为null时才保存
     * @param port        服务器端口
     */
    public static void init(Application application, String host, String port) {
        mApplication = application;
        // The manifest meta-data LXJ_SERVER_HOST and LXJ_SERVER_PORT, when present, name the door
        // server in place of the given host and port.
        host = AppUtils.getMetaData(application, "LXJ_SERVER_HOST", host);
        port = AppUtils.getMetaData(application, "LXJ_SERVER_PORT", port);
        VdoorManager.init(mApplication);
        DBHelper.initDB(mApplication);
        Logger2.init(isDebug, Log.WARN);
        AccessSipDispatcher.registerSipHandler();

        if (host != null && port != null) {
            PrefsUtils.putString("server_host", host);
            PrefsUtils.putString("server_key", port);
        }

        // Every client the factory builds gets ServerConfigInterceptor, and the base URL is read
        // from prefs through buildHoriServerUrl at the moment the factory is asked for it.
        RetrofitManager.setClientConfig(new BaseHttpClientFactory() {
            @Override
            protected void configSpecialBusiness(OkHttpClient.Builder builder) {
                builder.addInterceptor(new ServerConfigInterceptor());
            }

            @Override
            public String buildApiBaseUrl() {
                return buildHoriServerUrl();
            }
        });

        setIsDebug(isDebug);
        HttpHelper httpHelper = new HttpHelper(mApplication);
        // No callback is given, so the outcome of this config request is not reported to the
        // caller of init.
        httpHelper.requestConfig();
    }

    private static void setIsDebug(boolean isDebug) {
        HoriLxjClient.isDebug = isDebug;
        Logger2.setLogLevel(isDebug, Log.WARN);
        VdoorManager.setIsDebug(isDebug);
    }

    private static String buildHoriServerUrl() {
        String host = PrefsUtils.getString("server_host", "sso.example");
        String port = PrefsUtils.getString("server_key", "80");
        return String.format("http://%s:%s", host, port);
    }

    public static Application client() {
        if (mApplication == null) {
            throw new IllegalStateException("必须先调用HoriLXJClient.init()");
        }
        return mApplication;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void release() {
        VdoorManager.release();
    }

    /**
     * Returns the stored host alone, with no scheme or port.
     */
    public static String getCurrentServerUrl() {
        return PrefsUtils.getString("server_host", "sso.example");
    }

    public static String getCurrentServerPort() {
        return PrefsUtils.getString("server_key", "80");
    }

    /**
     * New host and port are written first, then the saved server config is cleared and
     * RetrofitManager is reset before the new config request. The request reports to
     * requstCallBack. Login state and stored credentials are not touched.
     */
    public static void setHoriServerUrl(Context context, String host, String port, HttpRequstCallBack requstCallBack) {
        PrefsUtils.putString("server_host", host);
        PrefsUtils.putString("server_key", port);

        ServerConfigHelper.saveConfig(null);
        RetrofitManager.reset();

        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.requestConfig(requstCallBack);
    }

    /**
     * 登录接口，未登录时会发网络请求进行鉴权，并保存服务器返回的账号和密码；
     * 当用户切换帐号登录时，应该先调用loginOut()接口解除之前的账号
     *
     * @param context        上下文
     * @param userId         APP自己设定的唯一id
     * @param userName       用户姓名
     * @param userPhone      用户手机号码
     * @param requstCallBack 登录回调
     */
    public static void startLogin(Context context, @NonNull final String userId, final String userName, final String userPhone, final HttpRequstCallBack requstCallBack) {
        // When the same userId is already logged in, no request is sent and onSuccess runs at once
        // on the calling thread.
        if (isLogin(userId)) {
            Logger2.logInfo("该帐号已登录，直接返回登录成功");
            if (requstCallBack != null) {
                requstCallBack.onSuccess();
            }
        } else {
            HttpHelper helper = new HttpHelper(context);
            helper.authentication(userId, userName, userPhone, new HttpHandler.HttpSuccessCallback() {
                @Override
                public void onHttpSuccess(ApiResponse response) {
                    // The cast expects authentication to deliver an AuthenticationReponse; any
                    // other type throws ClassCastException here.
                    final AuthenticationReponse loginInfo = (AuthenticationReponse) response;
                    if (loginInfo.isSuccess()) {
                        Logger2.logInfo("登录成功");
                        isLogin = true;
                        PrefsUtils.putString("userId", userId);
                        PrefsUtils.putString("userName", userName);
                        PrefsUtils.putString("userPhone", userPhone);
                        PrefsUtils.putString("account", loginInfo.userAccount);
                        PrefsUtils.putString("password", loginInfo.password);
                        PrefsUtils.putString("token", loginInfo.token);
                        PrefsUtils.putString("TalkbackOpenFlag", loginInfo.status);

                        if (AppUtils.isTalkbackOpen()) {
                            startSipLogin(loginInfo.userAccount, loginInfo.password);
                        }
                        // The caller's onSuccess fires before the bind-address query starts. That
                        // query has no callback, so its result is not reported here.
                        if (requstCallBack != null) {
                            requstCallBack.onSuccess();
                        }
                        HttpHelper secondHelper = new HttpHelper(mApplication);
                        secondHelper.queryBindAddress(loginInfo.userAccount, "",null);
                    } else {
                        Logger2.logWarn("登录失败：", loginInfo.getError());
                        // Prefs written by an earlier successful login are left in place; only the
                        // flag is cleared.
                        isLogin = false;
                        if (requstCallBack != null) {
                            requstCallBack.onFailure(loginInfo.getError());
                        }
                    }
                }
            }, new HttpHandler.HttpErrorCallback() {
                @Override
                public void onHttpError(ApiResponse response) {
                    Logger2.logInfo("登录失败：", response.getError());
                    // On an HTTP error the stored credentials are likewise kept, and only the flag
                    // and the callback are affected.
                    isLogin = false;
                    if (requstCallBack != null) {
                        requstCallBack.onFailure(response.getError());
                    }
                }
            });
        }
    }

    private static void startSipLogin(String user, String password) {
        BroadcastUtils.sendTalkbackRequest(user, password);
    }

    /**
     * All three conditions must hold. Because the stored default is "", isLogin(null) is always
     * false.
     */
    public static boolean isLogin(String userId) {
        String lastUserId = PrefsUtils.getString("userId", "");
        return isLogin && VdoorClient.isLogin() && lastUserId.equals(userId);
    }

    /**
     * 注销登录
     */
    public static void loginOut() {
        // Each stored value is overwritten with "" rather than removed. The server host and port
        // are kept, so the next login goes to the same server.
        isLogin = false;
        VdoorClient.loginOut();
        PrefsUtils.putString("userId", "");
        PrefsUtils.putString("userName", "");
        PrefsUtils.putString("userPhone", "");
        PrefsUtils.putString("account", "");
        PrefsUtils.putString("password", "");
        PrefsUtils.putString("token", "");
        PrefsUtils.putString("accountType", "");
        PrefsUtils.putString("TalkbackOpenFlag", "");
    }

    /**
     * Uses the account saved by the last successful login. It requires init, because HttpHelper is
     * built with mApplication.
     */
    public static void refreshBindAddress(HttpRequstCallBack callBack) {
        HttpHelper helper = new HttpHelper(mApplication);
        helper.queryBindAddress(AppUtils.getAccount(), "",callBack);
    }

    /**
     * Logs the door client out, then repeats startLogin with the identity stored by the last
     * successful login and no callback.
     */
    private static void reLogin() {
        VdoorClient.loginOut();
        String userId = PrefsUtils.getString("userId", "");
        String userName = PrefsUtils.getString("userName", "");
        String phone = PrefsUtils.getString("userPhone", "");
        startLogin(mApplication, userId, userName, phone,null);
    }
}
