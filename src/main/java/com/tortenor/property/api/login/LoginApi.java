/*
 * Runs the app's login and registration calls and, when a login reply arrives, spreads the session
 * across the app: the application object, AppPrefs and UserPreferences, the EaseMob chat account,
 * the JPush alias and the HoriLxj client. The password, SMS, auto and register-finish requests
 * wrap the caller's callback, so saveLoginSession runs first and the caller is notified
 * afterwards. Chat registration runs on a worker thread and reports back through mHandler.
 * mHandler also replays JPush alias attempts that timed out. The other methods only build POST
 * requests whose getParams turns an entity or map into form fields. Every request is returned for
 * the caller to queue.
 */
package com.tortenor.property.api.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.easemob.EaseMobHelper;
import com.tortenor.property.entities.LoginLockEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.market.MarketUserInfoResponse;
import com.tortenor.property.entities.request.LoginAutoRequestEntity;
import com.tortenor.property.entities.request.LoginLockRequestEntity;
import com.tortenor.property.entities.request.LoginMsgRequestEntity;
import com.tortenor.property.entities.request.LoginRequestEntity;
import com.tortenor.property.entities.request.PerfectByHouseCertRequestEntity;
import com.tortenor.property.entities.request.PerfectByHouseCodeRequestEntity;
import com.tortenor.property.entities.request.RegisterFinishRequestEntity;
import com.tortenor.property.entities.request.market.LoginRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.MarketGSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;
import com.tortenor.property.push.PushUtils;
import com.tortenor.property.stats.DensityUtils;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.ui.ViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginApi extends UrlUtils {

    /**
     * Message codes for mHandler: the first carries a chat registration result, the second a
     * delayed JPush alias retry.
     */
    private static final int MSG_EASEMOB_LOGIN = 0x10;
    private static final int MSG_RETRY_SET_ALIAS = 0x11;

    /**
     * new Handler(Callback) binds to the Looper of the thread that constructs this LoginApi, so
     * handleMessage runs there rather than on the registration thread. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_EASEMOB_LOGIN:

                    // arg1 is set by registerEasemob: 0 if register returned normally, otherwise
                    // the exception's error code. obj holds the username.
                    int errorCode = msg.arg1;
                    final String username = String.valueOf(msg.obj);
                    if (errorCode == -1015 || errorCode == 0) { //注册成功或错误码为-1015时进行登录
                        loginEasemob(username);
                    }
                    break;

                case MSG_RETRY_SET_ALIAS: {
                    // The uid and alias were packed into this bundle by the 30 second retry in
                    // setJPushAlias. The retry passes the application instance as context rather
                    // than the one first given. If it times out again, another retry is scheduled,
                    // with no cap on the count.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String alias = bundle.getString("alias");
                        String uid = bundle.getString("uid");
                        setJPushAlias(RedSunApplication.getInstance(), uid, alias);
                    }
                }
                break;
            }
            return false;
        }
    });

    /**
     * Registration is used only when no EaseMob session exists; an existing session just reloads
     * its stored conversations.
     */
    private void initChat(String uid) {
        //环信登录
        if (HXSDKHelper.getInstance().isLogined()) {
            EMChatManager.getInstance().loadAllConversations();
        } else {
            registerEasemob(uid);
        }
    }

    private void registerEasemob(final String username) {
        // register runs on a new thread; its result is posted to mHandler, which performs the
        // login on the handler's thread.
        new Thread(new Runnable() {
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = MSG_EASEMOB_LOGIN;
                message.obj = username;
                // Starts as success; only a thrown EaseMobException replaces it with that
                // exception's code.
                message.arg1 = 0;
                try {
                    EaseMobHelper.getInstance().register(username);
                } catch (EaseMobException e) {
                    message.arg1 = e.getErrorCode();
                }
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Signs in to EaseMob with the uid that was registered. The callback methods have no body, so
     * nothing in this class reacts to the result.
     */
    private void loginEasemob(String username) {
        EMCallBack callBack = new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        };

        EaseMobHelper.getInstance().login(username, callBack);
    }

    /**
     * Sets the push alias only when JPush reports a connection and PushUtils accepts the alias.
     * The return value is the connection state alone, so true does not mean the alias was set;
     * that is known only later, in gotResult.
     */
    public boolean setJPushAlias(final Context c,
                                 final String uid, final String alias) {
        Log.i("jpush", "begin set jpush params.");
        boolean stat = JPushInterface.getConnectionState(c);
        if (stat && PushUtils.isValidAlias(alias)) {
            TagAliasCallback mAliasCallback = new TagAliasCallback() {

                @Override
                public void gotResult(int code, String desc, Set<String> tags) {
                    switch (code) {
                        case 0:
                            Log.i("jpush", "set alias success.");
                            // openPreference must come before setAlias so the flag is written to
                            // this uid's preference store.
                            AppPrefs prefs = AppPrefs.getInstance(c);
                            prefs.openPreference(uid);
                            prefs.setAlias(true);
                            break;

                        // The log message names 6002 as a timeout. In that case alias and uid are
                        // sent again through mHandler after 30,000 ms. Any other code falls
                        // through the switch with no action.
                        case 6002:
                            Log.i("jpush", "Failed to set alias and tags due to timeout. Try again after 30s.");
                            Message message = mHandler.obtainMessage(MSG_RETRY_SET_ALIAS);
                            Bundle bundle = new Bundle();
                            bundle.putString("alias", alias);
                            bundle.putString("uid", uid);
                            message.setData(bundle);
                            mHandler.sendMessageDelayed(message, 30 * 1000);// 延迟30s重试
                            break;
                    }
                }

            };
            JPushInterface.setAlias(c, alias, mAliasCallback);
        }
        return stat;
    }

    /**
     * Starts the HoriLxj session with uid, nickname and phone. On success it styles that library's
     * toolbar with this app's colour, height, back icon and a title size of 21; a failure is only
     * logged.
     */
    private void startHoriLogin(final Context context, UserInfoEntity rsp) {
        HoriLxjClient.startLogin(context, rsp.getUid(), rsp.getNickname(), rsp.getPhone(), new HttpRequstCallBack() {
            @Override
            public void onSuccess() {
                Log.i("redsun", "onSuccess: 登录联享家成功");
                ViewController.getInstance().setToolbarColor(context.getResources().getColor(R.color.status_bar_color));
                ViewController.getInstance().setTitleTextColor(context.getResources().getColor(com.ralmenix.lxj.R.color.white));
                ViewController.getInstance().setToolbarHeight(context.getResources().getDimensionPixelSize(R.dimen.actionbar_height));
                ViewController.getInstance().setTitleTextSize(21);
                ViewController.getInstance().setToolbarBackIcon(R.drawable.ic_back);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.i("redsun", "onFailure: 联机失败，稍后再试");
            }
        });

    }

    /**
     * Stores the login wherever later screens read it. Keep the order: the last-login uid and name
     * are written after openGlobalPreference, and the token and community after openPreference
     * for this uid. Moving a save across those calls changes which store it lands in.
     */
    private void saveLoginSession(Context context, UserInfoEntity rsp) {

        // Token, phone and uid form one UserToken, kept in memory on the application object and on
        // disk through saveUserToken below. requestAutoLogin takes such a token and sends its
        // phone and token.
        UserToken userToken = new UserToken(rsp.getToken(), rsp.getPhone(), rsp.getUid());
        RedSunApplication.getInstance().setUserInfo(rsp);
        RedSunApplication.getInstance().setUserToken(userToken);
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        appPrefs.openGlobalPreference();
        appPrefs.saveLastLoginUid(rsp.getUid());
        appPrefs.saveLastLoginName(rsp.getPhone());
        appPrefs.openPreference(rsp.getUid());
        appPrefs.saveUserToken(userToken);
        appPrefs.setOpenVideo(1);
        // With no stored community, or one whose avatar URL field holds "N", the first house
        // becomes current. That field is filled with a house's isbound value in the else branch.
        // With an empty or null houses list this branch leaves the stored community as it is.
        if (appPrefs.getCurrentCommunity() == null
                || (appPrefs.getCurrentCommunity() != null && "N".equals(appPrefs
                .getCurrentCommunity().getAvatarUrl()))) {
            List<UserInfoEntity.Houses> houses = rsp.getHouses();
            if (houses != null && !houses.isEmpty()) {
                UserInfoEntity.Houses house = houses.get(0);
                appPrefs.setCurrentCommunity(new CommunityToken(house
                        .getCommunityid(), house.getCommunityname(), house
                        .getCommunitycode(), house.getCommunitytel(), house
                        .getIsbound()));
            }
        } else {
            // A stored community exists here and its avatar URL field is not "N", so its isbound
            // value is refreshed from the house with the same community id. Example: the stored id
            // is c1 with field Y and the reply lists c1 with isbound N; the field becomes N, and
            // the next login replaces the community with the first house. With no match, the
            // stored community stays unchanged.
            CommunityToken community = appPrefs.getCurrentCommunity();
            String cid = community.getCommunityId();
            List<UserInfoEntity.Houses> houses = rsp.getHouses();
            if (houses != null && houses.size() > 0) {
                for (UserInfoEntity.Houses house : houses) {
                    // The loop compares each house's community id with the stored one and stops at
                    // the first match.
                    if (house.getCommunityid().equals(cid)) {
                        community.setAvatarUrl(house.getIsbound());
                        RedSunApplication.getInstance().setCurrentCommunity(
                                community);
                        appPrefs.setCurrentCommunity(community);
                        break;
                    }
                }

            }
        }
        // Read back after either branch, so the application object matches what AppPrefs holds
        // even when nothing changed or no house matched.
        RedSunApplication.getInstance().setCurrentCommunity(appPrefs.getCurrentCommunity());
        // Chat and HoriLxj setup run last, after the session is stored, and both use the uid from
        // this reply.
        initChat(rsp.getUid());
        startHoriLogin(context, rsp);
    }


    /**
     * 请求密码登录接口
     */
    public Request requestPasswordLogin(final Context context, final LoginRequestEntity requestEntity,
                                        final GSonRequest.Callback<UserInfoEntity> listener) {

        final String url = ApiConfig.UserApi.loginUrl;
        // The caller's listener is wrapped. Errors pass straight through. A reply is first stored
        // by saveLoginSession and auto login is enabled for that uid, and only then does the
        // listener see it. A null listener is allowed.
        GSonRequest request = new GSonRequest<UserInfoEntity>(Request.Method.POST, url,
                UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onErrorResponse(error);
            }

            @Override
            public void onResponse(UserInfoEntity rsp) {
                saveLoginSession(context, rsp);
                UserPreferences prefs = UserPreferences.getInstance(context, rsp.getUid());
                prefs.setAutoLogin(true);

                if (listener != null)
                    listener.onResponse(rsp);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<LoginRequestEntity>(context, requestEntity)
                        .getRequestParams(value);
                // Only the parameter names are logged, so the password value does not reach
                // logcat.
                Log.d("Request Params",maps.keySet().toString());
                return maps;
            }
        };
        return request;
    }

    /**
     * 请求短信验证码登录接口
     */
    public Request requestSmsLogin(final Context context, final LoginMsgRequestEntity requestEntity,
                                   final GSonRequest.Callback<UserInfoEntity> listener) {

        final String url = ApiConfig.UserApi.loginBySmsValidatorUrl;
        // Same flow as password login; only the URL and the request entity differ.
        Request request = new GSonRequest<UserInfoEntity>(Request.Method.POST, url,
                UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onErrorResponse(error);
            }

            @Override
            public void onResponse(UserInfoEntity rsp) {
                saveLoginSession(context, rsp);
                UserPreferences prefs = UserPreferences.getInstance(context, rsp.getUid());
                prefs.setAutoLogin(true);

                if (listener != null)
                    listener.onResponse(rsp);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<LoginMsgRequestEntity>(context, requestEntity)
                        .getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());
                return maps;
            }
        };
        return request;
    }

    /**
     * 自动登录接口
     */
    public Request requestAutoLogin(final Context context, UserToken token, final GSonRequest.Callback<UserInfoEntity> listener) {

        // token must be non-null. Its phone and token, plus the device info, are copied into the
        // request entity now, at call time, not when Volley sends.
        final String url = ApiConfig.UserApi.loginAutoUrl;
        final LoginAutoRequestEntity params = new LoginAutoRequestEntity(token.getPhone(),
                token.getToken(), DensityUtils.getDeviceInfo(context));
        Request request = new GSonRequest<UserInfoEntity>(Request.Method.POST, url,
                UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onErrorResponse(error);
            }

            @Override
            public void onResponse(UserInfoEntity rsp) {
                // Unlike the password and SMS logins, this reply does not touch the auto-login
                // flag in UserPreferences.
                saveLoginSession(context, rsp);
                if (listener != null)
                    listener.onResponse(rsp);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<LoginAutoRequestEntity>(context, params)
                        .getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());
                return maps;
            }
        };
        return request;
    }

    /**
     * 注册完善信息接口
     */
    public Request requestRegisterFinish(final Context context, final RegisterFinishRequestEntity requestEntity,
                                         final GSonRequest.Callback<UserInfoEntity> listener) {

        final String url = ApiConfig.UserApi.registerFinishUrl;
        Request request = new GSonRequest<UserInfoEntity>(Request.Method.POST, url,
                UserInfoEntity.class, new GSonRequest.Callback<UserInfoEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null)
                    listener.onErrorResponse(error);
            }

            @Override
            public void onResponse(UserInfoEntity rsp) {
                // Completing registration does the most setup: it stores the session and sets the
                // JPush alias to the phone number under this uid. It also marks both auto login
                // and action complete before the caller is notified.
                saveLoginSession(context, rsp);
                setJPushAlias(context, rsp.getUid(), rsp.getPhone());
                UserPreferences prefs = UserPreferences.getInstance(context, rsp.getUid());
                prefs.setAutoLogin(true);
                prefs.setActionComplete(true);


                if (listener != null)
                    listener.onResponse(rsp);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<RegisterFinishRequestEntity>(context, requestEntity)
                        .getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());
                return maps;
            }
        };
        return request;
    }

    /**
     * 请求设置密码接口
     * 通过房屋编码接口
     */
    public Request requestPerfectByHouseCode(final Context context, final PerfectByHouseCodeRequestEntity requestEntity,
                                             GSonRequest.Callback<UserInfoEntity> listener) {

        final String url = ApiConfig.UserApi.registerMsgPerfectByHouseCodeUrl;
        // This request and the next pass the caller's listener straight to GSonRequest, so a
        // UserInfoEntity reply here is not stored by saveLoginSession.
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<PerfectByHouseCodeRequestEntity>(context, requestEntity)
                        .getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());
                return maps;

            }
        };
    }

    /**
     * 请求设置密码接口
     * 通过房间认证接口
     */
    public Request requestPerfectByHouseCert(final Context context, final PerfectByHouseCertRequestEntity requestEntity,
                                             GSonRequest.Callback<UserInfoEntity> listener) {

        final String url = ApiConfig.UserApi.registerMsgPerfectByHouseCertUrl;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<PerfectByHouseCertRequestEntity>(context, requestEntity)
                        .getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());

                return maps;

            }
        };
    }

    /**
     * 校验验证码,找回密码
     */
    public Request requestVerifyCode(final Context context, String phone, String vcode, String imgValidator,
                                             GSonRequest.Callback<String> listener) {

        final String url = ApiConfig.UserApi.pwdFindValidateUrl;
        // phone, vcode and imgvalidator are the form names sent; their values are fixed when the
        // request is created.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("vcode", vcode);
        params.put("imgvalidator", imgValidator);
        return new GSonRequest<String>(Request.Method.POST, url, String.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String,String> maps = new RequestParamsWrapper<Map<String,String>>(context,params).getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());
                return maps;
            }
        };
    }

    /**
     * 登录注册
     */
        public Request requestRegister(final Context context, String phone, String pwd, String vcode,
                                             GSonRequest.Callback<String> listener) {

            // Posts phone, pwd and vcode to pwdFindFinishUrl; the reply is parsed as a plain
            // String.
            final String url = ApiConfig.UserApi.pwdFindFinishUrl;
            final Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("pwd", pwd);
            params.put("vcode", vcode);
            return new GSonRequest<String>(Request.Method.POST, url, String.class, listener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String value = extractParamValue(url);
                    Map<String,String> maps = new RequestParamsWrapper<Map<String,String>>(context, params).getRequestParams(value);
                    Log.d("Request Params",maps.keySet().toString());
                    return maps;
                }
            };

    }

    /**
     *  登录锁定
     */
    public Request requestLoginLock(final Context context, final LoginLockRequestEntity requestEntity,
                                             GSonRequest.Callback<LoginLockEntity> listener) {

        // The reply becomes a LoginLockEntity; parameters come from the entity through the
        // wrapper, as in the other calls.
        final String url = ApiConfig.UserApi.lockUserWithinTimeUrl;
        return new GSonRequest<LoginLockEntity>(Request.Method.POST, url, LoginLockEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String value = extractParamValue(url);
                Map<String, String> maps = new RequestParamsWrapper<LoginLockRequestEntity>(context, requestEntity).getRequestParams(value);
                Log.d("Request Params",maps.keySet().toString());
                return maps;
            }
        };
    }


    /**
     * 请求商城登录
     */
    public Request requestMarketLogin(final Context context, final LoginRequest entity,
            final MarketGSonRequest.Callback<MarketUserInfoResponse> callback) {

        final String url = ApiConfig.MobileApi.userLoginUrl;
        // Built as a MarketGSonRequest with the extra argument "1". Its raw Callback delivers an
        // Object, which is cast to MarketUserInfoResponse before being stored and passed on.
        MarketGSonRequest request = new MarketGSonRequest<MarketUserInfoResponse>(Request.Method.POST, url,
                MarketUserInfoResponse.class, "1", new MarketGSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((MarketUserInfoResponse)response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null)
                    callback.onErrorResponse(error);
            }

            public void handleResponse(MarketUserInfoResponse rsp) {
                saveMarketUserInfo(context, rsp);
                if (callback != null)
                    callback.onResponse(rsp);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the other requests, this one skips extractParamValue and
                // RequestParamsWrapper. It sends only loginName and password, rebuilt from the
                // entity each time Volley asks.
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", entity.getLoginName());
                params.put("password", entity.getPassword());
                // 只记录参数名，不记录密码
                Log.i("Request Params",params.keySet().toString());
                return params;
            }
        };
        return request;
    }

    private void saveMarketUserInfo(Context context, MarketUserInfoResponse rsp) {

        // Market login state is kept only in memory on the application object, not in AppPrefs.
        RedSunApplication.getInstance().setMarketUserInfo(rsp);
    }

}
