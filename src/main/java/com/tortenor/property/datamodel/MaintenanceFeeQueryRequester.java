/*
 * Packages a payment result query as a POST request to propertyPayResultUrl. The reply is parsed
 * as MaintenanceQueryResponseEntity and passed to the callback. Building the request sends
 * nothing; the returned Request must be added to a queue. Parameters come from
 * RequestParamsWrapper applied to the context, the query entity and the value derived from the
 * URL.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.MaintenanceQueryResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class MaintenanceFeeQueryRequester extends UrlUtils{
	
	public Request fetchQuery(
			final Context context,
			final MaintenanceFeeQueryRequestEntity requestEntity,
			Callback<MaintenanceQueryResponseEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPayResultUrl;
		return new GSonRequest<MaintenanceQueryResponseEntity>(Method.POST, url, MaintenanceQueryResponseEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<MaintenanceFeeQueryRequestEntity> wrapper = new RequestParamsWrapper<MaintenanceFeeQueryRequestEntity>(context, requestEntity);
				Map<String, String> map = wrapper.getRequestParams(MaintenanceFeeQueryRequester.this.extractParamValue(url));
				// Every parameter goes to the debug log under the tag "Request Params". map must
				// be non-null here, or toString throws before the map is returned.
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

}
