/*
 * Builds the Volley POST request for a convenience item's details and parses the reply into
 * ConvenienceDetailResponseEntity. The form parameters come from a RequestParamsWrapper over the
 * context and the entity; it is created inside getParams, so the parameters are built when Volley
 * encodes the body.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity;
import com.tortenor.property.entities.request.ConvenienceDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceDetailFactory extends UrlUtils {
	/**
	 * 获取便民的详情
	 */
    public Request makeConvenienceDetailRequest(final Context context, final ConvenienceDetailRequestEntity entity,
                                         GSonRequest.Callback<ConvenienceDetailResponseEntity> callback) {
        // This targets convenienceCommentUrl, while ConvenienceMessageDetailFactory targets
        // convenienceDetailUrl, even though the two carry the same doc text.
        final String url = ApiConfig.ConvenienceApi.convenienceCommentUrl;
        GSonRequest<ConvenienceDetailResponseEntity> convenienceRequest = new GSonRequest<ConvenienceDetailResponseEntity>(Request.Method.POST, url, ConvenienceDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, entity);
                // The URL is fixed before the request exists, so extractParamValue always receives
                // the same string for this request.
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        // The request is returned unqueued; the caller sends it by adding it to a RequestQueue.
        return convenienceRequest;
    }



}
