/*
 * Builds an unsent Volley POST request for the user's own comments, decoded as
 * MyCommentsResponseEntity, with parameters taken from the caller's entity at send time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.MyCommentsResponseEntity;
import com.tortenor.property.entities.request.UserInfoListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MyCommentsApi extends UrlUtils {

    public Request fetchMyComments(final Context context, final UserInfoListRequestEntity request, GSonRequest.Callback<MyCommentsResponseEntity> callback) {
        // Uses MineApi.mineCommentUrl with UserInfoListRequestEntity, the same request entity type
        // CircleListByUserApi sends to mineCircleUrl.
        final String url = ApiConfig.MineApi.mineCommentUrl;
        Request req = new GSonRequest<MyCommentsResponseEntity>(
                Request.Method.POST,
                url,
                MyCommentsResponseEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Converted only when Volley builds the POST body, then logged at debug level.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return req;
    }
}
