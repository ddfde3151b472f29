/*
 * Builds five Volley POST requests against marketing endpoints taken from ApiConfig: consultant
 * details, a comment list, sending a comment, a building recommendation and owner information.
 * Each fixes its URL, parses the reply into the given entity class and reports through a
 * GSonRequest.Callback; the last three all expect a RidResponse. Parameters are built only when
 * Volley asks for the POST body. A RequestParamsWrapper builds them from the context, the request
 * entity where there is one, and a value that the inherited extractParamValue takes from the URL.
 */
package com.tortenor.property.api2.estate;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.EstateCommentListEntity;
import com.tortenor.property.entities.EstateConsultantEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.EstateBuildingRecommendRequestEntity;
import com.tortenor.property.entities.request.EstateCommentRequestEntity;
import com.tortenor.property.entities.request.EstateCommentsListRequestEntity;
import com.tortenor.property.entities.request.EstateUserInfoRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class EstateFactory extends UrlUtils {

    /**
     * There is no request entity here, so the wrapper gets only the context and the URL-derived
     * value to build the parameters from.
     */
    public Request makeEstateConsultantRequest(final Context context, GSonRequest.Callback<EstateConsultantEntity> callback) {

        final String url = ApiConfig.MarketingApi.consultantDetailUrl;
        // Like every factory method here, this returns the request unqueued; the caller must add
        // it to a RequestQueue to send it.
        GSonRequest<EstateConsultantEntity> gsonRequest = new GSonRequest<EstateConsultantEntity>(Request.Method.POST, url,
                EstateConsultantEntity.class,callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(context);
                Map<String, String> params = requestParamsWrapper.getRequestParams(extractParamValue(url));
                // The map is logged at debug level under "Request Params"; if the wrapper returned
                // null, this line would throw before Volley got any parameters.
                Log.d("Request Params", params.toString());
                return  params;
            }
        };
        return  gsonRequest;
    }

    /**
     * The fields of EstateCommentsListRequestEntity become the form fields for
     * consultantCommentUrl, and the reply is parsed into EstateCommentListEntity.
     */
    public Request makeEstateCommentListRequest(final Context context, final EstateCommentsListRequestEntity requestEntity,
                                               GSonRequest.Callback<EstateCommentListEntity> callback) {

        final String url = ApiConfig.MarketingApi.consultantCommentUrl;
        GSonRequest<EstateCommentListEntity> gsonRequest = new GSonRequest<EstateCommentListEntity>(Request.Method.POST, url,
                EstateCommentListEntity.class,callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The wrapper is created inside getParams, so any change made to requestEntity
                // after this method returns but before Volley sends the request still goes out.
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(context, requestEntity);
                Map<String, String> params = requestParamsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return  params;
            }
        };
        return  gsonRequest;
    }


    /**
     * Posts a new comment to consultantSendCommentUrl; the reply is read only as a RidResponse.
     */
    public Request makeEstateCommentRequest(final Context context, final EstateCommentRequestEntity requestEntity,
                                               GSonRequest.Callback<RidResponse> callback) {

        final String url = ApiConfig.MarketingApi.consultantSendCommentUrl;
        GSonRequest<RidResponse> gsonRequest = new GSonRequest<RidResponse>(Request.Method.POST, url,
                RidResponse.class,callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(context, requestEntity);
                Map<String, String> params = requestParamsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return  params;
            }
        };
        return  gsonRequest;
    }

    /**
     * This method and the next two differ only in URL and entity type, and all three share the
     * RidResponse reply type. A new submission endpoint can copy this shape.
     */
    public Request makeEstateBuildingRecommendRequest(final Context context, final EstateBuildingRecommendRequestEntity requestEntity,
                                               GSonRequest.Callback<RidResponse> callback) {

        final String url = ApiConfig.MarketingApi.recommendSubmitUrl;
        GSonRequest<RidResponse> gsonRequest = new GSonRequest<RidResponse>(Request.Method.POST, url,
                RidResponse.class,callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(context, requestEntity);
                Map<String, String> params = requestParamsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return  params;
            }
        };
        return  gsonRequest;
    }

    /**
     * Owner information goes to ownerInfoSubmitUrl; the URL is final so that getParams can pass it
     * to extractParamValue when it runs.
     */
    public Request makeEstateUserInfoRequest(final Context context, final EstateUserInfoRequestEntity requestEntity,
                                                GSonRequest.Callback<RidResponse> callback) {
        final String url = ApiConfig.MarketingApi.ownerInfoSubmitUrl;
        GSonRequest<RidResponse> gsonRequest = new GSonRequest<RidResponse>(Request.Method.POST, url,
                RidResponse.class,callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper requestParamsWrapper = new RequestParamsWrapper(context, requestEntity);
                Map<String, String> params = requestParamsWrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return  params;
            }
        };
        return  gsonRequest;
    }


}
