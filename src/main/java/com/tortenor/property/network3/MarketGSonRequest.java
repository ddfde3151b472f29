/*
 * Sends a Volley request that expects JSON and decodes the reply into T through one of two
 * wrappers. On the network thread the body is decoded with the charset taken from the response
 * headers and logged. It is then routed by jsonType to the object wrapper or the array wrapper,
 * and the result is delivered to the listener. When a wrapper returns null, for example on a
 * failed status, the request still succeeds with a null value, so listeners must handle null.
 */
package com.tortenor.property.network3;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tortenor.property.network.ApiException;
import com.tortenor.property.network.NetworkRequest;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MarketGSonRequest<T> extends Request<T> {
    private String url;
    private final Response.Listener<T> mListener;
    private Type mType;
    /**
     * Only "1" (TYPE_STRING) and "2" (TYPE_ARRAY) select a parser. Any other value turns every
     * reply into an error.
     */
    private String jsonType;
    private MarketBaseResponseWrapper mResponseWrapper;
    private MarketBaseResponseArrayWrapper mResponseWrapperArray;

    /**
     * 对成功与失败进行监听的接口
     */
    public interface Callback<T> extends Response.ErrorListener, Response.Listener<T> {
    }

    /**
     * Fixes jsonType to "1" and creates only the object wrapper, so the array path is reachable
     * only through the Callback constructor.
     */
    public MarketGSonRequest(int method, String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mType = type;
        this.jsonType = TYPE_STRING;
        mResponseWrapper = new MarketBaseResponseWrapper();
        mListener = listener;
        this.url = url;
    }

    /**
     *   jsonType : 1:jsonObject 2:jsonArray
     */
    public MarketGSonRequest(int method, String url, Type type, String jsonType, Callback<T> callback) {
        // The single Callback object serves as both the error listener and the success listener.
        super(method, url, callback);
        mType = type;
        this.jsonType = jsonType;
        mResponseWrapper = new MarketBaseResponseWrapper();
        mResponseWrapperArray = new MarketBaseResponseArrayWrapper();
        mListener = callback;
        this.url = url;
    }


    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // Replaces any default headers, so Accept is the only header this request adds.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Log.e("NetworkResponse", "request:" + url + "\nstatusCode: " + response.statusCode
                    + "\nnotModified:" + response.notModified
                    + "\nnetworkTimeMs:" + response.networkTimeMs
                    + "\nheaders:" + response.headers
                    + "\ndata:" + jsonString.toString());
            if("1".equals(jsonType)) {
                T resultWrapper = mResponseWrapper.parse(jsonString, mType);
                // The cache entry is built from the response headers, so Volley caches this reply
                // as the server directs.
                return Response.success(resultWrapper, HttpHeaderParser.parseCacheHeaders(response));
            }else if("2".equals(jsonType)) {
                T resultWrapper = mResponseWrapperArray.parse(jsonString.toString(), mType);
                return Response.success(resultWrapper, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException jsonError) {
            return Response.error(new ParseError(jsonError));
        } catch (VolleyError error) {
            // ApiException is passed on as is. Only ServerError is rebuilt from the
            // raw response.
            if (error instanceof ApiException) {
                return Response.error(error);
            } else if (error instanceof ServerError) {
                // Rebuilt around the current NetworkResponse so listeners can read the status code
                // and body.
                return Response.error(new ServerError(response));
            }
        }
        // Reached for an unknown jsonType and for other errors.
        return Response.error(new NetworkRequest());

    }

    public final static String TYPE_STRING = "1";
    public final static String TYPE_ARRAY = "2";

    @Override
    protected void deliverResponse(T response) {
        // Volley's default queue calls this on the main thread, possibly with a null result.
        mListener.onResponse(response);
    }
}
