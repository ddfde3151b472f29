/*
 * Builds Volley POST requests for the marketing activity endpoints, one method per endpoint. Each
 * method returns a GSonRequest bound to a fixed ApiConfig.MarketingApi URL, a response class and
 * the caller's callback. The body is not built here. Each anonymous subclass overrides getParams,
 * which Volley calls when it encodes the body, so the request entity is read at send time rather
 * than when the request is made. getParams wraps the context and entity in RequestParamsWrapper,
 * hands it the text after the first "=" in the URL from the inherited extractParamValue, logs the
 * resulting map and returns it. Returned requests are not queued here; the caller adds them to a
 * RequestQueue.
 */
package com.tortenor.property.url.activity;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.activities.activity.ActCommentListActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ActApplyListEntity;
import com.tortenor.property.entities.ActApplySignEntity;
import com.tortenor.property.entities.ActCommentEntity;
import com.tortenor.property.entities.ActDetailEntity;
import com.tortenor.property.entities.ActListEntity;
import com.tortenor.property.entities.request.ActApplySignRequestEntity;
import com.tortenor.property.entities.request.ActDetailRequestEntity;
import com.tortenor.property.entities.request.ActListRequestEntity;
import com.tortenor.property.entities.request.ActPageRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;
import com.tortenor.property.api2.UrlUtils;

import java.util.Map;

/**
 * Extends UrlUtils so the anonymous request classes can call extractParamValue; it has no fields,
 * so one instance can build any number of requests.
 */
public class ActivityRequestFactory extends UrlUtils {

    /**
     * listRequest is captured, not read, at this point, so edits made to it before the request is
     * sent still reach the parameter map.
     */
    public Request requestActList(Context context, final ActListRequestEntity listRequest, GSonRequest.Callback<ActListEntity.ActListListEntity> callback) {
        final String url = ApiConfig.MarketingApi.activityListUrl;

        return new GSonRequest<ActListEntity.ActListListEntity>(Request.Method.POST, url, ActListEntity.ActListListEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A new wrapper is made on each getParams call, so the map reflects the entity's
                // fields as they are when Volley asks, not when the request was created.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, listRequest);
                // Example: a URL ending in "?m=list" gives "list"; a URL with no "=" makes indexOf
                // return -1, so substring starts at 0 and the whole URL is passed on.
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Fetches one activity's detail through the same getParams path as the list request, with
     * detailRequest as the source and ActDetailEntity as the parsed response.
     */
    public Request requestActDetail(Context context, final ActDetailRequestEntity detailRequest, GSonRequest.Callback<ActDetailEntity> callback) {
        final String url = ApiConfig.MarketingApi.activityDetailUrl;
        return new GSonRequest<ActDetailEntity>(Request.Method.POST, url, ActDetailEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, detailRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Requests registerUserListUrl with an ActPageRequestEntity, the same page entity type that
     * requestActCommentList takes, and parses the reply into
     * ActApplyListEntity.ActApplyListListEntity.
     */
    public Request requestActApplyList(Context context, final ActPageRequestEntity pageRequest, GSonRequest.Callback<ActApplyListEntity.ActApplyListListEntity> callback) {
        final String url = ApiConfig.MarketingApi.registerUserListUrl;

        return new GSonRequest<ActApplyListEntity.ActApplyListListEntity>(Request.Method.POST, url, ActApplyListEntity.ActApplyListListEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, pageRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The callback argument is the ActCommentListActivity itself, so that activity must fit the
     * callback type the GSonRequest constructor expects for ActCommentEntity.ActCommentListEntity;
     * a plain callback object cannot be passed here.
     */
    public Request requestActCommentList(Context context, final ActPageRequestEntity pageRequest, ActCommentListActivity callback) {
        final String url = ApiConfig.MarketingApi.commentListUrl;

        return new GSonRequest<ActCommentEntity.ActCommentListEntity>(Request.Method.POST, url, ActCommentEntity.ActCommentListEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, pageRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts signRequest to the URL held in MarketingApi.sendCommentUrl and parses the reply as
     * ActApplySignEntity; parameters are built as in the other methods.
     */
    public Request requestActApplySign(Context context, final ActApplySignRequestEntity signRequest, GSonRequest.Callback<ActApplySignEntity> callback) {
        final String url = ApiConfig.MarketingApi.sendCommentUrl;
        return new GSonRequest<ActApplySignEntity>(Request.Method.POST, url, ActApplySignEntity.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, signRequest);
                String methodContent = extractParamValue(url);
                Map<String, String> params = wrapper.getRequestParams(methodContent);
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
