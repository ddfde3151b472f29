/*
 * Each instance method sends one backend call: it fills a request object from its arguments,
 * usually adding the account from AppUtils.getAccount(), wraps it with ApiRequest.create (or
 * ApiRequest.nobody for the config query), takes the matching interface from
 * RetrofitManager.getService and hands the Call to the shared HttpHandler with the caller's
 * callbacks. Most calls go through HttpHandler.requestWithLoading, while authentication, the
 * open-password request, invitation messages and the callback-free config query use
 * HttpHandler.enqueue. The static refreshToken instead runs its call synchronously and returns the
 * token string. Token refresh and authentication both sign the user ID with an MD5 of the manifest
 * API key plus the ID. The config and bind-address queries save their results locally before
 * telling the listener.
 */
package com.ralmenix.lxj.biz.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.Md5Utils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.db.helper.ServerConfigHelper;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.biz.http.request.ApiRequest;
import com.ralmenix.lxj.biz.http.request.ApplySubAccountRequest;
import com.ralmenix.lxj.biz.http.request.AuthenticationRequest;
import com.ralmenix.lxj.biz.http.request.BindAddressRequest;
import com.ralmenix.lxj.biz.http.request.BindRoomsQrcCodeRequest;
import com.ralmenix.lxj.biz.http.request.CheckRandomCodeRequest;
import com.ralmenix.lxj.biz.http.request.DistributeRoomsRequest;
import com.ralmenix.lxj.biz.http.request.DoorPwdRequest;
import com.ralmenix.lxj.biz.http.request.ForbidenGetRequest;
import com.ralmenix.lxj.biz.http.request.ForbidenSetRequest;
import com.ralmenix.lxj.biz.http.request.InvitationAddRequest;
import com.ralmenix.lxj.biz.http.request.InvitationRemoveRequest;
import com.ralmenix.lxj.biz.http.request.InvitationRepeatRequest;
import com.ralmenix.lxj.biz.http.request.MachineBindRequest;
import com.ralmenix.lxj.biz.http.request.MachineDelRequest;
import com.ralmenix.lxj.biz.http.request.MachineQueryRequest;
import com.ralmenix.lxj.biz.http.request.PicRandomRequest;
import com.ralmenix.lxj.biz.http.request.PstnAddRequest;
import com.ralmenix.lxj.biz.http.request.PstnDelRequest;
import com.ralmenix.lxj.biz.http.request.PstnGetRequest;
import com.ralmenix.lxj.biz.http.request.PstnSetRequest;
import com.ralmenix.lxj.biz.http.request.RandomCodeRequest;
import com.ralmenix.lxj.biz.http.request.RoomBindRequest;
import com.ralmenix.lxj.biz.http.request.RoomUnbindRequest;
import com.ralmenix.lxj.biz.http.request.SendInvitationMsgRequest;
import com.ralmenix.lxj.biz.http.request.SubAccountRequest;
import com.ralmenix.lxj.biz.http.request.UpdateAliasNameRequest;
import com.ralmenix.lxj.biz.http.request.ValidQrcHouseholdRequest;
import com.ralmenix.lxj.biz.http.request.ValidQrcPhoneRequest;
import com.ralmenix.lxj.biz.http.response.AuthenticationReponse;
import com.ralmenix.lxj.biz.http.response.BindAddressResponse;
import com.ralmenix.lxj.biz.http.response.ServerConfigResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.RetrofitManager;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * http 请求
 */
public class HttpHelper {

    /**
     * The one HttpHandler built from the constructor's Context. Every instance method sends its
     * call through it, so all requests from one HttpHelper share whatever state that handler
     * keeps.
     */
    private HttpHandler mHttp;

    /**
     * The Context is only passed on to HttpHandler. The static members below use
     * HoriLxjClient.client() instead, so refreshToken needs no instance.
     */
    public HttpHelper(Context context) {
        mHttp = new HttpHandler(context);
    }

    /**
     * 刷新 token（同步请求）
     */
    public static String refreshToken() {
        // Reads the user fields saved in preferences. Each defaults to an empty string when
        // nothing was stored, so a refresh before any login still builds a request instead of
        // passing null into the user block.
        String userId = PrefsUtils.getString("userId", "");
        String userName = PrefsUtils.getString("userName", "");
        String userPhone = PrefsUtils.getString("userPhone", "");

        // Builds the same payload as authentication: app key from manifest meta-data, the host
        // package name, and a user block whose enUserId is the MD5 of app key plus user ID. If the
        // authentication payload changes, both builders must be changed together.
        AuthenticationRequest request = new AuthenticationRequest();
        request.setAppKey(getApiKey());
        request.setSdkPackage(HoriLxjClient.client().getPackageName());
        AuthenticationRequest.User user = new AuthenticationRequest.User();
        user.setUserId(userId);
        user.setEnUserId(encodeUserId(userId));
        user.setUserName(userName);
        user.setUserPhone(userPhone);
        request.setAccountInfo(user);

        // The Call is built with the same service method as authentication, but it is not given to
        // HttpHandler. It is executed directly below.
        Call<AuthenticationReponse> call = RetrofitManager.getService(Api.Login.class).authentication(ApiRequest.create(request));
        String token = "";
        try {
            // execute() blocks the calling thread until the server answers, so this method belongs
            // off the main thread. Retrofit returns a null body for a non-2xx response, which
            // gives an empty token. An IOException also leaves the empty token after its stack
            // trace is printed. Only a response with a body returns its token field.
            AuthenticationReponse reponse = call.execute().body();
            token = reponse != null ? reponse.token : "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Failures are reported only through this value, so callers must treat an empty string as
        // "no token".
        return token;
    }

    /**
     * 服务器配置地址查询
     */
    public void requestConfig() {
        // Variant that does not notify the caller. ApiRequest.nobody() replaces a built request
        // object. On success the configs are saved, otherwise the result is only logged.
        mHttp.enqueue(RetrofitManager.getService(Api.Login.class).loadConfig(ApiRequest.nobody()),
                new HttpHandler.HttpSuccessCallback() {
                    @Override
                    public void onHttpSuccess(ApiResponse apiResponse) {
                        // A reply that reaches the success callback can still carry a business
                        // failure, so isSuccess() decides whether the config is stored. A false
                        // result is logged the same way as a transport error.
                        if (apiResponse.isSuccess()) {
                            Logger2.logInfo("服务器配置地址获取成功");
                            // The cast relies on loadConfig being declared with
                            // ServerConfigResponse as its result type. Any other type arriving
                            // here would throw ClassCastException inside the callback.
                            ServerConfigResponse response = (ServerConfigResponse) apiResponse;
                            ServerConfigHelper.saveConfig(response.serverConfigs);
                        } else {
                            Logger2.logWarn("服务器配置地址获取失败：", apiResponse.getError());
                        }
                    }
                },
                new HttpHandler.HttpErrorCallback() {
                    @Override
                    public void onHttpError(ApiResponse apiResponse) {
                        // Transport failure: saveConfig is not called, so this method leaves any
                        // stored configuration untouched.
                        Logger2.logWarn("服务器配置地址获取失败：", apiResponse.getError());
                    }
                });
    }

    /**
     * 服务器配置地址查询
     */
    public void requestConfig(final HttpRequstCallBack requstCallBack) {
        // Same query as the no-argument version, but sent through requestWithLoading and reported
        // to an optional listener. The config is saved before onSuccess fires, so the listener can
        // read the new values from ServerConfigHelper straight away.
        mHttp.requestWithLoading(RetrofitManager.getService(Api.Login.class).loadConfig(ApiRequest.nobody()),
                new HttpHandler.HttpSuccessCallback() {
                    @Override
                    public void onHttpSuccess(ApiResponse apiResponse) {
                        if (apiResponse.isSuccess()) {
                            Logger2.logInfo("服务器配置地址获取成功");
                            ServerConfigResponse response = (ServerConfigResponse) apiResponse;
                            ServerConfigHelper.saveConfig(response.serverConfigs);
                            // The listener may be null. The config is then still saved and logged,
                            // and nobody is notified.
                            if (requstCallBack != null) {
                                requstCallBack.onSuccess();
                            }
                        } else {
                            Logger2.logWarn("服务器配置地址获取失败：", apiResponse.getError());
                            if (requstCallBack != null) {
                                // A business failure here and a transport failure below both end
                                // in onFailure with the response's error. A listener cannot tell
                                // the two apart from the callback alone.
                                requstCallBack.onFailure(apiResponse.getError());
                            }
                        }
                    }
                },
                new HttpHandler.HttpErrorCallback() {
                    @Override
                    public void onHttpError(ApiResponse apiResponse) {
                        Logger2.logWarn("服务器配置地址获取失败：", apiResponse.getError());
                        if (requstCallBack != null) {
                            // With a null listener the failure is only logged.
                            requstCallBack.onFailure(apiResponse.getError());
                        }
                    }
                });
    }

    /**
     * 身份验证
     *
     * @param userId       用户 ID
     * @param userName     用户名
     * @param userPhone    用户电话
     * @param successCallback  请求成功回调
     * @param errorCallback  请求失败回调
     */
    public void authentication(String userId, String userName, String userPhone,
                               HttpHandler.HttpSuccessCallback successCallback,
                               HttpHandler.HttpErrorCallback errorCallback) {
        // Same payload as refreshToken, but the user fields come from the arguments, not
        // preferences. The call is asynchronous, so the result arrives only through the callbacks.
        AuthenticationRequest request = new AuthenticationRequest();
        request.setAppKey(getApiKey());
        request.setSdkPackage(HoriLxjClient.client().getPackageName());
        AuthenticationRequest.User user = new AuthenticationRequest.User();
        user.setUserId(userId);
        user.setEnUserId(encodeUserId(userId));
        user.setUserName(userName);
        user.setUserPhone(userPhone);
        request.setAccountInfo(user);
        // Uses enqueue rather than requestWithLoading and passes both callbacks through unchanged.
        // Reading the token out of the response and storing it is left to successCallback.
        mHttp.enqueue(RetrofitManager.getService(Api.Login.class).authentication(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 加密用户 ID
     */
    private static String encodeUserId(String userId) {
        // Puts the API key in front of the raw user ID and hashes the joined text: for key K and
        // user 42 the hashed input is K42. With no key in the manifest only the user ID is hashed.
        // A null userId becomes the text null through string concatenation.
        return Md5Utils.md5(getApiKey() + userId);
    }

    /**
     * 获取 API KEY
     */
    private static String getApiKey() {
        // Starts empty, so a missing meta-data entry or a failed lookup returns an empty key
        // rather than null.
        String apiKey = "";
        try {
            // The GET_META_DATA flag is needed for ApplicationInfo.metaData to be filled. Without
            // it the Bundle stays null and the key is never found.
            ApplicationInfo info = HoriLxjClient.client().getPackageManager().getApplicationInfo(
                    HoriLxjClient.client().getPackageName(), PackageManager.GET_META_DATA);
            // Reads the key from the host app's manifest meta-data entry HORI_API_KEY. A missing
            // Bundle or entry leaves the empty default.
            if (info != null && info.metaData != null && info.metaData.getString("HORI_API_KEY") != null)
                apiKey = info.metaData.getString("HORI_API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        // A NameNotFoundException from the package lookup is ignored, so the empty key is returned
        // in that case too.
        return apiKey;
    }

    /**
     * 同步所有有权限的小区及包间
     *
     * @param startTime
     * @param estateId
     * @param listener
     */
    public void queryBindAddress(String startTime, String estateId, final HttpRequstCallBack listener) {
        // startTime and estateId go into BindAddressRequest unchanged. The call runs through
        // requestWithLoading, and the rooms that come back are stored before the listener hears of
        // it.
        BindAddressRequest request = new BindAddressRequest(startTime, estateId);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.Login.class).queryBindAddress(ApiRequest.create(request)),
                new HttpHandler.HttpSuccessCallback() {
                    @Override
                    public void onHttpSuccess(ApiResponse apiResponse) {
                        if (apiResponse.isSuccess()) {
                            Logger2.logWarn("小区查询成功");
                            BindAddressResponse response = (BindAddressResponse) apiResponse;
                            if (response != null) {
                                // The list is inserted into the local area and room store before
                                // onSuccess. Code run from the listener therefore already sees the
                                // synced data. Handling of rows that already exist is left to
                                // AreaRoomHelper.insert.
                                AreaRoomHelper.insert(response.list);
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            // Business failures are logged and reported through onFailure like
                            // transport errors, and nothing is inserted.
                            Logger2.logWarn("小区查询失败：", apiResponse.getError());
                            if (listener != null) {
                                listener.onFailure(apiResponse.getError());
                            }
                        }
                    }
                },
                new HttpHandler.HttpErrorCallback() {
                    @Override
                    public void onHttpError(ApiResponse apiResponse) {
                        Logger2.logWarn("小区查询失败：", apiResponse.getError());
                        if (listener != null) {
                            listener.onFailure(apiResponse.getError());
                        }
                    }
                });
    }

    /**
     * 获取开锁密码请求
     * @param serial    户号
     * @param terminalSerial    锁编号
     * @param successCallback    回调接口
     */
    public void getOpenPassword(String serial, String terminalSerial,
                                HttpHandler.HttpSuccessCallback successCallback,
                                HttpHandler.HttpErrorCallback errorCallback) {
        // Both identifiers go into DoorPwdRequest's constructor. Unlike most methods here, no
        // account is added, and the call is sent with enqueue instead of requestWithLoading.
        DoorPwdRequest request = new DoorPwdRequest(serial, terminalSerial);
        mHttp.enqueue(RetrofitManager.getService(Api.Lock.class).getOpenPassword(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 查询本地禁扰
     * @param successCallback   成功回调
     */
    public void queryForbiden(HttpHandler.HttpSuccessCallback successCallback) {
        // Single-callback overloads like this one pass null as the error callback, so the caller
        // gets no failure notice of its own. What happens on error is left to HttpHandler.
        queryForbiden(successCallback, null);
    }

    /**
     * 查询本地禁扰
     * @param successCallback	成功回调
     * @param errorCallback    失败回调
     */
    public void queryForbiden(HttpHandler.HttpSuccessCallback successCallback,
                              HttpHandler.HttpErrorCallback errorCallback) {
        // Callers choose only the callbacks. The request always carries the account from
        // AppUtils.getAccount() and the fixed second value 1.
        ForbidenGetRequest request = new ForbidenGetRequest(AppUtils.getAccount(), "1");
        mHttp.requestWithLoading(RetrofitManager.getService(Api.Forbiden.class).queryLocalNotDisturb(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 设置本地禁扰
     * @param startTime     禁扰开始时间
     * @param endTime       禁扰结束时间
     * @param householdSerial  户号
     * @param status        禁扰状态
     * @param successCallback		成功回调
     */
    public void setForbiden(String startTime, String endTime, String householdSerial, String status,
                            HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        setForbiden(startTime, endTime, householdSerial, status, successCallback, null);
    }

    /**
     * 设置本地禁扰
     * @param startTime     禁扰开始时间
     * @param endTime       禁扰结束时间
     * @param householdSerial  户号
     * @param status        禁扰状态
     * @param successCallback		成功回调
     * @param errorCallback    失败回调
     */
    public void setForbiden(String startTime, String endTime, String householdSerial, String status,
                            HttpHandler.HttpSuccessCallback successCallback,
                            HttpHandler.HttpErrorCallback errorCallback) {
        // Each field is set separately. The account comes from AppUtils.getAccount() and the rest
        // from the arguments. startTime, endTime and status are sent as the caller's strings with
        // no format or range check here.
        ForbidenSetRequest request = new ForbidenSetRequest();
        request.setAccount(AppUtils.getAccount());
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setStatus(status);
        request.setHouseholdSerial(householdSerial);
        // errorCallback may be null when reached through the shorter overload, and it is handed to
        // HttpHandler as is.
        mHttp.requestWithLoading(RetrofitManager.getService(Api.Forbiden.class).setLocalNotDisturb(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     *查询某个户下的所有子账号
     *  @param householdSerial   户号
     * @param queryType 查询类型
     */
    public void queryAllSubAccount(String householdSerial, String queryType,
                                   HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback, as the other single-callback overloads below also
        // do.
        queryAllSubAccount(householdSerial, queryType, successCallback, null);
    }

    /**
     *查询某个户下的所有子账号
     *  @param householdSerial   户号
    * @param queryType 查询类型
    * @param successCallback		成功回调
    * @param errorCallback    失败回调
    */
    public void queryAllSubAccount(String householdSerial, String queryType,
                                   HttpHandler.HttpSuccessCallback successCallback,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // The current account is sent as manageAccount. queryType is passed through unchecked, so
        // its accepted values are set by the server, not here.
        SubAccountRequest request = new SubAccountRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setHouseholdSerial(householdSerial);
        request.setQueryType(queryType);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HouseholdManager.class).queryAllSubAccount(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 应用内分享+新增子账号
     */
    public void addInvitation(String phone, String aliasName, String userType,
                              String householdSerial,
                              HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        addInvitation(phone, aliasName, userType, householdSerial, successCallback, null);
    }

    /**
     * 应用内分享+新增子账号
     */
    public void addInvitation(String phone, String aliasName, String userType,
                              String householdSerial,
                              HttpHandler.HttpSuccessCallback successCallback,
                              HttpHandler.HttpErrorCallback errorCallback) {
        // Sends the current account as managing account, plus the invited phone with its alias,
        // user type and household. All values are forwarded without validation.
        InvitationAddRequest request = new InvitationAddRequest();
        request.setHouseholdSerial(householdSerial);
        request.setAliasName(aliasName);
        request.setManageAccount(AppUtils.getAccount());
        request.setPhone(phone);
        request.setUserType(userType);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HouseholdManager.class).appInvitation(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 应用内分享+子账号重新分享
     */
    public void repeatInvitation(String phone, String householdSerial,
                                 HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        repeatInvitation(phone, householdSerial, successCallback, null);
    }

    /**
     * 应用内分享+子账号重新分享
     */
    public void repeatInvitation(String phone, String householdSerial,
                                 HttpHandler.HttpSuccessCallback successCallback,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // Re-sends an existing share. Only phone, household and managing account are set, with no
        // alias or user type, unlike addInvitation.
        InvitationRepeatRequest request = new InvitationRepeatRequest();
        request.setPhone(phone);
        request.setManageAccount(AppUtils.getAccount());
        request.setHouseholdSerial(householdSerial);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HouseholdManager.class).repeatAppInvitation(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 应用内分享+删除分享
     */
    public void removeInvitation(String phone, String householdSerial,
                                 HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        removeInvitation(phone, householdSerial, successCallback, null);
    }

    /**
     * 应用内分享+删除分享
     */
    public void removeInvitation(String phone, String householdSerial,
                                 HttpHandler.HttpSuccessCallback successCallback,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // Unlike the add and repeat requests, phone and household go in through the constructor,
        // and no managing account is set here.
        InvitationRemoveRequest request = new InvitationRemoveRequest(phone, householdSerial);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HouseholdManager.class).removeInvitation(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 子账号昵称修改
     *
     * @param accontEdit
     *         被修改昵称的用户名
     * @param aliasName
     *         修改昵称
     * @param accountIdentity
     *         用户身份
     * @param householdSerial
     *         户号
     * @param type
     *         类型
     */
    public void updateAliasName(String accontEdit, String aliasName,
                                String accountIdentity, String householdSerial, final String type,
                                HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback and keeps the argument order of the full overload.
        updateAliasName(accontEdit, aliasName, accountIdentity, householdSerial, type, successCallback, null);
    }

    /**
     * 子账号昵称修改
     *
     * @param accontEdit
     *         被修改昵称的用户名
     * @param aliasName
     *         修改昵称
     * @param accountIdentity
     *         用户身份
     * @param householdSerial
     *         户号
     * @param type
     *         类型
     */
    public void updateAliasName(String accontEdit, String aliasName,
                                String accountIdentity, String householdSerial,
                                final String type,
                                HttpHandler.HttpSuccessCallback successCallback,
                                HttpHandler.HttpErrorCallback errorCallback) {
        // Two accounts are sent: manageAccount is the current account, and account is accontEdit,
        // the one whose alias is changed. identity, household, alias and type are copied straight
        // from the arguments.
        UpdateAliasNameRequest request = new UpdateAliasNameRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setAccount(accontEdit);
        request.setHouseholdSerial(householdSerial);
        request.setAliasName(aliasName);
        request.setAccountIdentity(accountIdentity);
        request.setType(type);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HouseholdManager.class).updateAliasName(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 获取查询允许接听电话
     *  @param account   账号
     * @param result	数据回调
     */
    public void queryPstnAllowCall(String account, HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        queryPstnAllowCall(account, result, null);
    }

    /**
     * 获取查询允许接听电话
     *  @param account   账号
     * @param result	数据回调
     */
    public void queryPstnAllowCall(String account, HttpHandler.HttpSuccessCallback result,
                                   HttpHandler.HttpErrorCallback errorCallback) {
        // The constructor takes the current account first and the caller's account second. The two
        // roles must not be swapped when editing this line.
        PstnGetRequest request = new PstnGetRequest(AppUtils.getAccount(), account);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.AlternatePhone.class).queryPstnAllowCall(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 设置允许接听电话
     *  @param pstn   电话
     * @param householdSerial	户号
     * @param isAllowCall	是否允许接听
     * @param result	数据回调
     */
    public void setPstnAllowCall(String pstn, String householdSerial, String isAllowCall,
                                 HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        setPstnAllowCall(pstn, householdSerial, isAllowCall, result, null);
    }

    /**
     * 设置允许接听电话
     *  @param pstn   电话
     * @param householdSerial	户号
     * @param isAllowCall	是否允许接听
     * @param result	数据回调
     */
    public void setPstnAllowCall(String pstn, String householdSerial, String isAllowCall,
                                 HttpHandler.HttpSuccessCallback result,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // isAllowCall is sent as the caller's string, so its accepted values are set by the server
        // and are not checked here.
        PstnSetRequest request = new PstnSetRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setPstn(pstn);
        request.setHouseholdSerial(householdSerial);
        request.setIsAllowCall(isAllowCall);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.AlternatePhone.class).setPstnAllowCall(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 删除指定手机可以接听列表
     */
    public void delPstnAllowCall(List<String> pstnList, String householdSerial,
                                 HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        delPstnAllowCall(pstnList, householdSerial, result, null);
    }

    /**
     * 删除指定手机可以接听列表
     */
    public void delPstnAllowCall(List<String> pstnList, String householdSerial,
                                 HttpHandler.HttpSuccessCallback result,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // The whole list goes out in one request. An empty or null list is forwarded as is, with
        // no local check.
        PstnDelRequest request = new PstnDelRequest();
        request.setHouseholdSerial(householdSerial);
        request.setManageAccount(AppUtils.getAccount());
        request.setPstn(pstnList);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.AlternatePhone.class).delPstnAllowCall(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 设置添加可以接听列表的手机号
     *
     * @param aliasName      手机昵称
     * @param pstn           电话
     * @param type           电话种类
     * @param householdSerial   户号
     */
    public void addPstnAllowCall(String aliasName, String pstn, String type,
                                 String householdSerial,
                                 HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        addPstnAllowCall(aliasName, pstn, type, householdSerial, result, null);
    }

    /**
     * 设置添加可以接听列表的手机号
     *
     * @param aliasName      手机昵称
     * @param pstn           电话
     * @param type           电话种类
     * @param householdSerial   户号
     */
    public void addPstnAllowCall(String aliasName, String pstn, String type,
                                 String householdSerial,
                                 HttpHandler.HttpSuccessCallback result,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        PstnAddRequest request = new PstnAddRequest();
        request.setAliasName(aliasName);
        request.setPstn(pstn);
        request.setManageAccount(AppUtils.getAccount());
        request.setHouseholdSerial(householdSerial);
        // Appending an empty string changes nothing for a non-null type. A null type, however, is
        // sent as the four-letter text null instead of a missing value.
        request.setType(type + "");
        mHttp.requestWithLoading(RetrofitManager.getService(Api.AlternatePhone.class).addPstnAllowCall(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 家庭终端列表查询
     * @param successCallback		成功回调
     */
    public void queryFamilyMachine(HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        queryFamilyMachine(successCallback, null);
    }

    /**
     * 家庭终端列表查询
     */
    public void queryFamilyMachine(HttpHandler.HttpSuccessCallback successCallback,
                                   HttpHandler.HttpErrorCallback errorCallback) {
        // The only input is the current account from AppUtils.getAccount().
        MachineQueryRequest request = new MachineQueryRequest(AppUtils.getAccount());
        mHttp.requestWithLoading(RetrofitManager.getService(Api.FamilyMachine.class).queryAllHouseholdMachine(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 家庭终端绑定
     * @param aliasName		终端别名
     * @param serial    终端序列号
     * @param householdSerial   户号
     */
    public void bindFamilyMachine(String aliasName, String serial, String householdSerial,
                                HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        bindFamilyMachine(aliasName, serial, householdSerial, successCallback, null);
    }

    /**
     * 家庭终端绑定
     * @param aliasName		终端别名
     * @param serial    终端序列号
     * @param householdSerial   户号
     */
    public void bindFamilyMachine(String aliasName, String serial, String householdSerial,
                                HttpHandler.HttpSuccessCallback successCallback,
                                HttpHandler.HttpErrorCallback errorCallback) {
        MachineBindRequest request = new MachineBindRequest();
        request.setAliasName(aliasName);
        request.setHouseholdSerial(householdSerial);
        request.setTerminalSerial(serial);
        request.setManageAccount(AppUtils.getAccount());
        // Besides the arguments, the password saved in preferences under the key password is sent
        // as subAccountPwd. If none was saved, the field is an empty string.
        request.setSubAccountPwd(PrefsUtils.getString("password", ""));
        mHttp.requestWithLoading(RetrofitManager.getService(Api.FamilyMachine.class).bindHouseTerminal(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 删除子账号
     *
     * @param householdSerial
     *         户号
     * @param subAccount
     *         子账号
     */
    public void delFamilyMachine(String householdSerial, List<String> subAccount,
                                 HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        delFamilyMachine(householdSerial, subAccount, successCallback, null);
    }

    /**
     * 删除子账号
     *
     * @param householdSerial
     *         户号
     * @param subAccount
     *         子账号
     */
    public void delFamilyMachine(String householdSerial, List<String> subAccount,
                                 HttpHandler.HttpSuccessCallback successCallback,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // Calls delSubAccount on the FamilyMachine service with the current account, household and
        // list of sub-accounts. unbindRooms calls a method of the same name on HousingManager with
        // the same fields, so check which service is meant when changing either one.
        MachineDelRequest request = new MachineDelRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setHouseholdSerial(householdSerial);
        request.setSubAccount(subAccount);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.FamilyMachine.class).delSubAccount(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 获取名下房屋列表
     *
     * @param successCallback
     *         获取成功回调
     */
    public void queryDistributeRooms(HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        queryDistributeRooms(successCallback, null);
    }

    /**
     * 获取名下房屋列表
     *
     * @param successCallback
     *         获取成功回调
     */
    public void queryDistributeRooms(HttpHandler.HttpSuccessCallback successCallback,
                                     HttpHandler.HttpErrorCallback errorCallback) {
        // Only the third constructor argument, the current account, carries a value. The two
        // leading fields are always sent as empty strings.
        DistributeRoomsRequest request = new DistributeRoomsRequest("", "", AppUtils.getAccount());
        mHttp.requestWithLoading(RetrofitManager.getService(Api.Login.class).queryDistributeRooms(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 图片随机码获取
     *
     * @param flag            标识
     * @param result            数据回调
     */
    public void getPicRandomCode(String flag, HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        getPicRandomCode(flag, result, null);
    }

    /**
     * 图片随机码获取
     *
     * @param flag            标识
     * @param result            数据回调
     */
    public void getPicRandomCode(String flag, HttpHandler.HttpSuccessCallback result,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // flag is the only field and goes into PicRandomRequest unchanged.
        PicRandomRequest request = new PicRandomRequest(flag);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).getPicRandomServlet(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 随机码获取
     * @param phone		手机号
     * @param picRandom		图片验证码
     * @param type		信息类别
     * @param householdSerial   户号
     * @param result  数据回调
     */
    public void getRandomCode(String phone, String picRandom, String type,
                              String householdSerial,
                              HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        getRandomCode(phone, picRandom, type, householdSerial, result, null);
    }

    /**
     * 随机码获取
     * @param phone		手机号
     * @param picRandom		图片验证码
     * @param type		信息类别
     * @param householdSerial   户号
     * @param result  数据回调
     */
    public void getRandomCode(String phone, String picRandom, String type,
                              String householdSerial,
                              HttpHandler.HttpSuccessCallback result,
                              HttpHandler.HttpErrorCallback errorCallback) {
        // flag and smsSendLimit are fixed on every call, as the strings 1 and true. Phone, picture
        // code, type and household come from the caller, and the managing account is the current
        // one.
        RandomCodeRequest request = new RandomCodeRequest();
        request.setFlag("1");
        request.setManageAccount(AppUtils.getAccount());
        request.setPhone(phone);
        request.setHouseholdSerial(householdSerial);
        request.setType(type);
        request.setSmsSendLimit("true");
        request.setPicRandom(picRandom);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).getRandomCode(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 验证码验证
     * @param picRandom	图片随机码
     * @param phone		手机号
     * @param result  数据回调
     */
    public void checkRandomCode(String picRandom, String phone,
                                HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        checkRandomCode(picRandom, phone, result, null);
    }

    /**
     * 验证码验证
     * @param picRandom	图片随机码
     * @param phone		手机号
     * @param result  数据回调
     */
    public void checkRandomCode(String picRandom, String phone,
                                HttpHandler.HttpSuccessCallback result,
                                HttpHandler.HttpErrorCallback errorCallback) {
        // The method takes picRandom first, but the request constructor receives phone first. Keep
        // that order when changing either signature.
        CheckRandomCodeRequest request = new CheckRandomCodeRequest(phone, picRandom);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).checkRandomCodeServlet(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 手动绑定房屋
     * @param phone		手机号
     * @param randomCode		验证码
     * @param result  数据回调
     */
    public void bindRoomsManual(String phone, String randomCode,
                                HttpHandler.HttpSuccessCallback result) {
        // Delegates with a null error callback.
        bindRoomsManual(phone, randomCode, result, null);
    }

    /**
     * 手动绑定房屋
     * @param phone		手机号
     * @param randomCode		验证码
     * @param result  数据回调
     */
    public void bindRoomsManual(String phone, String randomCode,
                                HttpHandler.HttpSuccessCallback result,
                                HttpHandler.HttpErrorCallback errorCallback) {
        // No household is sent. The request carries only phone, randomCode and the current account
        // as managing account.
        RoomBindRequest request = new RoomBindRequest();
        request.setPhone(phone);
        request.setRandomCode(randomCode);
        request.setManageAccount(AppUtils.getAccount());
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).bindRoomsManual(ApiRequest.create(request)), result, errorCallback);
    }

    /**
     * 房屋解绑
     *
     * @param subAccount       子账号
     * @param householdSerial  户号
     */
    public void unbindRooms(List<String> subAccount, String householdSerial,
                            HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        unbindRooms(subAccount, householdSerial, successCallback, null);
    }

    /**
     * 房屋解绑
     *
     * @param subAccount       子账号
     * @param householdSerial  户号
     */
    public void unbindRooms(List<String> subAccount, String householdSerial,
                            HttpHandler.HttpSuccessCallback successCallback,
                            HttpHandler.HttpErrorCallback errorCallback) {
        // Sent to HousingManager.delSubAccount, a different service method from the one
        // delFamilyMachine uses, though the fields are the same: current account, household and
        // sub-account list.
        RoomUnbindRequest request = new RoomUnbindRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setHouseholdSerial(householdSerial);
        request.setSubAccount(subAccount);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).delSubAccount(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 临时密码二维码：移动端主账户解析二维码获取终端序列号
     *
     * @param qrcData         二维码原始数据
     * @param successCallback		成功回调
     */
    public void validQrcPhone(String qrcData, HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        validQrcPhone(qrcData, successCallback, null);
    }

    /**
     * 临时密码二维码：移动端主账户解析二维码获取终端序列号
     *
     * @param qrcData         二维码原始数据
     * @param successCallback		成功回调
     */
    public void validQrcPhone(String qrcData, HttpHandler.HttpSuccessCallback successCallback,
                              HttpHandler.HttpErrorCallback errorCallback) {
        // qrcData is forwarded as raw text together with the current account, with no parsing or
        // checks here.
        ValidQrcPhoneRequest request = new ValidQrcPhoneRequest(AppUtils.getAccount(), qrcData);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.Lock.class).validQrcPhone(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 子账号申请
     *
     * @param applyType       申请类型
     * @param userType        账号类型
     * @param identifyContent 识别内容
     * @param householdAccount   户号对应的管理员账号
     * @param householdSerial    户号
     */
    public void applySubAccount(String applyType, String userType, String identifyContent,
                                String householdAccount,
                                String householdSerial,
                                HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        applySubAccount(applyType, userType, identifyContent, householdAccount, householdSerial, successCallback, null);
    }

    /**
     * 子账号申请
     *
     * @param applyType       申请类型
     * @param userType        账号类型
     * @param identifyContent 识别内容
     * @param householdAccount   户号对应的管理员账号
     * @param householdSerial    户号
     */
    public void applySubAccount(String applyType, String userType, String identifyContent,
                                String householdAccount,
                                String householdSerial,
                                HttpHandler.HttpSuccessCallback successCallback,
                                HttpHandler.HttpErrorCallback errorCallback) {
        // The current account is sent as userAccount, while householdAccount is the
        // caller-supplied manager account of the household. identifyContent is sent under the
        // field name applyContent.
        ApplySubAccountRequest request = new ApplySubAccountRequest();
        request.setUserAccount(AppUtils.getAccount());
        request.setApplyType(applyType);
        request.setUserType(userType);
        request.setApplyContent(identifyContent);
        request.setHouseholdAccount(householdAccount);
        request.setHouseholdSerial(householdSerial);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).applySubAccount(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 校验二维码房屋信息
     *
     * @param serial       终端序列号
     * @param terminalType 设备类型
     */
    public void validQrcHouseholdInfo(String serial, String terminalType,
                                      HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        validQrcHouseholdInfo(serial, terminalType, successCallback, null);
    }

    /**
     * 校验二维码房屋信息
     *
     * @param serial       终端序列号
     * @param terminalType 设备类型
     */
    public void validQrcHouseholdInfo(String serial, String terminalType,
                                      HttpHandler.HttpSuccessCallback successCallback,
                                      HttpHandler.HttpErrorCallback errorCallback) {
        // Current account, terminal serial and terminal type go into the constructor in that
        // order.
        ValidQrcHouseholdRequest request = new ValidQrcHouseholdRequest(AppUtils.getAccount(), serial,
                terminalType);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).validQrcHouseholdInfo(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 绑定包间(扫码绑定子账号)
     *
     * @param householdSerial       户号
     * @param householdName         户主名称
     * @param householdContact      户主联系方式
     * @param requestBody           请求内容
     */
    public void bindRoomsQrcCode(String householdSerial, String householdName,
                                 String householdContact, String requestBody,
                                 HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        bindRoomsQrcCode(householdSerial, householdName, householdContact, requestBody, successCallback, null);
    }

    /**
     * 绑定包间(扫码绑定子账号)
     *
     * @param householdSerial       户号
     * @param householdName         户主名称
     * @param householdContact      户主联系方式
     * @param requestBody           请求内容
     */
    public void bindRoomsQrcCode(String householdSerial, String householdName,
                                 String householdContact, String requestBody,
                                 HttpHandler.HttpSuccessCallback successCallback,
                                 HttpHandler.HttpErrorCallback errorCallback) {
        // Built field by field, with the current account as managing account and the household
        // details taken from the arguments.
        BindRoomsQrcCodeRequest request = new BindRoomsQrcCodeRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setHouseholdContact(householdContact);
        request.setHouseholdName(householdName);
        request.setHouseholdSerial(householdSerial);
        // requestBody is the verification code texted to the owner
        request.setRandomCode(requestBody);
        mHttp.requestWithLoading(RetrofitManager.getService(Api.HousingManager.class).bindRoomsQrcCode(ApiRequest.create(request)), successCallback, errorCallback);
    }

    /**
     * 小区邀请，分享接口
     *
     * @param phone         手机号
     * @param picRandom     图片验证码
     * @param msgInfo       消息内容
     * @param successCallback    最终邀请成功的回调接口
     */
    public void sendInvitationMsg(String phone, String picRandom, String msgInfo,
                                  HttpHandler.HttpSuccessCallback successCallback) {
        // Delegates with a null error callback.
        sendInvitationMsg(phone, picRandom, msgInfo, successCallback, null);
    }

    /**
     * 小区邀请，分享接口
     *
     * @param phone         手机号
     * @param picRandom     图片验证码
     * @param msgInfo       消息内容
     * @param successCallback    最终邀请成功的回调接口
     */
    public void sendInvitationMsg(String phone, String picRandom, String msgInfo,
                                  HttpHandler.HttpSuccessCallback successCallback,
                                  HttpHandler.HttpErrorCallback errorCallback) {
        // The current account is the managing account. Phone, picture code and message text come
        // unchanged from the arguments.
        SendInvitationMsgRequest request = new SendInvitationMsgRequest();
        request.setManageAccount(AppUtils.getAccount());
        request.setPhone(phone);
        request.setPicRandom(picRandom);
        request.setMsgInfo(msgInfo);

        // Unlike the other HouseholdManager calls, this one goes through enqueue, as
        // authentication and getOpenPassword do, not requestWithLoading.
        mHttp.enqueue(RetrofitManager.getService(Api.HouseholdManager.class).sendInvitationMsg(ApiRequest.create(request)), successCallback, errorCallback);
    }
}
