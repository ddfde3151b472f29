/*
 * Sends requests whose responses are JSON arrays through the shared queue. The GET variants
 * forward Volley's success and error callbacks to a CallBackListener. The map overload first turns
 * its parameters into a query string with createGetUrlWithParams. The POST variant reuses
 * JsonArrayRequest but overrides the method, content type and body, so parameters travel as a
 * URL-encoded form built by JsonObjectRequestVolley.encodeFormParams.
 */
package com.tortenor.property.network3;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

public class JsonArrayRequestVolley extends BaseVolleyRequest {

    public JsonArrayRequestVolley(Context context) {
        super(context);
    }

    /**
     * 处理请求数组的get请求
     * @param url 请求路径
     * @param listener 返回的监听器
     */
    public void jsonArrayGet(String url, final CallBackListener listener) {
        Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                listener.onSuccessResponse(jsonArray);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };
        // This constructor issues a GET request with no request body.
        JsonArrayRequest request = new JsonArrayRequest(url, responseListener, errorListener);

        addRequest(request);
    }

    /**
     * 处理请求数组的get请求
     * @param urlPath 请求路径
     * @param map 请求的参数
     * @param listener 返回的监听器
     */
    public void jsonArrayGet(String urlPath, Map<String, String> map, final CallBackListener listener) {
        // With a null map, createGetUrlWithParams returns an empty string, and that string is
        // passed on as the url.
        String url = createGetUrlWithParams(urlPath, map);

        jsonArrayGet(url, listener);
    }

    /**
     * 处理请求数组的Post请求
     * @param url 请求路径
     * @param params 请求的参数
     * @param listener 返回的监听器
     */
    public void jsonArrayPost(String url, final Map<String,String> params, final CallBackListener listener) {
        Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        JsonArrayRequest request = new JsonArrayRequest(url, responseListener, errorListener) {
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Must name the same charset that getBody encodes with.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // JsonRequest's own getBody would send the JSON request body, which is null here,
                // so the form is encoded explicitly. Null or empty params give a null body.
                return JsonObjectRequestVolley.encodeFormParams(params, "UTF-8");
            }
        };

        addRequest(request);
    }
}
