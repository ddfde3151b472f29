/*
 * Builds an unsent Volley POST request that deletes a circle post, converting the caller's
 * DeleteRequestEntity into form parameters at send time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class DeleteMessageApi extends UrlUtils {

    public Request deleteMessage(final Context context, final DeleteRequestEntity entity, GSonRequest.Callback<Object> callback) {
        // mineCircleDeleteUrl here; DeleteContentApi sends the same entity type to
        // mineCommentDeleteUrl.
        final String url = ApiConfig.MineApi.mineCircleDeleteUrl;
        // No response class is given; the callback is typed Object, as in DeleteContentApi.
        Request req= new GSonRequest<Object>(
                Request.Method.POST,
                url,
                null,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper<>(context, entity).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }
}
