/*
 * Builds an unsent Volley POST request for a circle's detail, decoded as
 * CircleDetailResponseEntity; form parameters come from the caller's entity when Volley asks for
 * the body.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleDetailResponseEntity;
import com.tortenor.property.entities.request.CircleDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CircleDetailApi extends UrlUtils {

    public Request fetchCircleDetail(final Context context, final CircleDetailRequestEntity request, GSonRequest.Callback<CircleDetailResponseEntity> callback) {
        // Uses circleCommentUrl, the endpoint CircleApi.fetchCommentList posts to, not
        // circleDetailUrl; only the response class differs.
        final String url = ApiConfig.CircleApi.circleCommentUrl;

        Request req = new GSonRequest<CircleDetailResponseEntity>(
                Request.Method.POST,
                url,
                CircleDetailResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built lazily from the captured entity, so the entity's state at send time is
                // what is posted.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }
}
