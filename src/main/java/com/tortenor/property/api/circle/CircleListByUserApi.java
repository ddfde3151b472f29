/*
 * Builds an unsent Volley POST request for one user's circles, decoded into CircleListEntity, with
 * parameters taken from the caller's entity at send time.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleListEntity;
import com.tortenor.property.entities.request.UserInfoListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * Fetches the user's circle list.
 */
public class CircleListByUserApi extends UrlUtils {

    public Request fetchUserCircles(final Context context, final UserInfoListRequestEntity request, GSonRequest.Callback<CircleListEntity> callback) {
        // Reads MineApi.mineCircleUrl, not CircleApi.personalCircleListUrl, which
        // CircleApi.fetchUserCircles posts to with a different entity type.
        final String url = ApiConfig.MineApi.mineCircleUrl;
        Request req = new GSonRequest<CircleListEntity>(
                Request.Method.POST,
                url,
                CircleListEntity.class,
                callback
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Evaluated when Volley builds the body, so later edits to the entity before
                // dispatch are included.
                Map<String, String> params = new RequestParamsWrapper<>(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };

        return req;
    }
}
