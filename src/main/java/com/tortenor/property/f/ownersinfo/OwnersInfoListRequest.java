/*
 * Creates an unqueued Volley POST whose form body is built from the caller's
 * OwnersInfoListRequestEntity plus context-derived values. GSonRequest parses the reply into
 * OwnersInfoListEntity and hands it to the callback.
 */
package com.tortenor.property.f.ownersinfo;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.request.OwnersInfoListEntity;
import com.tortenor.property.entities.request.OwnersInfoListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class OwnersInfoListRequest extends UrlUtils{


	public Request requestOwnersInfoList(final Context context,
			final OwnersInfoListRequestEntity valueInput,
			Callback<OwnersInfoListEntity> callback) {
		// The target is the deliver-process-detail endpoint from ApiConfig.DeliverApi. The URL is
		// also passed to extractParamValue, so changing it changes both where the request goes and
		// which URL-derived value goes into the body.
		final String url = ApiConfig.DeliverApi.deliverProcessDetailUrl;
		GSonRequest<OwnersInfoListEntity> request = new GSonRequest<OwnersInfoListEntity>(
				Method.POST, url, OwnersInfoListEntity.class, callback) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// valueInput is captured and read only when Volley builds the body. Any change
				// made to it after this method returns but before dispatch is sent.
				return new RequestParamsWrapper<RequestParamsWrapper>(context,
						valueInput).getRequestParams(extractParamValue(url));
			}
		};
		return request;
	}
}
