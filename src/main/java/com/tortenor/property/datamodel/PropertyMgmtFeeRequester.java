/*
 * Groups four POST requests for the property management fee flow: validation, a prepay
 * configuration, a fee configuration and a combined property and prepay configuration. Each method
 * binds its own ApiConfig URL and response class but follows one pattern: an anonymous GSonRequest
 * whose getParams wraps the context and the request object in RequestParamsWrapper, supplies the
 * value this UrlUtils subclass extracts from that URL, logs the map and returns it. The requests
 * are only constructed; callers queue them and receive parsed responses through the callback. The
 * methods share no state and can be called in any order.
 */
package com.tortenor.property.datamodel;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.PropertyFreeRequest;
import com.tortenor.property.entities.PropertyFreeResponse;
import com.tortenor.property.entities.PropertyMgmtFeePayTypeRespEntity;
import com.tortenor.property.entities.PropertyMgmtFeePublicRespEntity;
import com.tortenor.property.entities.PropertyMgmtFeeValidateRespEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeePayTypeReqEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeePublicReqEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeeValidateReqEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class PropertyMgmtFeeRequester extends UrlUtils{
	
	/**
	 * Sends the validate request to propertyValidateUrl; the reply is parsed as
	 * PropertyMgmtFeeValidateRespEntity.
	 */
	public Request validate(
			final Context context,
			final PropertyMgmtFeeValidateReqEntity requestEntity,
			Callback<PropertyMgmtFeeValidateRespEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyValidateUrl;
		return new GSonRequest<PropertyMgmtFeeValidateRespEntity>(Method.POST, url, PropertyMgmtFeeValidateRespEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<PropertyMgmtFeeValidateReqEntity> wrapper = new RequestParamsWrapper<PropertyMgmtFeeValidateReqEntity>(context, requestEntity);
				// The outer-instance qualifier picks the UrlUtils method that this requester
				// inherits, since the anonymous request is a different class.
				Map<String, String> map = wrapper.getRequestParams(PropertyMgmtFeeRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}
	
	/**
	 * Posts to propertyPrepayConfigUrl and decodes the reply into PropertyMgmtFeePublicRespEntity.
	 */
	public Request fetchPublic(
			final Context context,
			final PropertyMgmtFeePublicReqEntity requestEntity,
			Callback<PropertyMgmtFeePublicRespEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyPrepayConfigUrl;
		return new GSonRequest<PropertyMgmtFeePublicRespEntity>(Method.POST, url, PropertyMgmtFeePublicRespEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<PropertyMgmtFeePublicReqEntity> wrapper = new RequestParamsWrapper<PropertyMgmtFeePublicReqEntity>(context, requestEntity);
				Map<String, String> map = wrapper.getRequestParams(PropertyMgmtFeeRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}
	
	/**
	 * Posts to propertyFeeConfigUrl; the response arrives as PropertyMgmtFeePayTypeRespEntity.
	 */
	public Request fetchPayType(
			final Context context,
			final PropertyMgmtFeePayTypeReqEntity requestEntity,
			Callback<PropertyMgmtFeePayTypeRespEntity> callback) {
		
		final String url = ApiConfig.PropertyApi.propertyFeeConfigUrl;
		return new GSonRequest<PropertyMgmtFeePayTypeRespEntity>(Method.POST, url, PropertyMgmtFeePayTypeRespEntity.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<PropertyMgmtFeePayTypeReqEntity> wrapper = new RequestParamsWrapper<PropertyMgmtFeePayTypeReqEntity>(context, requestEntity);
				Map<String, String> map = wrapper.getRequestParams(PropertyMgmtFeeRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				return map;
			}
			
		};
		
	}

	/**
	 * Follows the same pattern against erpPropertyAndPrepayConfigUrl, with the request object
	 * named entity. Both entity and context are final so that getParams can read them later.
	 */
	public Request fetchFree(final Context context,final PropertyFreeRequest entity, Callback<PropertyFreeResponse> callback){
		final String url = ApiConfig.PropertyApi.erpPropertyAndPrepayConfigUrl;
		return new GSonRequest<PropertyFreeResponse>(Method.POST, url, PropertyFreeResponse.class, callback) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {				
				RequestParamsWrapper<PropertyFreeRequest> wrapper = new RequestParamsWrapper<PropertyFreeRequest>(context, entity);
				Map<String, String> map = wrapper.getRequestParams(PropertyMgmtFeeRequester.this.extractParamValue(url));
				Log.d("Request Params", map.toString());
				// A new map is built on each call, so a repeated send rebuilds it from the
				// entity's current fields.
				return map;
			}
			
		};

	}
}
