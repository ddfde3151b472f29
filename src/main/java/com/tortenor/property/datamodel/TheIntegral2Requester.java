/*
 * Builds a POST request to propertyPayIntegralListUrl2 whose reply is parsed as
 * TheIntegral2ResponseEntity and delivered to the callback; the caller must queue it. No request
 * object is supplied here. The wrapper gets only the context, and the value extracted from the URL
 * is passed to it.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.TheIntegral2ResponseEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class TheIntegral2Requester extends UrlUtils{
	
	public Request fetchIntegral2(
			final Context context,
			Callback<TheIntegral2ResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPayIntegralListUrl2;
		return new GSonRequest<TheIntegral2ResponseEntity>(Method.POST, url, TheIntegral2ResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				// No entity is passed here; the type argument Object only satisfies the generic
				// constructor.
				RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<Object>(context);
				Map<String, String> map = wrapper.getRequestParams(TheIntegral2Requester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
