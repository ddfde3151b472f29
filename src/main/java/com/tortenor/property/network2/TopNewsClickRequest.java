/*
 * A GSonRequest subclass for the top news click statistics POST. It keeps the context,
 * TopNewsClickRequestEntity, url and ClickRequestFactory, and builds its form fields in getParams
 * when Volley sends it. ClickRequestFactory.sendTopNewsClick creates it with the home middle click
 * endpoint.
 */
package com.tortenor.property.network2;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.tortenor.property.entities.request.TopNewsClickRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.lang.reflect.Type;
import java.util.Map;

class TopNewsClickRequest extends GSonRequest<Object> {

    final Context context;
    final TopNewsClickRequestEntity entity;
    final String url;
    /**
     * Kept so getParams can call extractParamValue, which this class inherits from nothing of its
     * own.
     */
    final ClickRequestFactory factory;

    TopNewsClickRequest(ClickRequestFactory factory, int method, String url, Type clazz, Callback<Object> callback,
            Context context, TopNewsClickRequestEntity entity, String url2) {
        super(method, url, clazz, callback);
        this.factory = factory;
        this.context = context;
        this.entity = entity;
        // sendTopNewsClick passes the same endpoint for url and url2, so parameters derive from
        // the address being posted to.
        this.url = url2;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        RequestParamsWrapper<?> wrapper = new RequestParamsWrapper<>(context, entity);
        Map<String, String> params = wrapper.getRequestParams(factory.extractParamValue(url));
        Log.d("Request Params", params.toString());
        return params;
    }

}
