/*
 * Builds an unsent Volley POST request that publishes a new post and decodes the reply as
 * PostMessageResponseEntity; parameters come from the caller's entity when the body is built.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.PostMessageResponseEntity;
import com.tortenor.property.entities.request.PostMessageRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * 发表帖子
 *
 */
public class PostMessageApi extends UrlUtils {

    public Request postMessage(final Context context, final PostMessageRequestEntity request, GSonRequest.Callback<PostMessageResponseEntity> callback) {
        // circlePublishUrl is separate from circleSendCommentUrl, which CircleSendApi and
        // CircleApi.sendCircle use.
        final String url = ApiConfig.CircleApi.circlePublishUrl;

        Request req = new GSonRequest<PostMessageResponseEntity>(
                Request.Method.POST,
                url,
                PostMessageResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The captured entity is read here at send time, so changes made before dispatch
                // are posted.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }
}
