/*
 * Builds an unsent Volley POST request that sends a circle comment and decodes the reply as
 * ContentDetailResponseEntity; parameters come from the caller's entity when the body is built.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.request.CircleSendRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CircleSendApi extends UrlUtils {

    public Request sendCircle(final Context context, final CircleSendRequestEntity request, GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        // circleSendCommentUrl with the same entity types as CircleApi.sendCircle; not the
        // circlePublishUrl used by PostMessageApi.
        final String url = ApiConfig.CircleApi.circleSendCommentUrl;

        Request req = new GSonRequest<ContentDetailResponseEntity>(
                Request.Method.POST,
                url,
                ContentDetailResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built lazily from the captured entity and logged at debug level.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }
}
