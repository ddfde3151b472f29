/*
 * Builds unqueued Volley POSTs for the online questionnaire API: one lists questionnaires and one
 * fetches a single questionnaire's detail. Both follow the same path. The caller's request entity
 * and the context are turned into form parameters by RequestParamsWrapper when Volley calls
 * getParams. The map is logged, and GSonRequest parses the reply into the given class before
 * invoking the callback.
 */
package com.tortenor.property.f.questionnaire;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.QuestionnaireDetailEntity;
import com.tortenor.property.entities.QuestionnaireListEntity;
import com.tortenor.property.entities.request.QuestionnaireDetailRequestEntity;
import com.tortenor.property.entities.request.QuestionnaireRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.GSonRequest.Callback;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class QuestionnaireRequest extends UrlUtils {
	
	/**
	 * The callback gets the parsed list or the error. The caller must queue the returned request.
	 */
	public Request requestQuestionnaireList(final Context context, final QuestionnaireRequestEntity valueInput, GSonRequest.Callback<QuestionnaireListEntity.QuestionnaireListListEntity> callback){
		// The list endpoint's reply is parsed directly into the nested QuestionnaireListListEntity
		// type, not into the outer QuestionnaireListEntity.
		final String url = ApiConfig.OlInvestigationApi.olInvestigationListUrl;
		GSonRequest<QuestionnaireListEntity.QuestionnaireListListEntity> request = new GSonRequest<QuestionnaireListEntity.QuestionnaireListListEntity>(Method.POST,
				url,QuestionnaireListEntity.QuestionnaireListListEntity.class,
				callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The parameters combine valueInput and the context with the value
				// extractParamValue takes from the list URL. They are rebuilt each time getParams
				// runs, for example on a retry.
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(context, valueInput)
				.getRequestParams(extractParamValue(url));	
				Log.d("Request Params", params.toString());
				return params;		
			};
		};
		
		return request;
	}
	
	/**
	 * Same flow as the list call but against the detail endpoint. Its entity selects which
	 * questionnaire is returned as a QuestionnaireDetailEntity.
	 */
	public Request requestQuestionnaireDetail(final Context context, final QuestionnaireDetailRequestEntity valueInput, Callback<QuestionnaireDetailEntity> callback){
		final String url = ApiConfig.OlInvestigationApi.olInvestigationDetailUrl;
		GSonRequest<QuestionnaireDetailEntity> request = new GSonRequest<QuestionnaireDetailEntity>(Method.POST, url,QuestionnaireDetailEntity.class, callback){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The detail parameters are logged in full at debug level before being returned to
				// Volley.
				Map<String, String> params = new RequestParamsWrapper<RequestParamsWrapper>(context, valueInput)
				.getRequestParams(extractParamValue(url));	
				Log.d("Request Params", params.toString());
				return params;		
			};
		};
		return request;
	}
}
