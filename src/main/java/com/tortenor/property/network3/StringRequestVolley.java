/*
 * Sends plain-string Volley requests through the queue that BaseVolleyRequest supplies, forwarding
 * each success or error to a CallBackListener. The overload that takes a map builds the query URL
 * with createGetUrlWithParams first and then reuses the plain GET. POST sends its parameters as a
 * form body.
 */
package com.tortenor.property.network3;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Description:获取字符串的请求
 */
public class StringRequestVolley extends BaseVolleyRequest {
    public StringRequestVolley(Context context) {
        super(context);
    }

    /**
     * get方式获取字符串
     *
     * @param url
     */
    public void StringRequstGet(String url, final CallBackListener<String> listener) {

        // The listener receives the body decoded into a String and, on failure, the VolleyError as
        // Volley produced it.
        addRequest(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }));

    }


    /**
     * get方式获取字符串
     *
     * @param url
     * @param map
     */
    public void StringRequestGet(String url, Map<String, String> map, final CallBackListener<String> listener) {
        // The parameters are encoded into the URL, and the request itself is an ordinary GET.
        StringRequstGet(createGetUrlWithParams(url, map), listener);

    }

    /**
     * post方式获取字符串
     *
     * @param url
     * @param params
     */
    public void StringRequestPost(String url, final Map<String, String> params, final CallBackListener<String> listener) {

        // The params map is captured by reference and only read when Volley builds the body.
        // Changes made before the request is sent are therefore included.
        addRequest(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            // Volley form-encodes what this returns into the body. A null or empty map sends no
            // body at all.
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                return params;
            }
        });
    }


}
