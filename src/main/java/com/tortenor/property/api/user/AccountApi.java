/*
 * Builds Volley POST requests for account, profile, points, balance, bill, version-check, push and
 * task endpoints, and returns each one unsent for the caller to queue. Every method takes its url
 * from ApiConfig (MineApi, SettingApi or UserApi) and creates an anonymous GSonRequest that
 * decodes into the given entity class. Each overrides getParams to turn a RequestParamsWrapper
 * into the form fields, passing extractParamValue of the same url. Two input styles are mixed:
 * some methods receive a wrapper the caller already built, while others build one inside getParams
 * from a Context and an optional request entity. Results arrive either through a
 * Listener/ErrorListener pair or through a single GSonRequest.Callback.
 */
package com.tortenor.property.api.user;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.GetBalanceEntity;
import com.tortenor.property.entities.GetIntegralEntity;
import com.tortenor.property.entities.GetStoreCouponEntity;
import com.tortenor.property.entities.IntegralDetailsEntity;
import com.tortenor.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.tortenor.property.entities.MyFamilyEntity;
import com.tortenor.property.entities.MyLuckyDrawEntity;
import com.tortenor.property.entities.VersionEntity;
import com.tortenor.property.entities.request.BalanceRequestEntity;
import com.tortenor.property.entities.request.CheckVersionRequestEntity;
import com.tortenor.property.entities.request.EditUserInfoRequestEntity;
import com.tortenor.property.entities.request.EditUserPhoneRequestEntity;
import com.tortenor.property.entities.request.MaintenanceFeeHistoryRequestEntity;
import com.tortenor.property.entities.request.PushRequestEntity;
import com.tortenor.property.entities.request.RefreshRequestEntity;
import com.tortenor.property.entities.request.TaskIdRequest;
import com.tortenor.property.entities.request.UndoRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class AccountApi extends UrlUtils {

    /**
     * The caller hands over a wrapper it has already built, so this method needs no Context of its
     * own. That same wrapper instance is used again each time Volley asks for parameters.
     */
    public Request getIntegralDetails(final RequestParamsWrapper<RefreshRequestEntity> requestWrapper, Response.Listener<IntegralDetailsEntity> listener, Response.ErrorListener errorListener){

        final String url = ApiConfig.MineApi.mineIntegralListUrl;

        // url is final so the anonymous subclass can read it inside getParams.
        return new GSonRequest<IntegralDetailsEntity>(Request.Method.POST, url, IntegralDetailsEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = requestWrapper.getRequestParams(extractParamValue(url));

                return params;
            }
        };
    };

    /**
     * Only the context feeds the wrapper here; no request object contributes fields to this
     * lookup.
     */
    public Request getMyFamily(final Context context, Response.Listener<MyFamilyEntity> listener, Response.ErrorListener errorListener){

        final String url = ApiConfig.MineApi.communityBoundListUrl;

        return new GSonRequest<MyFamilyEntity>(Request.Method.POST, url, MyFamilyEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    };

    /**
     * Depends entirely on the caller's wrapper for its parameters. The reply decodes into
     * EmptyEntity, so the listeners get no payload fields back.
     */
    public Request undo(final RequestParamsWrapper<UndoRequestEntity> requestWrapper, Response.Listener<BaseResponseWrapper.EmptyEntity> listener, Response.ErrorListener errorListener){


        final String url = ApiConfig.MineApi.communityRelieveBoundUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return requestWrapper.getRequestParams(extractParamValue(url));
            }
        };
    }

    /**
     * Follows the same pattern as getIntegralDetails, using a caller-built wrapper with a
     * different url and response class.
     */
    public Request getMyLuckyDraw(final RequestParamsWrapper<RefreshRequestEntity> requestWrapper, Response.Listener<MyLuckyDrawEntity> listener, Response.ErrorListener errorListener){

        final String url = ApiConfig.MineApi.mineLotteryListUrl;

        return new GSonRequest<MyLuckyDrawEntity>(Request.Method.POST, url, MyLuckyDrawEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = requestWrapper.getRequestParams(extractParamValue(url));

                return params;
            }
        };
    };

    /**
     * Also uses a caller-built wrapper, and the reply decodes into EmptyEntity with no payload
     * fields.
     */
    public Request editUserInfo(final RequestParamsWrapper<EditUserInfoRequestEntity> requestWrapper, Response.Listener<BaseResponseWrapper.EmptyEntity> listener, Response.ErrorListener errorListener){

        final String url = ApiConfig.MineApi.mineModifyUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return requestWrapper.getRequestParams(extractParamValue(url));
            }
        };
    }

    /**
     * Reports through one GSonRequest.Callback rather than separate listeners, while still taking
     * a wrapper the caller has built.
     */
    public Request editUserPhone(final RequestParamsWrapper<EditUserPhoneRequestEntity> requestWrapper, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){

        final String url = ApiConfig.MineApi.minePhoneModifyUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return requestWrapper.getRequestParams(extractParamValue(url));
            }
        };
    }

    /**
     * The wrapper is declared as RequestParamsWrapper<Object> around the typed request entity, so
     * its type argument does not tie it to MaintenanceFeeHistoryRequestEntity.
     */
    public Request getMaintenanceFeeHistory(final Context context, final MaintenanceFeeHistoryRequestEntity requestEntity,final GSonRequest.Callback<MaintenanceFeeHistoryResponseEntity> callback){

        final String url = ApiConfig.MineApi.mineBillUrl;

        return new GSonRequest<MaintenanceFeeHistoryResponseEntity>(Request.Method.POST, url, MaintenanceFeeHistoryResponseEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<Object>(context, requestEntity).getRequestParams(extractParamValue(url));

                // Writes the whole parameter map to logcat under the tag "Request Params" on every
                // call to getParams.
                Log.d("Request Params", params.toString());

                return params;
            }
        };
    }

    /**
     * The diamond lets the compiler infer the wrapper's type argument from the constructor
     * arguments. The decoded VersionEntity is delivered through the callback.
     */
    public Request checkVersion(final Context context, final CheckVersionRequestEntity requestEntity, final GSonRequest.Callback<VersionEntity> callback){
        final String url = ApiConfig.SettingApi.settingVersionUrl;

        return new GSonRequest<VersionEntity>(Request.Method.POST, url, VersionEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new RequestParamsWrapper<>(context, requestEntity).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }

    /**
     * Posts the push entity through a wrapper derived from the context. The reply decodes into
     * EmptyEntity, so the callback receives no payload fields.
     */
    public Request sendPush(final Context context, final PushRequestEntity requestEntity, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){
        final String url = ApiConfig.SettingApi.settingPushUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new RequestParamsWrapper<>(context, requestEntity).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }

    /**
     * getStoreCoupon and the following getIntegral send no entity; they differ only in url and
     * response class.
     */
    public Request getStoreCoupon(final Context context, final Response.Listener<GetStoreCouponEntity> listener, Response.ErrorListener errorListener){
        final String url = ApiConfig.UserApi.couponCurrentUrl;

        return new GSonRequest<GetStoreCouponEntity>(Request.Method.POST, url, GetStoreCouponEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<>(context).getRequestParams(extractParamValue(url));
            }
        };
    }

    public Request getIntegral(final Context context, final Response.Listener<GetIntegralEntity> listener, Response.ErrorListener errorListener){
        final String url = ApiConfig.UserApi.integralCurrentUrl;

        return new GSonRequest<GetIntegralEntity>(Request.Method.POST, url, GetIntegralEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<>(context).getRequestParams(extractParamValue(url));
            }
        };
    }

    /**
     * balanceRequest is captured and read only when getParams runs, so any changes made to it
     * before the request is sent end up in the posted fields.
     */
    public Request getBalance(final Context context, final BalanceRequestEntity balanceRequest, final Response.Listener<GetBalanceEntity> listener, Response.ErrorListener errorListener){
        final String url = ApiConfig.MineApi.mineBalanceRoleUrl;

        return new GSonRequest<GetBalanceEntity>(Request.Method.POST, url, GetBalanceEntity.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<>(context, balanceRequest).getRequestParams(extractParamValue(url));
            }
        };
    }

    /**
     * Builds its wrapper from the context and the task request, and, like
     * getMaintenanceFeeHistory, logs the full parameter map before returning it.
     */
    public Request completeTask(final Context context, final TaskIdRequest request, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){
        final String url = ApiConfig.UserApi.inviteRegisterTaskUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));

                Log.d("Request Params", params.toString());

                return params;
            }
        };
    }
}
