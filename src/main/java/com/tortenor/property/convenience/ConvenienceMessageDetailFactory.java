/*
 * Builds the Volley POST request for a convenience message's details, sent to convenienceDetailUrl
 * and parsed into ConvenienceMessageDetailResponseEntity. Its parameters are produced in getParams
 * from the context and a ConvenienceDetailMsgRequestEntity.
 */
package com.tortenor.property.convenience;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ConvenienceMessageDetailResponseEntity;
import com.tortenor.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ConvenienceMessageDetailFactory extends UrlUtils {
	/**
	 * 获取便民的详情
	 */
    public Request makeConvenienceMessageDetailRequest(final Context context, final ConvenienceDetailMsgRequestEntity entity,
                                                GSonRequest.Callback<ConvenienceMessageDetailResponseEntity> callback) {
        // ConvenienceDetailFactory posts to convenienceCommentUrl instead, so callers choose
        // between the two by endpoint, not by the doc text.
        final String url = ApiConfig.ConvenienceApi.convenienceDetailUrl;
        GSonRequest<ConvenienceMessageDetailResponseEntity> convenienceRequest = new GSonRequest<ConvenienceMessageDetailResponseEntity>(Request.Method.POST, url, ConvenienceMessageDetailResponseEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // context and entity are final because this anonymous subclass reads them only
                // later, when Volley encodes the body.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, entity);
                Map<String, String> params = wrapper.getRequestParams(extractParamValue(url));
                Log.d("Request Params", params.toString());
                return params;
            }
        };
        // The caller must add the returned request to a RequestQueue to send it.
        return convenienceRequest;
    }



}
