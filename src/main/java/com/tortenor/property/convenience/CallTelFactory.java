/*
 * Builds a Volley POST request to convenienceTelUrl, with parameters wrapped from a
 * CallTelRequestEntity at the moment Volley encodes the body.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.request.CallTelRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CallTelFactory extends UrlUtils {


    public Request makeCallTelRequest(final Context context, final CallTelRequestEntity entity,
                              GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.ConvenienceApi.convenienceTelUrl;
        // null is passed where the other factories pass a response class, and the callback is
        // typed to Object, so no specific reply type is requested.
        GSonRequest<Object> convenienceRequest = new GSonRequest<Object>(Request.Method.POST, url,  null, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // This logs at info level under its own tag, unlike the debug-level "Request
                // Params" logs in the other factories.
                Log.i("Request Params   电话", params.toString());
                return params;
            }
        };
        return convenienceRequest;
    }


}
