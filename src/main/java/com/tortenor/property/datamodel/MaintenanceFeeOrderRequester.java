/*
 * Creates, but does not enqueue, a POST request to the fee order list endpoint. GSonRequest maps
 * the reply onto MaintenanceFeeOrderResponseEntity and reports it through the callback. The body
 * is put together only when Volley asks for getParams: the context and request entity are wrapped,
 * and the value extractParamValue takes from the URL is passed in.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.MaintenanceFeeOrderResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeeOrderRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MaintenanceFeeOrderRequester extends UrlUtils{
	
	public Request fetchOrder(
			final Context context,
			final MaintenanceFeeOrderRequestEntity requestEntity,
			Callback<MaintenanceFeeOrderResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPayListUrl;
		return new GSonRequest<MaintenanceFeeOrderResponseEntity>(Method.POST, url, MaintenanceFeeOrderResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<MaintenanceFeeOrderRequestEntity> wrapper = new RequestParamsWrapper<MaintenanceFeeOrderRequestEntity>(context, requestEntity);
				// The call is qualified with the outer instance so the inherited UrlUtils method
				// runs, not a method of the same name that the request class might have.
				Map<String, String> map = wrapper.getRequestParams(MaintenanceFeeOrderRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
