/*
 * Holds the shared Volley queue and builds GET URLs with URL-encoded query parameters. Subclasses
 * create the concrete requests and pass them to addRequest.
 */
package com.tortenor.property.network3;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class BaseVolleyRequest<T> {

    private RequestQueue mRequestQueue;
    private Context mContext;

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private static final String TAG = "BaseVolleyRequest";

    public BaseVolleyRequest(Context context) {
        mContext = context;
        // Every instance uses the single process-wide queue from GlobalVolley.
        mRequestQueue = GlobalVolley.getInstance(mContext);
    }

    /**
     * 构造带参数的url
     *
     * @param urlPath 请求的url
     * @param map     请求的参数
     * @return 将参数拼接好之后的url
     */
    public String createGetUrlWithParams(String urlPath, Map<String, String> map) {
        // A null map returns this empty string, not urlPath.
        String url = "";
        if (map != null) {
            StringBuffer sb = new StringBuffer(urlPath);
            // The separator depends on urlPath: "/list" gets "?", "/list?a=1" gets "&", and a path
            // already ending in "?" or "&" gets nothing.
            if (!urlPath.contains("?")) {
                sb.append("?");
            } else if (!urlPath.endsWith("?") && !urlPath.endsWith("&")) {
                sb.append("&");
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Keys are appended unencoded. Only values are URL-encoded, and null values become
                // empty.
                sb.append(key);
                sb.append("=");
                try {
                    sb.append(URLEncoder.encode(value, DEFAULT_PARAMS_ENCODING));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sb.append("&");
            }
            // Removes the last character, which is the "&" after the final pair or, with an empty
            // map, the separator. For example, "/list" with {page=1, q="a b"} gives
            // "/list?page=1&q=a+b", with pairs in the map's iteration order.
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
            Log.e(TAG, "请求的新地址:" + sb.toString());
        }
        return url;
    }


    /**
     * 将创建好的请求添加到请求队列中
     * @param request
     */
    public void addRequest(Request request) {
        mRequestQueue.add(request);
    }
}
