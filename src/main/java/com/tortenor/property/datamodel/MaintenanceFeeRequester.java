/*
 * Prepares a POST request to propertyPayBuildUrl that decodes its reply into
 * MaintenanceFeeResponseEntity for the callback; the caller is responsible for enqueuing it. The
 * form fields are computed in getParams, which Volley's default body encoding reads. getParams
 * wraps the context and the fee request entity and supplies a value extracted from the URL.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.MaintenanceFeeResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeeRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MaintenanceFeeRequester extends UrlUtils{
	
	public Request fetchFee(
			final Context context,
			final MaintenanceFeeRequestEntity requestEntity,
			Callback<MaintenanceFeeResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPayBuildUrl;
		return new GSonRequest<MaintenanceFeeResponseEntity>(Method.POST, url, MaintenanceFeeResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<MaintenanceFeeRequestEntity> wrapper = new RequestParamsWrapper<MaintenanceFeeRequestEntity>(context, requestEntity);
				// url is the same final local that was passed to the constructor, so the extracted
				// value always matches the endpoint being called.
				Map<String, String> map = wrapper.getRequestParams(MaintenanceFeeRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
