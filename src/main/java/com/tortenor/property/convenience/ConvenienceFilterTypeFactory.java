/*
 * Builds the Volley POST request that fetches the convenience filter types from convenienceTypeUrl
 * and parses the reply into ConvenienceFilterTypeResponseEntity.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ConvenienceFilterTypeResponseEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceFilterTypeFactory extends UrlUtils {
	/**
	 * 便民的筛选条件
	 */
    public Request makeConvenienceFilterTypeRequest(final Context context, 
                                                GSonRequest.Callback<ConvenienceFilterTypeResponseEntity> callback) {
        final String url = ApiConfig.ConvenienceApi.convenienceTypeUrl;
        GSonRequest<ConvenienceFilterTypeResponseEntity> convenienceRequest = new GSonRequest<ConvenienceFilterTypeResponseEntity>(Request.Method.POST, url, ConvenienceFilterTypeResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No request entity exists for this call, so the wrapper is built from the context
                // alone. All parameters come from it and from the value extracted from the URL.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // If the wrapper returned null, this log call would throw before Volley received
                // the parameters.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return convenienceRequest;
    }
    
}
