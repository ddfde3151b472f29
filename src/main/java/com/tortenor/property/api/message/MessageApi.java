/*
 * Builds Volley POST requests for four messaging endpoints: the message list, unread counts,
 * clearing unread counts and user search. Each method takes its url from ApiConfig.MessageApi and
 * wraps it in an anonymous GSonRequest typed to the response entity. It overrides getParams so the
 * form fields come from a RequestParamsWrapper built from the context and request entity, plus
 * extractParamValue of the same url. Nothing is sent here: the caller must add the returned
 * Request to a queue, and the captured context and entity are read only when Volley asks for the
 * parameters.
 */
package com.tortenor.property.api.message;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.FriendSearchResponse;
import com.tortenor.property.entities.MessageDetailsEntity;
import com.tortenor.property.entities.UnReadMessageResponseEntity;
import com.tortenor.property.entities.request.ClearUnreadMessageRequestEntity;
import com.tortenor.property.entities.request.MessageListRequestEntity;
import com.tortenor.property.entities.request.SearchUserListEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MessageApi extends UrlUtils {

    /**
     * Reports through a Listener and ErrorListener pair, unlike the Callback-based methods below.
     * The entity is turned into parameters only when getParams runs, so it is read as it stands at
     * send time, not at the moment this method is called.
     */
    public Request getMessageList(final Context context, final MessageListRequestEntity listRequestEntity, Response.Listener<MessageDetailsEntity> listener, Response.ErrorListener errorListener){
        final String url = ApiConfig.MessageApi.messageTypeListUrl;

        return new GSonRequest<MessageDetailsEntity>(Request.Method.POST, url, MessageDetailsEntity.class, listener, errorListener){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new RequestParamsWrapper<MessageListRequestEntity>(context,listRequestEntity).getRequestParams(extractParamValue(url));
            }
        };
    }

    /**
     * No request entity goes with this call; the wrapper is built from the context alone.
     */
    public Request getUnreadMessages(final Context context, GSonRequest.Callback<UnReadMessageResponseEntity> callback){
        final String url = ApiConfig.MessageApi.messageTypeNumUrl;

        return new GSonRequest<UnReadMessageResponseEntity>(Request.Method.POST, url, UnReadMessageResponseEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<Object>(context).getRequestParams(extractParamValue(url));
            }
        };
    }

    public Request clearUnreadMessages(final Context context, final ClearUnreadMessageRequestEntity requestEntity, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){
        final String url = ApiConfig.MessageApi.messageCleanNumUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new RequestParamsWrapper<ClearUnreadMessageRequestEntity>(context,requestEntity).getRequestParams(extractParamValue(url));
            }
        };
    }
    /**
     * Same shape as getMessageList, but against the user search url, with the reply decoded into
     * FriendSearchResponse.
     */
    public Request searchUsers(final Context context, final SearchUserListEntity requestEntity, Response.Listener<FriendSearchResponse> listener, Response.ErrorListener errorListener){
        final String url = ApiConfig.MessageApi.searchUserListUrl;

        return new GSonRequest<FriendSearchResponse>(Request.Method.POST, url, FriendSearchResponse.class, listener, errorListener){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new RequestParamsWrapper<SearchUserListEntity>(context,requestEntity).getRequestParams(extractParamValue(url));
            }
        };
    }

}
