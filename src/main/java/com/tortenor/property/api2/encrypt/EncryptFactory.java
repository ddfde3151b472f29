/*
 * Builds a Volley POST request to the private-data encryption endpoint. Its form parameters come
 * from the caller's request entity, and they are built only when Volley asks for the body. The
 * reply is parsed into EncryptResponse and handed to the success listener or the error listener.
 */
package com.tortenor.property.api2.encrypt;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.EncryptResponse;
import com.tortenor.property.entities.request.EncryptRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.util.Map;

public class EncryptFactory extends UrlUtils{

    /**
     * This only builds the request; nothing is sent until the caller adds it to a Volley
     * RequestQueue.
     */
    public Request makeEncryptRequest(final Context context, final EncryptRequest requestEntity,
                              Response.Listener<EncryptResponse> listener, Response.ErrorListener errorListener){
        final String url = ApiConfig.EncryptApi.privateEncryptDataApi;
        GSonRequest<EncryptResponse> gSonRequest = new GSonRequest<EncryptResponse>(Request.Method.POST,
                url, EncryptResponse.class, listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // context and requestEntity are declared final so that this anonymous subclass can
                // still read them when Volley later encodes the body.
                RequestParamsWrapper wrapper = new RequestParamsWrapper(context, requestEntity);
                return wrapper.getRequestParams(extractParamValue(url));
            }
        };

        return gSonRequest;
    }
}
