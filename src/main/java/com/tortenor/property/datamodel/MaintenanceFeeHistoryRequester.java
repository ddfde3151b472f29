/*
 * Builds a Volley POST request for the maintenance fee history endpoint. GSonRequest parses the
 * JSON reply into MaintenanceFeeHistoryResponseEntity and hands it to the callback. The request is
 * only returned; nothing here queues it, so the caller must add it to a RequestQueue. Form
 * parameters are produced later, in getParams, from the context, the request entity and a value
 * UrlUtils extracts from the URL.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeeHistoryRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MaintenanceFeeHistoryRequester extends UrlUtils{
	
	/**
	 * context and requestEntity are final because the anonymous request captures them for
	 * getParams; callback goes straight to the constructor, so it needs no final.
	 */
	public Request fetchHistory(
			final Context context,
			final MaintenanceFeeHistoryRequestEntity requestEntity,
			Callback<MaintenanceFeeHistoryResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPayHistoryUrl;
		return new GSonRequest<MaintenanceFeeHistoryResponseEntity>(Method.POST, url, MaintenanceFeeHistoryResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<MaintenanceFeeHistoryRequestEntity> wrapper = new RequestParamsWrapper<MaintenanceFeeHistoryRequestEntity>(context, requestEntity);
				Map<String, String> map = wrapper.getRequestParams(MaintenanceFeeHistoryRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
