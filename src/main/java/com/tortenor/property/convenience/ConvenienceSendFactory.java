/*
 * Builds the Volley POST request that posts a new comment to convenienceSendCommentUrl. The reply
 * is parsed into ContentDetailResponseEntity, the same type the reply factory uses. Parameters
 * come from a ConvenienceSendRequestEntity, built when Volley encodes the body.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.request.ConvenienceSendRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceSendFactory extends UrlUtils {
	/**
	 * 便民--发送跟帖
	 */
    public Request makeConvenienceSendRequest(final Context context, final ConvenienceSendRequestEntity entity,
                                         GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        final String url = ApiConfig.ConvenienceApi.convenienceSendCommentUrl;
        GSonRequest<ContentDetailResponseEntity> convenienceRequest = new GSonRequest<ContentDetailResponseEntity>(Request.Method.POST, url, ContentDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is built inside getParams, so entity fields changed before sending
                // are still picked up.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // The parameter map is logged at debug level; a null map from the wrapper would
                // throw here.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        // Nothing is sent until the caller adds this request to a RequestQueue.
        return convenienceRequest;
    }



}
