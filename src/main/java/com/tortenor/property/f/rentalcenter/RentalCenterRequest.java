/*
 * Builds unqueued Volley POSTs for the house-rental endpoints: saving a listing, loading the
 * user's listings, deleting by rid, and fetching recommendations. Each method captures a context
 * and an optional request entity. RequestParamsWrapper turns them into form parameters only when
 * Volley calls getParams, and GSonRequest parses the reply into the named class for the callback.
 * The caller must queue each returned request.
 */
package com.tortenor.property.f.rentalcenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.activities.rentalcenter.RentalReleaseList;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.HouseRecommendListEntity;
import com.tortenor.property.entities.request.HouseRecommendRequestEntity;
import com.tortenor.property.entities.request.RentalCenterReleaseRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class RentalCenterRequest extends UrlUtils {
	
	/**
	 * Posts the listing to the save endpoint. The reply is parsed back into the same
	 * RentalCenterReleaseRequestEntity type that was sent.
	 */
	public Request requestRentalCenterRelease(final Context context, final RentalCenterReleaseRequestEntity valueInput, Callback<RentalCenterReleaseRequestEntity> callback){
		final String url = ApiConfig.HouseRentalApi.houseRentalSaveUrl;
		GSonRequest<RentalCenterReleaseRequestEntity> request = new GSonRequest<RentalCenterReleaseRequestEntity>(Method.POST,
				url,RentalCenterReleaseRequestEntity.class,
				callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(context, valueInput)
				.getRequestParams(extractParamValue(url));	
				Log.d("Request Params", params.toString());
				return params;		
			};
		};
		return request;
	
	}

	/**
	 * Takes no input entity, so the listing-detail request carries only context-derived
	 * parameters. The reply is parsed as RentalReleaseList.
	 */
	public Request requestRentalCenterInfo(final Context context, Callback<RentalReleaseList> callback){
		final String url = ApiConfig.HouseRentalApi.houseRentalListDetailUrl;
		GSonRequest<RentalReleaseList> request = new GSonRequest<RentalReleaseList>(Method.POST, url,RentalReleaseList.class, callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(context)
				.getRequestParams(extractParamValue(url));	
				Log.d("Request Params", params.toString());
				return params;		
			};
		};
		return request;
	
	}	
	
	/**
	 * Despite the name, this posts to the house-rental delete endpoint, sending the rid held in
	 * valueInput. The reply is parsed into RentalCenterIdRequest.
	 */
	public Request requestRentalCenterById(final Context context, final RentalCenterIdRequest valueInput, Callback<RentalCenterIdRequest> callback){
		final String url = ApiConfig.HouseRentalApi.houseRentalDeleteUrl;
		GSonRequest<RentalCenterIdRequest> request = new GSonRequest<RentalCenterIdRequest>(Method.POST, url,RentalCenterIdRequest.class, callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(context, valueInput)
				.getRequestParams(extractParamValue(url));	
				Log.d("Request Params", params.toString());
				return params;		
			};
		};
		return request;
	
	}
	
	/**
	 * The recommendation call builds its parameters the same way as the others but does not log
	 * them.
	 */
	public Request requestHouseRecommend(final Context context, final HouseRecommendRequestEntity valueInput, Callback<HouseRecommendListEntity> callback){
		final String url = ApiConfig.HouseRentalApi.houseRecommendListUrl;
		GSonRequest<HouseRecommendListEntity> request = new GSonRequest<HouseRecommendListEntity>(Method.POST, url,HouseRecommendListEntity.class, callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(context, valueInput)
				.getRequestParams(extractParamValue(url));	
				return params;		
			};
		};
		return request;
	
	}
	
	/**
	 * A mutable holder for a single rid string. It serves both as the input and as the reply type
	 * of requestRentalCenterById.
	 */
	public static class RentalCenterIdRequest{
		private String rid;

		public void setRid(String id)
		{
			this.rid = id;
		}
		
		public String getRid(){
			return this.rid;
		}
	}
}
