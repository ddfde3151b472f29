/*
 * Returns a POST request for the payment endpoint propertyPaymentUrl, whose response reaches the
 * callback as MaintenanceFeePayForResponseEntity. The caller has to queue it. getParams turns the
 * request entity into a string map through RequestParamsWrapper, together with a value taken from
 * the URL, and logs that map before returning it.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.MaintenanceFeePayForResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeePayForRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MaintenanceFeePayForRequester extends UrlUtils{
	
	public Request fetchPayFor(
			final Context context,
			final MaintenanceFeePayForRequestEntity requestEntity,
			Callback<MaintenanceFeePayForResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPaymentUrl;
		return new GSonRequest<MaintenanceFeePayForResponseEntity>(Method.POST, url, MaintenanceFeePayForResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				// A fresh wrapper is built on every getParams call, so the map reflects the
				// entity's fields at the time the body is built, not at the time fetchPayFor ran.
				RequestParamsWrapper<MaintenanceFeePayForRequestEntity> wrapper = new RequestParamsWrapper<MaintenanceFeePayForRequestEntity>(context, requestEntity);
				Map<String, String> map = wrapper.getRequestParams(MaintenanceFeePayForRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
