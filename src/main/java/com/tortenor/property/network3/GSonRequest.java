/*
 * A Volley request that decodes the reply body, has BaseResponseWrapper parse it into mType, and
 * hands the result to the listener. Volley calls parseNetworkResponse on a worker thread and
 * deliverResponse on the main thread. Every expected failure becomes Response.error, so the error
 * listener, not a thrown exception, reports charset, JSON and envelope failures. Callback lets one
 * object act as both listeners through the four-argument constructor.
 */
package com.tortenor.property.network3;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request of the property API: the reply is the BaseResponseWrapper envelope, whose data
 * text is parsed into the requested type. A failure code in the envelope is delivered to the
 * error listener as the VolleyError BaseResponseWrapper throws (ApiException carries the
 * server's message).
 */
public class GSonRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;

    private final Type mType;

    /**
     * 对成功与失败进行监听的接口
     */
    public interface Callback<T> extends Response.ErrorListener, Response.Listener<T> {
    }

    public GSonRequest(int method, String url, Type type, Callback<T> callback) {
        this(method, url, type, callback, callback);
    }

    public GSonRequest(int method, String url, Type type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mType = type;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // A fresh map on each call, holding only the Accept header.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when the header names
            // none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Logs the full URL and reply body at debug level.
            Log.d("NetworkResponse", "request:" + getUrl() + "\ndata:" + jsonString);
            T result = new BaseResponseWrapper().parse(jsonString, mType);
            // Builds the cache entry from the reply's HTTP cache headers, so Volley caches the
            // reply as those headers allow.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        } catch (VolleyError error) {
            return Response.error(error);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // When the request was built with a null listener, a successful result is dropped without
        // any callback.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
