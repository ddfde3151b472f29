/*
 * Builds Volley POST requests for the face-enrollment endpoints configured in ApiConfig.FaceApi.
 * GSonRequest parses each reply into a typed response and hands it to the caller's callback. Every
 * method only constructs the request, so the caller must add the returned Request to a Volley
 * queue before anything is sent. Form parameters are produced lazily in an overridden getParams,
 * which Volley calls when it builds the body, so the Context and any request entity are read at
 * send time. Parameter building is handed to RequestParamsWrapper, together with the value
 * UrlUtils.extractParamValue takes from the endpoint URL.
 */
package com.tortenor.property.face;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.FaceInfoResponse;
import com.tortenor.property.entities.FaceNormalInfoResponse;
import com.tortenor.property.entities.FaceUrlResponse;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.SaveFaceInfoRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class FaceRequests extends UrlUtils {

    /**
     * 请求当前人脸录入状态ID
     */
    public Request requestRid(final Context context, GSonRequest.Callback<RidResponse> callback) {
        // The anonymous subclass below captures url, so it must stay effectively final;
        // reassigning it would stop getParams from compiling.
        String url = ApiConfig.FaceApi.checkFaceCollectedUrl;
        return new GSonRequest<RidResponse>(Request.Method.POST, url, RidResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No entity is passed here, so the parameters come only from the Context and the
                // value extracted from the URL. The map is logged at info level before Volley
                // form-encodes it.
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 根据人脸录入状态ID 获取人脸录入图片
     */
    public Request requestFaceUrl(final Context context, GSonRequest.Callback<FaceUrlResponse> callback) {
        String url = ApiConfig.FaceApi.showFaceGuideUrl;
        // Built the same way as requestRid: no entity, a POST to the guide endpoint, and the reply
        // parsed into FaceUrlResponse.
        return new GSonRequest<FaceUrlResponse>(Request.Method.POST, url, FaceUrlResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(
                        extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 根据人脸录入ID 获取录入的基础数据
     */
    public Request requestFaceNormalInfo(final Context context,
            GSonRequest.Callback<FaceNormalInfoResponse> callback) {
        String url = ApiConfig.FaceApi.showUserNormalInfoUrl;
        return new GSonRequest<FaceNormalInfoResponse>(Request.Method.POST, url,
                FaceNormalInfoResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(
                        extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 保存人脸录入基本信息
     */
    public Request saveFaceInfo(final Context context,
            final SaveFaceInfoRequestEntity requestEntity, GSonRequest.Callback<BaseResponseWrapper.EmptyEntity> callback) {
        String url = ApiConfig.FaceApi.collectFaceInfoUrl;
        return new GSonRequest<BaseResponseWrapper.EmptyEntity>(Request.Method.POST, url, BaseResponseWrapper.EmptyEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the other methods, this logs the entity's toString rather than the
                // resulting map, and it does so first. requestEntity must therefore be non-null,
                // or sending fails here before any parameters are built.
                Log.i("Request Params", requestEntity.toString());
                // The two-argument wrapper takes requestEntity along with the Context; this is the
                // only method in this class that sends caller-supplied data.
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(
                        extractParamValue(url));
                return params;
            }
        };
    }

    /**
     * 获取录入的人脸信息
     */
    public Request requestFaceInfo(final Context context, GSonRequest.Callback<FaceInfoResponse> callback) {
        String url = ApiConfig.FaceApi.showMyFaceInfoUrl;
        return new GSonRequest<FaceInfoResponse>(Request.Method.POST, url, FaceInfoResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(
                        extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * Posts to the deleteMyFaceInfoUrl endpoint but parses the reply into FaceInfoResponse, the
     * same type requestFaceInfo uses, so both accept the same callback type.
     */
    public Request requestFaceStatus(final Context context, GSonRequest.Callback<FaceInfoResponse> callback) {
        String url = ApiConfig.FaceApi.deleteMyFaceInfoUrl;
        return new GSonRequest<FaceInfoResponse>(Request.Method.POST, url, FaceInfoResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(
                        extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }
}
