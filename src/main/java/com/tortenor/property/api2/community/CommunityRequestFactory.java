/*
 * Builds the Volley POST requests for community notices and community news: lists, details,
 * comment lists, posting comments and replies, a new-notice check and the news type list. Every
 * method reads one endpoint from ApiConfig and creates an anonymous GSonRequest typed to the
 * expected reply. It overrides getParams so that RequestParamsWrapper turns the context and
 * request entity into form fields only when Volley sends the request. The returned Request is not
 * queued here; the caller adds it to a queue and gets the parsed result through the callback.
 */
package com.tortenor.property.api2.community;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CommentResponseEntity;
import com.tortenor.property.entities.CommunityNewDetailCommentEntity;
import com.tortenor.property.entities.CommunityNewDetailEntity;
import com.tortenor.property.entities.CommunityNewEntity;
import com.tortenor.property.entities.CommunityNewTypeEntity;
import com.tortenor.property.entities.CommunityNoticeDetailEntity;
import com.tortenor.property.entities.CommunityNoticeEntity;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity;
import com.tortenor.property.entities.IsNewNoticEntity;
import com.tortenor.property.entities.request.CommunityNewCommentListRequestEnity;
import com.tortenor.property.entities.request.CommunityNewDetailRequestEntity;
import com.tortenor.property.entities.request.CommunityNewListRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeCommentListRequestEnity;
import com.tortenor.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeListRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeReplyCommentRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeSendCommentRequestEnity;
import com.tortenor.property.entities.request.IsNewNoticRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CommunityRequestFactory extends UrlUtils {

    /**
     * The type handed to GSonRequest for the reply is the nested
     * CommunityNoticeEntity.CommunityNoticeListEntity, not CommunityNoticeEntity itself, so the
     * callback is typed to that nested class.
     */
    public Request getCommunityNoticeList(final Context context, final CommunityNoticeListRequestEntity entity, GSonRequest.Callback<CommunityNoticeEntity.CommunityNoticeListEntity> callback) {
        final String url = ApiConfig.NoticeApi.noticeListUrl;
        return new GSonRequest<CommunityNoticeEntity.CommunityNoticeListEntity>(Request.Method.POST, url, CommunityNoticeEntity.CommunityNoticeListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is created inside getParams rather than in the factory method, so
                // each time the body is requested the map is rebuilt from the entity's current
                // state.
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // Logs the whole parameter map at debug level under the tag "Request Params".
                // Every method in this class does the same except getCommunityNewTypeList.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The news methods take their endpoints from ApiConfig.CommunityToNewApi, and the notice
     * methods from ApiConfig.NoticeApi. Otherwise the two groups differ only in request entity and
     * reply type.
     */
    public Request getCommunityNewList(final Context context, final CommunityNewListRequestEntity entity, GSonRequest.Callback<CommunityNewEntity.CommunityNewListEntity> callback) {
        final String url = ApiConfig.CommunityToNewApi.communityToNewListUrl;
        return new GSonRequest<CommunityNewEntity.CommunityNewListEntity>(Request.Method.POST, url, CommunityNewEntity.CommunityNewListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The entity is captured by reference, so any change made to it after this method returns but
     * before the request is sent is what the wrapper reads.
     */
    public Request getCommunityNoticeDetail(final Context context, final CommunityNoticeDetailRequestEntity entity, GSonRequest.Callback<CommunityNoticeDetailEntity> callback) {
        final String url = ApiConfig.NoticeApi.noticeDetailUrl;
        return new GSonRequest<CommunityNoticeDetailEntity>(Request.Method.POST, url, CommunityNoticeDetailEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    public Request getCommunityNewDetail(final Context context, final CommunityNewDetailRequestEntity entity, GSonRequest.Callback<CommunityNewDetailEntity> callback) {
        final String url = ApiConfig.CommunityToNewApi.communityToNewDetailUrl;
        return new GSonRequest<CommunityNewDetailEntity>(Request.Method.POST, url, CommunityNewDetailEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The notice comment list reply is declared as ConvenienceDetailResponseEntity, so the
     * callback is typed to that class rather than to a notice comment type.
     */
    public Request getCommunityNoticeCommentList(final Context context, final CommunityNoticeCommentListRequestEnity entity, GSonRequest.Callback<ConvenienceDetailResponseEntity> callback) {
        final String url = ApiConfig.NoticeApi.noticeCommentUrl;
        return new GSonRequest<ConvenienceDetailResponseEntity>(Request.Method.POST, url, ConvenienceDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * The news comment list is answered with the nested CommunityNewDetailCommentListEntity and
     * uses its own request entity, separate from the notice comment list.
     */
    public Request getCommunityNewCommentList(final Context context, final CommunityNewCommentListRequestEnity entity, GSonRequest.Callback<CommunityNewDetailCommentEntity.CommunityNewDetailCommentListEntity> callback) {
        final String url = ApiConfig.CommunityToNewApi.communityToNewCommentListUrl;
        return new GSonRequest<CommunityNewDetailCommentEntity.CommunityNewDetailCommentListEntity>(Request.Method.POST, url, CommunityNewDetailCommentEntity.CommunityNewDetailCommentListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }


    /**
     * Posting a notice comment returns a CommentResponseEntity. The same request entity type is
     * also taken by sendCommunityNewComment for the news endpoint.
     */
    public Request sendCommunityNoticeComment(final Context context, final CommunityNoticeSendCommentRequestEnity entity, GSonRequest.Callback<CommentResponseEntity> callback) {
        final String url = ApiConfig.NoticeApi.noticeSendCommentUrl;
        return new GSonRequest<CommentResponseEntity>(Request.Method.POST, url, CommentResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }


    /**
     * The reply endpoint is declared with String.class, so the callback here is typed to String
     * rather than to an entity class.
     */
    public Request replyCommunityNotice(final Context context, final CommunityNoticeReplyCommentRequestEntity entity, GSonRequest.Callback<String> callback) {
        final String url = ApiConfig.NoticeApi.noticeSendReplyUrl;
        return new GSonRequest<String>(Request.Method.POST, url, String.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Asks whether there is a new notice; the answer arrives through the callback as an
     * IsNewNoticEntity.
     */
    public Request checkIsNewNotice(final Context context, final IsNewNoticRequestEntity entity, GSonRequest.Callback<IsNewNoticEntity> callback) {
        final String url = ApiConfig.NoticeApi.isNewNoticeUrl;
        return new GSonRequest<IsNewNoticEntity>(Request.Method.POST, url, IsNewNoticEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts to the news comment endpoint but takes a CommunityNoticeSendCommentRequestEnity, so
     * notice and news comments are built from one request class. The reply is parsed into
     * ContentDetailResponseEntity.
     */
    public Request sendCommunityNewComment(final Context context, final CommunityNoticeSendCommentRequestEnity entity, GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        final String url = ApiConfig.CommunityToNewApi.communityToNewCommentPublishUrl;
        return new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Takes no request entity, only the context and the callback, and its parameter map is
     * returned without being logged.
     */
    public Request getCommunityNewTypeList(final Context context, GSonRequest.Callback<CommunityNewTypeEntity.CommunityNewTypeListEntity> callback) {
        final String url = ApiConfig.CommunityToNewApi.communityToNewTypeListUrl;
        return new GSonRequest<CommunityNewTypeEntity.CommunityNewTypeListEntity>(Request.Method.POST, url, CommunityNewTypeEntity.CommunityNewTypeListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses the single-argument RequestParamsWrapper constructor, so the fields come
                // from the context and the value extracted from the url, with no entity fields.
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context);
                return wrapper.getRequestParams(extractParamValue(url));
            }
        };
    }
}
