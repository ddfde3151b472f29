/*
 * A GSonRequest subclass for the module click statistics POST. It keeps the context,
 * ModuleClickRequestEntity, url and ClickRequestFactory, and builds its form fields in getParams
 * when Volley sends it. Only ClickRequestFactory.sendModuleClick constructs it in this package.
 */
package com.tortenor.property.network2;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.tortenor.property.entities.request.ModuleClickRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.lang.reflect.Type;
import java.util.Map;

class ModuleClickRequest extends GSonRequest<Object> {

    final Context context;
    final ModuleClickRequestEntity entity;
    final String url;
    /**
     * Kept so getParams can reach the inherited extractParamValue, since this request class is not
     * a UrlUtils.
     */
    final ClickRequestFactory factory;

    ModuleClickRequest(ClickRequestFactory factory, int method, String url, Type clazz, Callback<Object> callback,
            Context context, ModuleClickRequestEntity entity, String url2) {
        super(method, url, clazz, callback);
        this.factory = factory;
        this.context = context;
        this.entity = entity;
        // The stored url is url2, which sendModuleClick sets to the same endpoint it passes to the
        // superclass.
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
