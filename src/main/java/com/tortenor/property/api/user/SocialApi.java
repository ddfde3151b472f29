/*
 * Builds Volley POST requests for the advertisement list, the attention-friend list and the
 * cancel-attention endpoint, each reporting through a GSonRequest.Callback. Every method takes a
 * url from ApiConfig.MineApi and builds an anonymous GSonRequest for the response class. It
 * overrides getParams so a RequestParamsWrapper supplies the form fields together with
 * extractParamValue of that url. The wrapper is built from the context and, only for
 * cancelAttention, a request entity, and each request is returned unsent for the caller to queue.
 */
package com.tortenor.property.api.user;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.AdvertisementEntity;
import com.tortenor.property.entities.AttentionFriendEntity;
import com.tortenor.property.entities.request.CancelAttentionRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class SocialApi extends UrlUtils {

    /**
     * This method and getAttentionFriends carry no request entity, so the wrapper is built from
     * the context alone each time getParams runs.
     */
    public Request getAdvertisement(final Context context, final GSonRequest.Callback<AdvertisementEntity> callback){
        final String url = ApiConfig.MineApi.advertisementUrl;

        return new GSonRequest<AdvertisementEntity>(Request.Method.POST, url, AdvertisementEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<Object>(context).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }

    public Request getAttentionFriends(final Context context, final GSonRequest.Callback<AttentionFriendEntity> callback){
        final String url = ApiConfig.MineApi.mineAttentionListUrl;

        return new GSonRequest<AttentionFriendEntity>(Request.Method.POST, url, AttentionFriendEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<Object>(context).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }

    /**
     * cancelRequest is captured and turned into parameters only when Volley asks for the body. The
     * reply decodes into EmptyEntity, so no payload fields reach the callback.
     */
    public Request cancelAttention(final Context context, final CancelAttentionRequestEntity cancelRequest, final GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback){
        final String url = ApiConfig.MineApi.mineAttentionUrl;

        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<CancelAttentionRequestEntity>(context, cancelRequest).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }
}
