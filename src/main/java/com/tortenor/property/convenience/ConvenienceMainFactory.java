/*
 * Builds the Volley POST request for the convenience list at convenienceListUrl, parses the reply
 * into ConvenienceResponseEntity and reports through the callback.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ConvenienceResponseEntity;
import com.tortenor.property.entities.request.ConvenienceMainRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceMainFactory extends UrlUtils {
	/**
	 * 获取便民的列表
	 */
    public Request makeConvenienceMainRequest(final Context context, final ConvenienceMainRequestEntity entity,
                                       GSonRequest.Callback<ConvenienceResponseEntity> callback) {
        final String url = ApiConfig.ConvenienceApi.convenienceListUrl;
        GSonRequest<ConvenienceResponseEntity> convenienceRequest = new GSonRequest<ConvenienceResponseEntity>(Request.Method.POST, url, ConvenienceResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is built inside getParams, so fields changed on the entity after
                // this factory returns but before Volley encodes the body are still sent.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // The parameter map is logged at debug level before it is returned to Volley; a
                // null map would throw here.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        // Nothing is sent until the caller adds this request to a RequestQueue.
        return convenienceRequest;
    }



}
