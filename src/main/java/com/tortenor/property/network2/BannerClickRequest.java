/*
 * A GSonRequest subclass for the banner click statistics POST. It stores the context,
 * BannerClickRequestEntity, url and ClickRequestFactory so that getParams can build the form
 * fields at send time. It differs from ModuleClickRequest and TopNewsClickRequest only in its
 * entity type.
 */
package com.tortenor.property.network2;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.tortenor.property.entities.request.BannerClickRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.lang.reflect.Type;
import java.util.Map;

class BannerClickRequest extends GSonRequest<Object> {

    final Context context;
    final BannerClickRequestEntity entity;
    final String url;
    /**
     * The factory is held only for its inherited extractParamValue, which getParams calls with the
     * stored url.
     */
    final ClickRequestFactory factory;

    BannerClickRequest(ClickRequestFactory factory, int method, String url, Type clazz, Callback<Object> callback,
            Context context, BannerClickRequestEntity entity, String url2) {
        super(method, url, clazz, callback);
        this.factory = factory;
        this.context = context;
        this.entity = entity;
        // Only url2 is kept. ClickRequestFactory passes the same endpoint as url, so the
        // parameters derive from the address the request posts to.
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
