/*
 * Builds Volley POST requests for building project data: the project list, one project's detail,
 * its latest dynamics, its opening plan list, its house type list, and the history of
 * recommendations. Each method takes a URL from ApiConfig.BuildingProjectApi and creates an
 * anonymous GSonRequest bound to a response class. Its getParams override has RequestParamsWrapper
 * turn the context, the request entity and the value extractParamValue derives from the URL into
 * form parameters. Three methods pass a specific activity class in the constructor slot where the
 * others pass a GSonRequest.Callback. Requests are returned without being queued, so the caller
 * decides when they are sent.
 */
package com.tortenor.property.api.building;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.tortenor.property.activities.building.BuildingRecommendHistoryActivity;
import com.tortenor.property.activities.building.BuildingRecommendHxActivity;
import com.tortenor.property.activities.building.BuildingRecommendListActivity;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.BuildingRecommendDetailEntity;
import com.tortenor.property.entities.BuildingRecommendHxEntity;
import com.tortenor.property.entities.BuildingRecommendListEntity;
import com.tortenor.property.entities.BuildingRecommendNewsEntity;
import com.tortenor.property.entities.BuildingRecommendOpenEntity;
import com.tortenor.property.entities.request.BuildingRecommendDetailRequestEntity;
import com.tortenor.property.entities.request.BuildingRecommendHistoryEntity;
import com.tortenor.property.entities.request.BuildingRecommendHistoryRequestEntity;
import com.tortenor.property.entities.request.BuildingRecommendListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

/**
 * Inherits extractParamValue from UrlUtils, and each getParams override in this class calls it on
 * its endpoint URL.
 */
public class BuildingRecommendApi extends UrlUtils {

    /**
     * 请求楼盘列表
     *
     * @param context
     * @param request
     * @param activity
     */
    public Request getBuildingRecommendList(final Context context, final BuildingRecommendListRequestEntity request,
                                                                                    BuildingRecommendListActivity activity) {
        // Uses the project list endpoint. The response class is the nested
        // BuildingRecommendListListEntity, not BuildingRecommendListEntity itself.
        String url = ApiConfig.BuildingProjectApi.buildingProjectListUrl;
        // The activity is passed where other methods pass a callback, so
        // BuildingRecommendListActivity must be acceptable as GSonRequest's callback argument.
        // Changing that activity's type hierarchy would stop this call from compiling.
        GSonRequest<BuildingRecommendListEntity.BuildingRecommendListListEntity> gsonRequest = new GSonRequest<BuildingRecommendListEntity.BuildingRecommendListListEntity>(Request.Method.POST, url,
                BuildingRecommendListEntity.BuildingRecommendListListEntity.class, activity) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters are assembled only when getParams is invoked, from the captured
                // context and request entity plus extractParamValue(url). The same pattern repeats
                // in every method of this class.
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                // Logs the full parameter map at debug level on each body build.
                Log.d("Request Params", map.toString());
                return map;
            }
        };

        // Returned unqueued; the caller must add it to a RequestQueue for it to be sent.
        return gsonRequest;
    }

    /**
     * 请求楼盘详情
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getBuildingRecommendDetail(final Context context, final BuildingRecommendDetailRequestEntity request,
                                        GSonRequest.Callback<BuildingRecommendDetailEntity> callback) {
        // The detail, news, open-list and house-type methods all take the same
        // BuildingRecommendDetailRequestEntity. One entity built for a project can therefore feed
        // all four requests, each sent to its own URL.
        String url = ApiConfig.BuildingProjectApi.buildingProjectDetailUrl;
        GSonRequest<BuildingRecommendDetailEntity> gsonRequest = new GSonRequest<BuildingRecommendDetailEntity>(Request.Method.POST, url,
                BuildingRecommendDetailEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };

        return gsonRequest;
    }

    /**
     * 请求楼盘最新动态
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getBuildingRecommendNews(final Context context, final BuildingRecommendDetailRequestEntity request,
                                      GSonRequest.Callback<BuildingRecommendNewsEntity.BuildingRecommendNewsListEntity> callback) {
        // Requests the project's dynamics list. The result type is the nested
        // BuildingRecommendNewsListEntity.
        String url = ApiConfig.BuildingProjectApi.buildingProjectDynamicListUrl;
        GSonRequest<BuildingRecommendNewsEntity.BuildingRecommendNewsListEntity> gsonRequest = new GSonRequest<BuildingRecommendNewsEntity.BuildingRecommendNewsListEntity>(Request.Method.POST,
                url, BuildingRecommendNewsEntity.BuildingRecommendNewsListEntity.class, callback) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };

        return gsonRequest;
    }

    /**
     * 请求楼盘开盘列表
     *
     * @param context
     * @param request
     * @param callback
     */
    public Request getBuildingRecommendOpenList(final Context context, final BuildingRecommendDetailRequestEntity request,
                                          GSonRequest.Callback<BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity> callback) {
        // Requests the opening plan list and parses it into the nested
        // BuildingRecommendOpenListEntity.
        String url = ApiConfig.BuildingProjectApi.buildingProjectPlanListUrl;
        GSonRequest<BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity> gsonRequest = new GSonRequest<BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity>(Request.Method.POST,
                url, BuildingRecommendOpenEntity.BuildingRecommendOpenListEntity.class, callback){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };

        return gsonRequest;
    }

    /**
     * 请求楼盘户型图
     *
     * @param context
     * @param request
     * @param listener
     */
    public Request getBuildingRecommendHx(final Context context, final BuildingRecommendDetailRequestEntity request,
                                                                                    BuildingRecommendHxActivity listener) {
        String url = ApiConfig.BuildingProjectApi.buildingProjectHouseTypeListUrl;
        // Like the list request, this passes BuildingRecommendHxActivity directly as the callback
        // argument, so that activity's type must stay compatible with GSonRequest's constructor.
        GSonRequest<BuildingRecommendHxEntity.BuildingRecommendHxListEntity> gsonRequest = new GSonRequest<BuildingRecommendHxEntity.BuildingRecommendHxListEntity>(Request.Method.POST, url,
                BuildingRecommendHxEntity.BuildingRecommendHxListEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };

        return gsonRequest;
    }

    /**
     * 请求历史推荐
     *
     * @param context
     * @param request
     * @param listener
     */
    public Request getBuildingRecommendHistory(final Context context, final BuildingRecommendHistoryRequestEntity request, BuildingRecommendHistoryActivity listener) {
        // The recommendation history uses recommendListUrl and its own
        // BuildingRecommendHistoryRequestEntity. Its response class,
        // BuildingRecommendHistoryEntity, is imported from the request entity package.
        String url = ApiConfig.BuildingProjectApi.recommendListUrl;
        // BuildingRecommendHistoryActivity is passed in the callback position, as in the list and
        // house-type methods.
        GSonRequest<BuildingRecommendHistoryEntity.BuildingRecommendHistoryListEntity> gsonRequest = new GSonRequest<BuildingRecommendHistoryEntity.BuildingRecommendHistoryListEntity>(Request.Method.POST,
                url, BuildingRecommendHistoryEntity.BuildingRecommendHistoryListEntity.class, listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new RequestParamsWrapper(context, request).getRequestParams(extractParamValue(url));
                Log.d("Request Params", map.toString());
                return map;
            }
        };

        // Returned unqueued, like every other request built here.
        return gsonRequest;
    }
}
