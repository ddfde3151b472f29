/*
 * Builds an unsent Volley POST request that praises a circle, sending the caller's
 * CirclePraiseRequestEntity as form parameters when the body is built.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.request.CirclePraiseRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CirclePraiseApi extends UrlUtils {

    public Request praiseCircle(final Context context, final CirclePraiseRequestEntity entity, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.CircleApi.circlePraiseUrl;
        // Null is passed in place of a response class, and the callback is typed Object, matching
        // CircleApi.praiseCircle.
        Request req= new GSonRequest<Object>(
                Request.Method.POST,
                url,
                null,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The entity is read here at send time, not when praiseCircle is called.
                Map<String, String> params = new RequestParamsWrapper<>(context, entity).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }
}
