/*
 * Sends requests whose responses are JSON objects through the shared queue and forwards Volley's
 * callbacks to a CallBackListener<JSONObject>. GET requests carry their parameters in a query
 * string built by createGetUrlWithParams. POST requests pass a null JSON body to the constructor
 * and override getParams, getBodyContentType and getBody, so the map is sent as a URL-encoded
 * form. The package-level encodeFormParams performs that encoding and is shared with
 * JsonArrayRequestVolley.
 */
package com.tortenor.property.network3;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class JsonObjectRequestVolley extends BaseVolleyRequest{
    public JsonObjectRequestVolley(Context context) {
        super(context);
    }

    /**
     * 处理请求对象的get请求
     * @param url  请求路径
     * @param listener 返回的监听器
     */
    public void jsonObjectGet(String url, final CallBackListener<JSONObject> listener) {
        // 构造监听器
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                listener.onSuccessResponse(jsonObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };

        // The cast selects the constructor that takes a JSONObject body, and null means no body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,url,(JSONObject) null, responseListener, errorListener);
        addRequest(request);

    }

    /**
     * 处理请求对象的get请求
     * @param urlPath 请求路径
     * @param map 请求的参数
     * @param listener 返回的监听器
     */
    public void jsonObjectGet(String urlPath, Map<String,String> map, final CallBackListener<JSONObject> listener) {
        String url = createGetUrlWithParams(urlPath, map);

        jsonObjectGet(url,listener);
    }

    /**
     * 处理请求对象的Post请求
     * @param url 请求路径
     * @param params 请求的参数
     * @param listener 返回的监听器
     */
    public void jsonObjectPost(String url, final Map<String,String> params,
                               final CallBackListener<JSONObject> listener) {
        // 构造监听器
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                listener.onSuccessResponse(jsonObject);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };

        // The JSON body is null, so once getBody is overridden the form fields are the only
        // payload.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null,responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Both the header and getBody call getParamsEncoding, so they always name the same
                // charset.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                try {
                    // JsonRequest.getBody would return the null JSON body, so the form is built
                    // from getParams instead. getParams is declared to throw AuthFailureError, and
                    // that case maps to a null body.
                    return encodeFormParams(getParams(), getParamsEncoding());
                } catch (AuthFailureError e) {
                    return null;
                }
            }
        };

        addRequest(request);
    }

    /**
     * Joins the entries as key=value pairs separated by "&", URL-encoding both sides, and returns
     * null for a null or empty map. For example, {name="a b", id="7"} in that iteration order
     * gives the bytes of "name=a+b&id=7". Every key and value must be non-null because each one
     * goes through URLEncoder.encode.
     */
    static byte[] encodeFormParams(Map<String, String> params, String encoding) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encoding));
            }
            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name comes out as an unchecked RuntimeException that carries the
            // name.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

}
