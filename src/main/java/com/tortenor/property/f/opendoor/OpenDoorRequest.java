/*
 * Builds a Volley POST to the open-door endpoint that fetches the current user's key and parses
 * the reply into OpenDoorEntity through GSonRequest. The request is returned unqueued, so the
 * caller must add it to a queue.
 */
package com.tortenor.property.f.opendoor;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.OpenDoorEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class OpenDoorRequest extends UrlUtils {

	public Request requestOpenDoor(final Context context,Callback<OpenDoorEntity> callback){
		final String url = ApiConfig.OpenDoorApi.getKeyByUserIdUrl;
		GSonRequest<OpenDoorEntity> request = new GSonRequest<OpenDoorEntity>(Method.POST,url, OpenDoorEntity.class,callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The parameters come only from the context, with no request entity. They are
				// built lazily, when Volley calls getParams, from the value extractParamValue
				// derives from the endpoint URL.
				return new RequestParamsWrapper<RequestParamsWrapper>(context)
						.getRequestParams(extractParamValue(url));
			}
		};

		return request;
	}
}
