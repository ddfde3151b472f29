/*
 * Builds the Volley POST request for the personal circle list, whose reply is parsed into
 * CircleFragmentResponseEntity and passed to the caller's callback. The form fields are not built
 * here but in getParams, which Volley calls only when it sends the request.
 */
package com.tortenor.property.api.circle;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CircleFragmentResponseEntity;
import com.tortenor.property.entities.request.UserInfoListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CircleRequestFactory extends UrlUtils {

    /**
     * This method only builds the request and does not queue it. The entity is captured by
     * reference and wrapped inside getParams, so the wrapper sees the values it holds at send
     * time.
     */
    public Request requestCircleList(final Context context, final UserInfoListRequestEntity entity, GSonRequest.Callback<CircleFragmentResponseEntity> callback) {
        final String url = ApiConfig.CircleApi.personalCircleListUrl;
        return new GSonRequest<CircleFragmentResponseEntity>(Request.Method.POST, url, CircleFragmentResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
    }
}
