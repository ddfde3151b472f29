/*
 * Builds Volley POST requests for the circle feature: listing circles, loading a circle's detail
 * and comments, praising, replying, sending, sharing, and fetching a user's profile and circles.
 * Each method picks one endpoint from ApiConfig.CircleApi and captures either the caller's request
 * entity or a small map it fills itself. It then returns a GSonRequest carrying the response
 * entity class and the caller's callback. Nothing is queued here, so the caller must add the
 * returned request to a Volley RequestQueue before anything is sent. Form parameters are built
 * only when Volley asks for the POST body, so the entity is read at send time, not at build time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleCommentListEntity;
import com.tortenor.property.entities.CircleDetailEntity;
import com.tortenor.property.entities.CircleFragmentResponseEntity;
import com.tortenor.property.entities.CircleListEntity;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CirclePraiseRequestEntity;
import com.tortenor.property.entities.request.CircleRequestEntity;
import com.tortenor.property.entities.request.CircleSendRequestEntity;
import com.tortenor.property.entities.request.CircleShareRequestEntity;
import com.tortenor.property.entities.request.CircleTypeRequestEntity;
import com.tortenor.property.entities.request.ConvenienceReplyRequestEntity;
import com.tortenor.property.entities.request.ISCommentListRequestEntity;
import com.tortenor.property.entities.request.UserListRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Inherits extractParamValue from UrlUtils; every getParams override below passes it the endpoint
 * url to get the argument for getRequestParams.
 */
public class CircleApi extends UrlUtils {

    /**
     * Posts to circleListUrl, the same endpoint as fetchCircleList, but decodes into
     * CircleFragmentResponseEntity and keeps the request's own retry policy instead of the single
     * 30-second attempt set there.
     */
    public Request fetchCircleFragment(final Context context, final CircleRequestEntity request, GSonRequest.Callback<CircleFragmentResponseEntity> callback) {
        final String url = ApiConfig.CircleApi.circleListUrl;

        Request req = new GSonRequest<CircleFragmentResponseEntity>(
                Request.Method.POST,
                url,
                CircleFragmentResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams while building the POST body, so a fresh
                // RequestParamsWrapper is made from the captured context and entity at that
                // moment; edits made to the entity after this method returns but before dispatch
                // are what get sent.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                // Logs the full converted parameter map at debug level each time the body is
                // built.
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }

    /**
     * Same endpoint and parameter path as fetchCircleFragment, decoded into CircleListEntity;
     * unlike the other methods here, it replaces the request's retry policy before returning.
     */
    public Request fetchCircleList(final Context context, final CircleRequestEntity request, GSonRequest.Callback<CircleListEntity> callback) {
        final String url = ApiConfig.CircleApi.circleListUrl;

       GSonRequest req= new GSonRequest<CircleListEntity>(
                Request.Method.POST,
                url,
                CircleListEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        // Timeout 30 * 1000 = 30000 ms, 0 retries, backoff multiplier 1.0: a slow list load gets
        // exactly one attempt lasting up to 30 seconds, and a timeout is reported as a failure
        // rather than retried.
        req.setRetryPolicy(new DefaultRetryPolicy(30*1000,0,1.0f));
        return req;
    }

    /**
     * Takes plain strings instead of an entity: rid is sent under the key "rid" and cid under
     * "carryoverdata". Both are stored as given, so a null argument becomes a null map value.
     */
    public Request fetchCircleDetailWithCarryover(final Context context, String rid, String cid, GSonRequest.Callback<CircleDetailEntity> callback) {
        final String url = ApiConfig.CircleApi.circleDetailUrl;
        // Filled right away at call time, unlike the entity-based methods, whose values are read
        // only at send time. The map is final so the anonymous request below can capture it.
        final Map params=new HashMap();
        params.put("rid", rid);
        params.put("carryoverdata",cid);

        GSonRequest req= new GSonRequest<CircleDetailEntity>(
                Request.Method.POST,
                url,
                CircleDetailEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Named params2 because a local called params would already be in scope in its own
                // initializer, hiding the captured outer map and failing to compile.
                Map<String, String> params2 = new RequestParamsWrapper<>(context, params).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params2.toString());
                return params2;
            }
        };
        return req;
    }

    /**
     * Same endpoint, request entity and response type as CircleTypeApi.fetchCircleTags. A change
     * to how tags are requested may need making in both places.
     */
    public Request fetchCircleTags(final Context context, final CircleTypeRequestEntity request, GSonRequest.Callback<CircleTagResponseEntity> callback) {
        final String url = ApiConfig.CircleApi.circleTypeUrl;

        Request req = new GSonRequest<CircleTagResponseEntity>(
                Request.Method.POST,
                url,
                CircleTagResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }

    /**
     * Passes null where the other methods give a response class, and types the callback as Object;
     * CirclePraiseApi.praiseCircle builds the same request.
     */
    public Request praiseCircle(final Context context, final CirclePraiseRequestEntity entity, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.CircleApi.circlePraiseUrl;
        Request req= new GSonRequest<Object>(
                Request.Method.POST,
                url,
                null,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, entity).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }


    /**
     * Posts to circleCommentUrl, the endpoint CircleDetailApi.fetchCircleDetail also uses, but
     * decodes into CircleCommentListEntity.
     */
    public Request fetchCommentList(final Context context, final ISCommentListRequestEntity request, GSonRequest.Callback<CircleCommentListEntity> callback) {
        final String url = ApiConfig.CircleApi.circleCommentUrl;


        GSonRequest req= new GSonRequest<CircleCommentListEntity>(
                Request.Method.POST,
                url,
                CircleCommentListEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }


    /**
     * Same endpoint and entities as ConvenienceReplyApi.replyConvenience. It returns
     * ContentDetailResponseEntity, the same response type as sendCircle.
     */
    public Request replyConvenience(final Context context, final ConvenienceReplyRequestEntity request, GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        final String url = ApiConfig.CircleApi.circleSendReplyUrl;

        Request req = new GSonRequest<ContentDetailResponseEntity>(
                Request.Method.POST,
                url,
                ContentDetailResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                // Logs at info level, not debug as elsewhere here, so the parameters still appear
                // when a log filter hides debug output.
                Log.i("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }

    /**
     * Posts to circleSendCommentUrl, as CircleSendApi.sendCircle does with the same entity types.
     */
    public Request sendCircle(final Context context, final CircleSendRequestEntity request, GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        final String url = ApiConfig.CircleApi.circleSendCommentUrl;

        Request req = new GSonRequest<ContentDetailResponseEntity>(
                Request.Method.POST,
                url,
                ContentDetailResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }

    /**
     * Sends a single field, userid, to personalHomepageUrl; the map is filled at call time and may
     * hold a null value.
     */
    public Request fetchUserInfo(final Context context, String userid, GSonRequest.Callback<UserInfoEntity> callback) {
        final String url = ApiConfig.CircleApi.personalHomepageUrl;

        final Map params = new HashMap();
        params.put("userid", userid);

        GSonRequest req= new GSonRequest<UserInfoEntity>(
                Request.Method.POST,
                url,
                UserInfoEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Named params2 for the same scoping reason as in fetchCircleDetailWithCarryover.
                Map<String, String> params2 = new RequestParamsWrapper<>(context, params).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params2.toString());
                return params2;
            }
        };
        return req;
    }


    /**
     * Posts to personalCircleListUrl with a UserListRequestEntity. CircleListByUserApi's method of
     * the same name uses MineApi.mineCircleUrl and a UserInfoListRequestEntity, although both
     * decode into CircleListEntity.
     */
    public Request fetchUserCircles(final Context context, final UserListRequestEntity request, GSonRequest.Callback<CircleListEntity> callback) {
        final String url = ApiConfig.CircleApi.personalCircleListUrl;


        GSonRequest req= new GSonRequest<CircleListEntity>(
                Request.Method.POST,
                url,
                CircleListEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }



    /**
     * Gives BaseResponseWrapper.EmptyEntity as the response class rather than null as praiseCircle
     * does, so the callback receives a typed result.
     */
    public Request shareCircle(final Context context, final CircleShareRequestEntity request, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        final String url = ApiConfig.CircleApi.circleInShareUrl;

        Request req = new GSonRequest<BaseResponseWrapper.EmptyEntity>(
                Request.Method.POST,
                url,
               BaseResponseWrapper.EmptyEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }

}
