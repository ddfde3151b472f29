/*
 * Creates the three click statistics POST requests, for banners, top news and modules, each backed
 * by its own package-private request class in this package. Every method passes this factory as
 * the request's source of extractParamValue, null as the response type and an Object callback. It
 * also passes its endpoint twice, once as target and once for parameters.
 */
package com.tortenor.property.network2;

import android.content.Context;

import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.request.BannerClickRequestEntity;
import com.tortenor.property.entities.request.ModuleClickRequestEntity;
import com.tortenor.property.entities.request.TopNewsClickRequestEntity;
import com.tortenor.property.network3.GSonRequest;

public class ClickRequestFactory extends UrlUtils {

    public Request sendBannerClick(Context context, BannerClickRequestEntity entity, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.StatisticsApi.bannerClickUrl;
        return new BannerClickRequest(this, Request.Method.POST, url, null, callback, context, entity, url);
    }

    public Request sendTopNewsClick(Context context, TopNewsClickRequestEntity entity, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.StatisticsApi.homeMiddleClickUrl;
        // Top news clicks are posted to StatisticsApi.homeMiddleClickUrl; no url in StatisticsApi
        // named after top news is used.
        return new TopNewsClickRequest(this, Request.Method.POST, url, null, callback, context, entity, url);
    }

    public Request sendModuleClick(Context context, ModuleClickRequestEntity entity, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.StatisticsApi.moduleClickUrl;
        return new ModuleClickRequest(this, Request.Method.POST, url, null, callback, context, entity, url);
    }
}
