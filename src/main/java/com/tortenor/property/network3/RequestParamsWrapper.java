package com.tortenor.property.network3;

import android.content.Context;

import com.google.gson.Gson;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.stats.SignHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of a property API request: the method name, the signed-in user's uid and token, the
 * current community, the request time and its sign, and the request entity as JSON text
 * (RECDATA). Gson serialises the entity itself, so fields of its subclasses are sent too. The
 * entity is taken as any object, as some callers name another type argument than the entity's.
 */
public class RequestParamsWrapper<T> {

    protected Object recdata;

    public RequestParamsWrapper(Context context, Object recData) {
        this.recdata = recData;
    }

    public RequestParamsWrapper(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public T getRecdata() {
        return (T) recdata;
    }

    public void setRecdata(T recData) {
        this.recdata = recData;
    }

    public Map<String, String> getRequestParams(String method) {
        Map<String, String> params = new HashMap<>();
        String uid = "";
        String token = "";
        String communityId = "";
        RedSunApplication application = RedSunApplication.getInstance();
        if (application != null) {
            UserToken userToken = application.getUserToken();
            if (userToken != null) {
                uid = userToken.getUid();
                token = userToken.getToken();
            }
            CommunityToken community = application.getCurrentCommunity();
            if (community != null) {
                communityId = community.getCommunityId();
            }
        }
        String reqTime = String.valueOf(System.currentTimeMillis());
        params.put("METHOD", method);
        params.put("UID", uid == null ? "" : uid);
        params.put("TOKEN", token == null ? "" : token);
        params.put("COMMUNITYID", communityId == null ? "" : communityId);
        params.put("REQTIME", reqTime);
        params.put("SIGN", SignHelper.sign(reqTime, token == null ? "" : token));
        params.put("RECDATA", recdata == null ? "{}" : new Gson().toJson(recdata));
        return params;
    }
}
