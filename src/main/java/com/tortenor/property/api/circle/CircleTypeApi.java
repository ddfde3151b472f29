/*
 * Builds an unsent Volley POST request for the circle tag list, decoded as
 * CircleTagResponseEntity, with parameters taken from the caller's entity at send time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.tortenor.property.entities.request.CircleTypeRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CircleTypeApi extends UrlUtils {

    public Request fetchCircleTags(final Context context, final CircleTypeRequestEntity request, GSonRequest.Callback<CircleTagResponseEntity> callback) {
        // Same endpoint, entity and response type as CircleApi.fetchCircleTags, so changes to tag
        // requests may need mirroring there.
        final String url = ApiConfig.CircleApi.circleTypeUrl;

        Request req = new GSonRequest<CircleTagResponseEntity>(
                Request.Method.POST,
                url,
                CircleTagResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the body, so the entity's state at that moment
                // is what is sent.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }
}
