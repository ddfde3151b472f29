/*
 * Creates the SMS validation POST request for ApiConfig.UserApi.smsValidatorUrl and leaves
 * parameter building to SmsValidatorRequest.
 */
package com.tortenor.property.api2.sms;

import android.content.Context;

import com.android.volley.Request;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.UrlUtils;
import com.tortenor.property.entities.request.SmsValidatorRequestEntity;
import com.tortenor.property.network3.GSonRequest;

public class SmsValidatorRequestFactory extends UrlUtils {

    public Request sendSmsValidator(Context context, SmsValidatorRequestEntity entity, GSonRequest.Callback<Object> callback) {
        final String url = ApiConfig.UserApi.smsValidatorUrl;
        // Passes null as the response type and this factory for extractParamValue. The url is
        // passed twice so the target and the parameter source agree.
        return new SmsValidatorRequest(this, Request.Method.POST, url, null, callback, context, entity, url);
    }
}
