/*
 * Builds Volley POST requests for the butler feature: the butler list, one butler's detail, the
 * comment list, posting a comment and posting a reply. Each method reads its URL from
 * ApiConfig.ButlerApi and wraps it in an anonymous GSonRequest tied to a response class and the
 * caller's callback. Its getParams override builds the form body with RequestParamsWrapper and the
 * value extractParamValue derives from the URL. The returned request is not queued, so the caller
 * must add it to a Volley queue.
 */
package com.tortenor.property.api.butler;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ButlerEntity;
import com.tortenor.property.entities.CommentResponseEntity;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity;
import com.tortenor.property.entities.request.ButlerCommentListRequestEntity;
import com.tortenor.property.entities.request.ButlerCommentReplyRequestEntity;
import com.tortenor.property.entities.request.ButlerCommentRequestEntity;
import com.tortenor.property.entities.request.ButlerDetailEntity;
import com.tortenor.property.entities.request.ButlerDetailRequstEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * 管家接口
 */
public class ButlerApi extends UrlUtils {

    /**
     * 获取管家列表
     *
     * @param context
     * @param callback
     */
    public Request getButlerList(final Context context, GSonRequest.Callback<ButlerEntity.ButlerListEntity> callback) {
        // The list request takes no request entity, so only the context and the URL-derived value
        // feed its parameters.
        String url = ApiConfig.ButlerApi.butlerListUrl;
        GSonRequest<ButlerEntity.ButlerListEntity> gsonRequest = new GSonRequest<ButlerEntity.ButlerListEntity>(Request.Method.POST, url, ButlerEntity.ButlerListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses the single-argument RequestParamsWrapper constructor, unlike the other
                // methods in this class, which also pass a request entity.
                Map<String, String> map = new RequestParamsWrapper(context).getRequestParams(extractParamValue(url));
                // Logs the parameter map at debug level each time the body is built.
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        return gsonRequest;
    }

    /**
     * 获取评论列表
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getButlerCommentList(final Context context, final ButlerCommentListRequestEntity request, GSonRequest.Callback<ConvenienceDetailResponseEntity> callback) {
        String url = ApiConfig.ButlerApi.butlerCommentUrl;
        // The comment list is parsed into ConvenienceDetailResponseEntity rather than a
        // butler-specific class. Changing that class changes what this callback receives.
        GSonRequest<ConvenienceDetailResponseEntity> gsonRequest = new GSonRequest<ConvenienceDetailResponseEntity>(Request.Method.POST, url, ConvenienceDetailResponseEntity.class, callback) {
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
     * 获取管家详情
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getButlerDetail(final Context context, final ButlerDetailRequstEntity request, GSonRequest.Callback<ButlerDetailEntity> callback) {
        String url = ApiConfig.ButlerApi.butlerDetailUrl;
        // Detail results use ButlerDetailEntity, which is imported from the request entity
        // package.
        GSonRequest<ButlerDetailEntity> gsonRequest = new GSonRequest<ButlerDetailEntity>(Request.Method.POST, url, ButlerDetailEntity.class, callback) {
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
     * 发表评论
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request postButlerComment(final Context context, final ButlerCommentRequestEntity request, GSonRequest.Callback<CommentResponseEntity> callback) {
        String url = ApiConfig.ButlerApi.butlerSendCommentUrl;
        // A posted comment's response is parsed into CommentResponseEntity.
        GSonRequest<CommentResponseEntity> gsonRequest = new GSonRequest<CommentResponseEntity>(Request.Method.POST, url, CommentResponseEntity.class, callback) {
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
     * 评论回复
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request postButlerCommentReply(final Context context, final ButlerCommentReplyRequestEntity request, GSonRequest.Callback<String> callback) {
        String url = ApiConfig.ButlerApi.butlerSendReplyUrl;
        // The reply response is typed as String, so GSonRequest is given String.class instead of a
        // dedicated entity class, and the callback receives a String.
        GSonRequest<String> gsonRequest = new GSonRequest<String>(Request.Method.POST, url, String.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }

        };

        // Returned unqueued; nothing is sent until the caller adds it to a RequestQueue.
        return gsonRequest;
    }
}
