/*
 * Builds an unsent Volley POST request that deletes a comment, with the caller's
 * DeleteRequestEntity turned into form parameters when the body is built.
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

/**
 * Delete content
 */
public class DeleteContentApi extends UrlUtils {

    public Request deleteContent(final Context context, final DeleteRequestEntity entity, GSonRequest.Callback<Object> callback) {
        // Targets mineCommentDeleteUrl; DeleteMessageApi takes the same entity type but targets
        // mineCircleDeleteUrl, so the chosen class decides what gets deleted.
        final String url = ApiConfig.MineApi.mineCommentDeleteUrl;
        // No response class is given; the callback is typed Object.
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
