/*
 * Builds an unsent Volley POST request for a circle's detail messages, decoded as
 * CircleDetailMessageResponseEntity, with parameters converted from the caller's entity at send
 * time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleDetailMessageResponseEntity;
import com.tortenor.property.entities.request.CircleDetailMessageRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CircleDetailMessageApi extends UrlUtils {

    public Request fetchCircleDetailMessage(final Context context, final CircleDetailMessageRequestEntity request, GSonRequest.Callback<CircleDetailMessageResponseEntity> callback) {
        // circleDetailUrl is also the target of CircleApi.fetchCircleDetailWithCarryover, which
        // sends a hand-built rid/carryoverdata map instead of an entity.
        final String url = ApiConfig.CircleApi.circleDetailUrl;
        Request req = new GSonRequest<CircleDetailMessageResponseEntity>(
                Request.Method.POST,
                url,
                CircleDetailMessageResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Converted only when Volley asks for the POST body, then logged at debug level.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }
}
