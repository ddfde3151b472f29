/*
 * Prepares an unqueued Volley POST to the parking payment endpoint, using the caller's
 * ParkingFreeRequest entity and context. The reply is parsed into ParkingFreeResponse for the
 * callback.
 */
package com.tortenor.property.f.parkingfree;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.ParkingFreeResponse;
import com.tortenor.property.entities.request.ParkingFreeRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class ParkingFreeRequest2 extends UrlUtils {

	public Request requestParkingFree(final Context context,
			final ParkingFreeRequest valueInput,
			Callback<ParkingFreeResponse> callback) {
		final String url = ApiConfig.ParkApi.paymentUrl;
		GSonRequest<ParkingFreeResponse> request = new GSonRequest<ParkingFreeResponse>(
				Method.POST, url, ParkingFreeResponse.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The body is assembled on demand inside getParams, so the entity's state at send
				// time is what goes out.
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(
						context, valueInput)
						.getRequestParams(extractParamValue(url));
				// Every parameter map, including any user data it holds, is written to the debug
				// log under the tag "Request Params" each time Volley asks for the body.
				Log.d("Request Params", params.toString());
				return params;
			};
		};
		return request;
	}

}
