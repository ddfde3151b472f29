/*
 * Retargets each outgoing OkHttp request: intercept hands it to convertRealServer, which swaps
 * only its URL for the one convertRealUrl builds from the base URL configured for the first path
 * segment, then passes it down the chain.
 */
package com.ralmenix.lxj.biz.http.interceptor;

import android.net.Uri;

import com.ralmenix.lxj.biz.db.helper.ServerConfigHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

// 服务器地址动态配置拦截器
public class ServerConfigInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request convertRequest = convertRealServer(request);

        return chain.proceed(convertRequest);
    }

    /**
     * 根据服务器地址配置转换接口中的 [动态服务器标签类型的URL] --> [实际URL]
     *   URL的第一段路径为服务器标签(例:var/base/xxxx/),配置中对应的key为"标签_server"
     */
    private Request convertRealServer(Request origReq) {
        String realUrl = convertRealUrl(origReq.url().toString());
        return origReq.newBuilder()
                .url(realUrl)
                .build();
    }

    private String convertRealUrl(String origUrl) {
        String realUrl = origUrl;
        Uri uri = Uri.parse(realUrl);
        List<String> pathSegment = Uri.parse(origUrl.toString()).getPathSegments();
        if (pathSegment != null && !pathSegment.isEmpty()) {
            String serverTag = pathSegment.get(0);  // 服务器标签(例:var)
            // The lookup key is the tag plus "_server", so tag var reads key var_server; when the
            // lookup yields null, the original URL is returned unchanged.
            String baseUrl = ServerConfigHelper.findConfigValue(String.format("%s_server", serverTag), null);  // 根据服务器标签从配置获取实际服务器地址base url
            if (baseUrl != null) {
                String query = uri.getEncodedQuery();
                String queryStr = query == null ? "" :  String.format("?%s", query);
                String path = uri.getEncodedPath();
                // Drops the tag segment and appends the rest straight onto baseUrl, so baseUrl
                // needs its own trailing slash; e.g. path /var/base/list with query id=1 gives
                // baseUrl + base/list?id=1. A one-segment path /var has no second slash, indexOf
                // gives -1 and the whole /var is kept.
                realUrl = String.format("%s%s%s", baseUrl, path.substring(path.indexOf('/', 1) + 1), queryStr);
            }
        }
        return realUrl;
    }

}
