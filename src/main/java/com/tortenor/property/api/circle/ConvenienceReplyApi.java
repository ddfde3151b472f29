/*
 * Builds an unsent Volley POST request that sends a reply, decoded as ContentDetailResponseEntity,
 * with parameters taken from the caller's entity at send time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.request.ConvenienceReplyRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceReplyApi extends UrlUtils {

    public Request replyConvenience(final Context context, final ConvenienceReplyRequestEntity request, GSonRequest.Callback<ContentDetailResponseEntity> callback) {
        // circleSendReplyUrl is also used by CircleApi.replyConvenience with the same entity and
        // response types.
        final String url = ApiConfig.CircleApi.circleSendReplyUrl;

        Request req = new GSonRequest<ContentDetailResponseEntity>(
                Request.Method.POST,
                url,
                ContentDetailResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                // Logged at debug level here, while CircleApi's copy of this request logs at info
                // level.
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }
}
