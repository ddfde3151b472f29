/*
 * Builds the two community binding POST requests. One is built from a
 * CommunityCerBoundRequestEntity and answered with a ResultEntity; the other is built from a
 * CommunityCodeBoundRequestEntity and answered with a UserInfoEntity. Both take their endpoint
 * from ApiConfig.MineApi and leave parameter building to getParams, so nothing in the entity is
 * read until Volley sends the request.
 */
package com.tortenor.property.api2.community;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ResultEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CommunityCerBoundRequestEntity;
import com.tortenor.property.entities.request.CommunityCodeBoundRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class CommunityBindRequestFactory extends UrlUtils {

    /**
     * The anonymous subclass holds an implicit reference to this factory, as well as to context
     * and entity, for as long as the request object lives.
     */
    public Request bindCommunityCer(final Context context, final CommunityCerBoundRequestEntity entity, GSonRequest.Callback<ResultEntity> callback) {
        final String url = ApiConfig.MineApi.communityCerBoundUrl;
        return new GSonRequest<ResultEntity>(Request.Method.POST, url, ResultEntity.class, callback) {
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {
               RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
               Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
               Log.d("Request Params", params.toString());
               return params;
           }
       };
    }


    /**
     * This is the binding whose reply is a full UserInfoEntity, so the callback receives user data
     * rather than a plain result.
     */
    public Request bindCommunityCode(final Context context, final CommunityCodeBoundRequestEntity entity, GSonRequest.Callback<UserInfoEntity> callback) {
        final String url = ApiConfig.MineApi.communityCodeBoundUrl;
        return new GSonRequest<UserInfoEntity>(Request.Method.POST, url, UserInfoEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // Unlike the other binding request, this one logs the parameter map at info level
                // rather than debug.
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }
}
