/*
 * Builds two Volley POST requests for the build-wiki endpoints: a list request and a detail
 * request. Each parses its reply into its own entity type and reports through a
 * GSonRequest.Callback. Both follow one pattern: the URL is fixed from ApiConfig, and getParams
 * produces the form parameters lazily. A RequestParamsWrapper over the context and the request
 * entity builds them, using a value that the inherited extractParamValue takes from that URL, and
 * the result is logged.
 */
package com.tortenor.property.api2.encyclopedia;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.EncyclopediaDetailEntity;
import com.tortenor.property.entities.EncyclopediaEntity;
import com.tortenor.property.entities.request.CommunityNewDetailRequestEntity;
import com.tortenor.property.entities.request.EncyclopediaListRequestEnity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class EncyclopediaFactory extends UrlUtils{

    /**
     * The returned request does nothing until the caller adds it to a RequestQueue.
     */
    public Request makeEncyclopediaListRequest(final Context context, final EncyclopediaListRequestEnity requestEntity,
                                                GSonRequest.Callback<EncyclopediaEntity.EncyclopediaListEntity> callback) {

        final String url = ApiConfig.ReceiveBuildWikiApi.receiveBuildWikiListUrl;
        GSonRequest<EncyclopediaEntity.EncyclopediaListEntity> request = new GSonRequest<EncyclopediaEntity.EncyclopediaListEntity>(Request.Method.POST,
                url, EncyclopediaEntity.EncyclopediaListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it encodes the POST body, so the entity's field
                // values at send time, not at construction, are what get sent.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                // A null map from the wrapper would throw a NullPointerException here, before
                // Volley sees any parameters.
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }


    /**
     * The detail call takes a CommunityNewDetailRequestEntity, and its fields become this
     * request's parameters.
     */
    public Request makeEncyclopediaDetailRequest(final Context context, final CommunityNewDetailRequestEntity requestEntity,
                                         GSonRequest.Callback<EncyclopediaDetailEntity> callback){
        final String url = ApiConfig.ReceiveBuildWikiApi.receiveBuildWikiDetailUrl;
        GSonRequest<EncyclopediaDetailEntity> request = new GSonRequest<EncyclopediaDetailEntity>(Request.Method.POST,
                url, EncyclopediaDetailEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, requestEntity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        return request;
    }
}
