/*
 * Builds Volley POST requests for the home page data configured under ApiConfig.HomeApi, plus one
 * questionnaire endpoint. GSonRequest parses each reply into the response class passed to its
 * constructor. Methods that take a request entity hand it to RequestParamsWrapper with the
 * Context, and the rest send only Context-derived parameters. None of them enqueue anything: the
 * caller adds the returned request to a Volley queue and receives the parsed object through the
 * callback. Parameters are built in getParams, which Volley calls while building the body, so they
 * reflect state at send time.
 */
package com.tortenor.property.homepage;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.entities.CommunityResponse;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.HolidayPendantResponse;
import com.tortenor.property.entities.HomeBannerEntity;
import com.tortenor.property.entities.HomePageTopResponse;
import com.tortenor.property.entities.QuestionnaireEntity;
import com.tortenor.property.entities.TabIconResponse;
import com.tortenor.property.entities.request.CommunityIdRequestEntity;
import com.tortenor.property.entities.request.HomePageBannerRequestEntity;
import com.tortenor.property.entities.request.HomePageModuleRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class HomePageRequests extends UrlUtils {
    /**
     * requestEntity is read only inside getParams, so changes made to it after this call but
     * before Volley builds the body are included in what is sent.
     */
    public Request requestCategories(final Context context, final HomePageModuleRequestEntity requestEntity,
            GSonRequest.Callback<CategoryEntity> callback) {
        String url = ApiConfig.HomeApi.homePageModuleUrl;
        return new GSonRequest<CategoryEntity>(Request.Method.POST, url, CategoryEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parameters combine the Context and requestEntity, and the map is logged at
                // info level before Volley form-encodes it into the POST body.
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    public Request requestHomeBanners(final Context context, final HomePageBannerRequestEntity requestEntity,
            GSonRequest.Callback<HomeBannerEntity> callback) {
        String url = ApiConfig.HomeApi.homePageBannerUrl;
        // Built the same way as requestCategories, with a different endpoint, entity type and
        // HomeBannerEntity as the response class.
        return new GSonRequest<HomeBannerEntity>(Request.Method.POST, url, HomeBannerEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * This method and requestCommunities hit different endpoints (homePageCommunityUrl and
     * getDefaultCommunityUrl) and parse into different classes, so the two are not
     * interchangeable.
     */
    public Request requestCommunityEntities(final Context context, GSonRequest.Callback<CommunityResponseEntity> callback) {
        String url = ApiConfig.HomeApi.homePageCommunityUrl;
        return new GSonRequest<CommunityResponseEntity>(Request.Method.POST, url, CommunityResponseEntity.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(extractParamValue(url));
                Log.i("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取首页菜单
     */
    public GSonRequest<TabIconResponse> requestTabIcons(final Context context, GSonRequest.Callback<TabIconResponse> callback) {
        // Returns the concrete GSonRequest type rather than Request, so callers can reach
        // GSonRequest members without a cast; requestHolidayPendant does the same.
        String url = ApiConfig.HomeApi.tabIconListUrl;
        return new GSonRequest<TabIconResponse>(Request.Method.POST, url, TabIconResponse.class,
                callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context)
                        .getRequestParams(extractParamValue(url));
                // Logged at error level, unlike the info-level logging in the entity-based home
                // page requests; the log level has no effect on the request itself.
                Log.e("Request Params", params.toString());
                return params;
            }
        };
    }

    /**
     * 获取节日挂件
     */
    public GSonRequest<HolidayPendantResponse> requestHolidayPendant(final Context context, GSonRequest.Callback<HolidayPendantResponse> callback) {
        String url = ApiConfig.HomeApi.moduleAttachListUrl;
        return new GSonRequest<HolidayPendantResponse>(Request.Method.POST, url, HolidayPendantResponse.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context)
                        .getRequestParams(extractParamValue(url));
                Log.e("Request Params", params.toString());
                return params;
            }
        };
    }

    public Request requestHomePageTop(final Context context, final CommunityIdRequestEntity requestEntity, GSonRequest.Callback<HomePageTopResponse> callback) {
        String url = ApiConfig.HomeApi.homePageTopUrl;
        return new GSonRequest<HomePageTopResponse>(Request.Method.POST, url, HomePageTopResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // No logging here or in requestCommunities. The map is returned as built, with
                // requestEntity supplying the caller's part of the parameters.
                Map<String, String> params = new RequestParamsWrapper(context, requestEntity).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }

    public Request requestCommunities(final Context context, GSonRequest.Callback<CommunityResponse> callback) {
        String url = ApiConfig.HomeApi.getDefaultCommunityUrl;
        return new GSonRequest<CommunityResponse>(Request.Method.POST, url, CommunityResponse.class, callback) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(extractParamValue(url));

                return params;
            }
        };
    }

    /**
     * 获取问卷链接
     */
    public Request requestQuestionnaire(final Context context, GSonRequest.Callback<QuestionnaireEntity> callback) {
        // The URL comes from ApiConfig.QuestionnaireApi rather than HomeApi, but the request is
        // built the same way as the other no-entity calls.
        String url = ApiConfig.QuestionnaireApi.getUrlUrl;
        return new GSonRequest<QuestionnaireEntity>(Request.Method.POST, url, QuestionnaireEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new RequestParamsWrapper(context).getRequestParams(extractParamValue(url));

                Log.e("Request Params", params.toString());
                return params;
            }
        };
    }
}
