/*
 * Builds Volley POST requests to list, submit and view inspection bookings under
 * ApiConfig.DeliverHouseApi. All three methods take a request entity, which RequestParamsWrapper
 * combines with the Context when Volley calls getParams at send time. Each logs the resulting map
 * at debug level. The caller must enqueue the returned request, and GSonRequest parses the reply
 * and passes it to the callback.
 */
package com.tortenor.property.houseinspection;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.HouseInspectionDetailEntity;
import com.tortenor.property.entities.HouseInspectionListEntity;
import com.tortenor.property.entities.HouseInspectionSubmitResponseEntity;
import com.tortenor.property.entities.request.HouseInspectionDetailRequestEntity;
import com.tortenor.property.entities.request.HouseInspectionListRequestEntity;
import com.tortenor.property.entities.request.HouseInspectionSubmitRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class HouseInspectionRequests extends UrlUtils {

    /**
     * 查房预约列表
     */
    public Request requestInspectionList(final Context context
            , final HouseInspectionListRequestEntity requestEntity
            , GSonRequest.Callback<HouseInspectionListEntity.HouseInspectionListListEntity> callback) {
        String url = ApiConfig.DeliverHouseApi.recordListUrl;
        // The callback answers for the nested HouseInspectionListListEntity, not for
        // HouseInspectionListEntity.
        return new GSonRequest<HouseInspectionListEntity.HouseInspectionListListEntity>(Request.Method.POST, url
                , HouseInspectionListEntity.HouseInspectionListListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is created on each call of getParams, so the entity is read when
                // Volley builds the body, not when this method returns.
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity)
                        .getRequestParams(extractParamValue(url));
                // Logged after the map is built, so the output shows exactly the map Volley will
                // encode.
                Log.d("Request Params", params.toString());

                return params;
            }
        };
    }

    /**
     * 预约查房
     */
    public Request submitInspection(final Context context
            , final HouseInspectionSubmitRequestEntity requestEntity
            , GSonRequest.Callback<HouseInspectionSubmitResponseEntity> callback) {

        // Submitting uses the same POST form mechanism as the two queries; only the endpoint and
        // response class differ, so the caller learns the outcome only through the callback.
        String url = ApiConfig.DeliverHouseApi.recordSubmitUrl;
        return new GSonRequest<HouseInspectionSubmitResponseEntity>(Request.Method.POST
                , url, HouseInspectionSubmitResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity)
                        .getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());

                return params;
            }
        };
    }

    /**
     * 查房预约详情
     */
    public Request requestInspectionDetail(final Context context
            , final HouseInspectionDetailRequestEntity requestEntity
            , GSonRequest.Callback<HouseInspectionDetailEntity> callback) {
        String url = ApiConfig.DeliverHouseApi.recordDetailUrl;
        // The detail reply is parsed directly into HouseInspectionDetailEntity, not into a nested
        // type as the list request is.
        return new GSonRequest<HouseInspectionDetailEntity>(Request.Method.POST, url
                , HouseInspectionDetailEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity)
                        .getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());

                return params;
            }
        };
    }

}
