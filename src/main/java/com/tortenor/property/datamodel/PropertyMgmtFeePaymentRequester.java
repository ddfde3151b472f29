/*
 * Returns an unqueued POST request to propertyPaymentUrl2, a different constant from the
 * propertyPaymentUrl that MaintenanceFeePayForRequester posts to. The reply is parsed as
 * PropertyMgmtFeePaymentRespEntity for the callback. Its body fields come from getParams, which
 * wraps the context and the payment request entity and adds a value UrlUtils extracts from that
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
import com.tortenor.property.entities.PropertyMgmtFeePaymentRespEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeePaymentPayReqEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class PropertyMgmtFeePaymentRequester extends UrlUtils{
	
	public Request fetchPayment(
			final Context context,
			final PropertyMgmtFeePaymentPayReqEntity requestEntity,
			Callback<PropertyMgmtFeePaymentRespEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPaymentUrl2;
		return new GSonRequest<PropertyMgmtFeePaymentRespEntity>(Method.POST, url, PropertyMgmtFeePaymentRespEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<PropertyMgmtFeePaymentPayReqEntity> wrapper = new RequestParamsWrapper<PropertyMgmtFeePaymentPayReqEntity>(context, requestEntity);
				Map<String, String> map = wrapper.getRequestParams(PropertyMgmtFeePaymentRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				// Whatever this map holds becomes the form body; a null map would already have
				// failed at the log line above.
				return map;
			}
			
		};
		
	}

}
