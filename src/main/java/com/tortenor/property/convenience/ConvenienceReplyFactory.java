/*
 * Builds the Volley POST request that sends a reply to convenienceSendReplyUrl. The reply is
 * parsed into ContentDetailResponseEntity, the same type ConvenienceSendFactory uses. Parameters
 * are wrapped from the context and a ConvenienceReplyRequestEntity when Volley encodes the body.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.request.ConvenienceReplyRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceReplyFactory extends UrlUtils {
	/**
	 * 便民--回复跟帖
	 */
    public Request makeConvenienceReplyRequest(final Context context, final ConvenienceReplyRequestEntity entity,
                                                 GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        // The URL is final so that getParams can hand it to extractParamValue after this method
        // has returned.
        final String url = ApiConfig.ConvenienceApi.convenienceSendReplyUrl;
        GSonRequest<ContentDetailResponseEntity> convenienceRequest = new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Because the wrapper is created here rather than up front, the entity's state at
                // send time decides what gets posted.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        // The request is returned unqueued; adding it to a RequestQueue is what sends it.
        return convenienceRequest;
    }



}
