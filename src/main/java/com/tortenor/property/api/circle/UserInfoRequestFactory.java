/*
 * Builds the POST request for a user's personal homepage, with the reply parsed into
 * UserInfoEntity and delivered through the callback. Like the circle list request, it is an
 * anonymous GSonRequest whose getParams wraps the context and the entity.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.UserInfoRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class UserInfoRequestFactory extends UrlUtils {

    public Request requestUserInfo(final Context context, final UserInfoRequestEntity entity, GSonRequest.Callback<UserInfoEntity> callback) {
        final String url = ApiConfig.CircleApi.personalHomepageUrl;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A new wrapper is built on each getParams call. The url given to
                // extractParamValue is the same final string the request was created with, so the
                // fields are always derived from the endpoint being posted to.
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
