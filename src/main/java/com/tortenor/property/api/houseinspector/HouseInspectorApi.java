/*
 * Builds the Volley POST request that fetches one inspection record's detail, parsed into
 * HouseInspectorResponse and passed to the caller's callback. The request is only returned here,
 * so the caller must add it to a queue to send it.
 */
package com.tortenor.property.api.houseinspector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.HouseInspectorResponse;
import com.tortenor.property.entities.request.HouseInspectorRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * 住户巡检接口
 **/
public class HouseInspectorApi extends UrlUtils {

    /**
     * 请求巡检记录详情
     */
    public Request requestHouseInspector(final Context context, final HouseInspectorRequest requestEntity,
                                             GSonRequest.Callback<HouseInspectorResponse> listener) {

        final String url = ApiConfig.CheckHouseApi.getRecordDetailUrl;
        return new GSonRequest<HouseInspectorResponse>(Request.Method.POST, url, HouseInspectorResponse.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the request entity is read at
                // send time. The value taken from the URL constant goes to RequestParamsWrapper
                // along with the entity.
                String value = extractParamValue(url);
                return new RequestParamsWrapper<HouseInspectorRequest>(context, requestEntity).getRequestParams(value);
            }
        };
    }
}
