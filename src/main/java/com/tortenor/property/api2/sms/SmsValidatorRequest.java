/*
 * A named GSonRequest subclass for the SMS validation POST. It holds the context, request entity,
 * url and owning factory so that getParams can build the form fields when Volley sends it. It is
 * package-private, and SmsValidatorRequestFactory in this package creates it.
 */
package com.tortenor.property.api2.sms;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.tortenor.property.entities.request.SmsValidatorRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.RequestParamsWrapper;

import java.lang.reflect.Type;
import java.util.Map;

class SmsValidatorRequest extends GSonRequest<Object> {

    final Context context;
    final SmsValidatorRequestEntity entity;
    final String url;
    /**
     * The factory is kept so getParams can call its inherited extractParamValue, because this
     * class does not extend UrlUtils itself.
     */
    final SmsValidatorRequestFactory factory;

    SmsValidatorRequest(SmsValidatorRequestFactory factory, int method, String url, Type clazz, Callback<Object> callback,
            Context context, SmsValidatorRequestEntity entity, String url2) {
        super(method, url, clazz, callback);
        this.factory = factory;
        this.context = context;
        this.entity = entity;
        // url goes to the superclass as the request target, and url2 is stored for parameter
        // building. The factory passes the same string for both, which keeps them in step.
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
