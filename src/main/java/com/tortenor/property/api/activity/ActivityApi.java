/*
 * Builds Volley POST requests for the community activity endpoints: the activity list, one
 * activity's detail, the comment list, posting a comment, and signing up for an activity. Each
 * method follows the same path. It takes a URL from ApiConfig and wraps it in an anonymous
 * GSonRequest typed to the expected response class and the caller's callback. It also overrides
 * getParams, so RequestParamsWrapper builds the form body from the context, the request entity and
 * the value that the inherited extractParamValue takes from the URL. None of the methods sends
 * anything, so the caller must add the returned Request to a Volley queue.
 */
package com.tortenor.property.api.activity;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ActivityCommentListResponse;
import com.tortenor.property.entities.ActivityDetailResponse;
import com.tortenor.property.entities.ActivityResponse;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.ActivitiesRequestEntity;
import com.tortenor.property.entities.request.ActivityCommentListRequestEntity;
import com.tortenor.property.entities.request.ActivityCommentRequestEntity;
import com.tortenor.property.entities.request.ActivityDetailRequestEntity;
import com.tortenor.property.entities.request.EstateActivityRegisterRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * 活动api
 */
public class ActivityApi extends UrlUtils {

    /**
     * 活动列表
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getActivities(final Context context, final ActivitiesRequestEntity request, GSonRequest.Callback<ActivityResponse> callback) {
        // The URL is kept in a local so the anonymous request below can capture it. It is used
        // twice: as the endpoint, and as the input to extractParamValue when the parameters are
        // built.
        String url = ApiConfig.CommunityActivityApi.activityListUrl;
        // context and request are declared final so this anonymous subclass can read them later
        // from getParams. Volley reads getParams when it encodes the POST body, so the entity's
        // fields are read at that point, not when this method runs.
        GSonRequest<ActivityResponse> gsonRequest = new GSonRequest<ActivityResponse>(Request.Method.POST, url, ActivityResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parameter map is rebuilt from the captured context and request each time
                // getParams is called. The value extractParamValue derives from this endpoint's
                // URL is passed to getRequestParams along with them.
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                // The whole parameter map is written at debug level under the tag Request Params
                // each time the body is built.
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        // Returned unqueued: nothing goes over the network until the caller adds this request to a
        // RequestQueue.
        return gsonRequest;
    }

    /**
     * 活动详情
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getActivityDetail(final Context context, final ActivityDetailRequestEntity request, GSonRequest.Callback<ActivityDetailResponse> callback) {
        String url = ApiConfig.CommunityActivityApi.activityDetailUrl;
        GSonRequest<ActivityDetailResponse> gsonRequest = new GSonRequest<ActivityDetailResponse>(Request.Method.POST, url, ActivityDetailResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        return gsonRequest;
    }

    /**
     * 活动评论列表
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getActivityComments(final Context context, final ActivityCommentListRequestEntity request, GSonRequest.Callback<ActivityCommentListResponse> callback) {
        String url = ApiConfig.CommunityActivityApi.activityCommentListUrl;

        GSonRequest<ActivityCommentListResponse> gsonRequest = new GSonRequest<ActivityCommentListResponse>(Request.Method.POST, url, ActivityCommentListResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        return gsonRequest;
    }

    /**
     * 活动评论提交
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request postActivityComment(final Context context, final ActivityCommentRequestEntity request, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = ApiConfig.CommunityActivityApi.activityCommentUrl;
        // Unlike the other methods here, the response is typed as the shared
        // BaseResponseWrapper.EmptyEntity instead of a response class of its own.
        GSonRequest<BaseResponseWrapper.EmptyEntity> gsonRequest = new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        return gsonRequest;
    }

    /**
     * 报名活动
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request registerEstateActivity(final Context context, final EstateActivityRegisterRequestEntity request, GSonRequest.Callback<RidResponse> callback) {
        // This URL comes from ApiConfig.MarketingApi, not from CommunityActivityApi like the other
        // four methods in this class. Moving or renaming activity endpoints can therefore involve
        // both groups.
        String url = ApiConfig.MarketingApi.activitySignupUrl;
        // The signup result is parsed into RidResponse.
        GSonRequest<RidResponse> gsonRequest = new GSonRequest<RidResponse>(Request.Method.POST, url, RidResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        return gsonRequest;
    }
}
