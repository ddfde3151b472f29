/*
 * Returns a POST request to propertyPayIntegralListUrl and parses the reply into
 * TheIntegralResponseEntity for the callback. Nothing here queues the request. getParams wraps
 * only the context, with no request entity, and passes in the value extracted from the URL.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.TheIntegralResponseEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class TheIntegralRequester extends UrlUtils{
	
	public Request fetchIntegral(
			final Context context,
			Callback<TheIntegralResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPayIntegralListUrl;
		return new GSonRequest<TheIntegralResponseEntity>(Method.POST, url, TheIntegralResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<Object>(context);
				// The qualified call reaches the UrlUtils method that this requester inherits,
				// from inside the anonymous request.
				Map<String, String> map = wrapper.getRequestParams(TheIntegralRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
