/*
 * Wraps a request payload and sends it as a single form field. Gson serializes the whole wrapper,
 * and subclass fields are included because it uses the runtime class. The result is reparsed as an
 * org.json object, and only its recdata entry is sent, as JSON text under the key RECDATA.
 */
package com.tortenor.property.network3;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketRequestParamsWrapper<T> {

    protected T recdata;

    public MarketRequestParamsWrapper(Context context, T recData) {
        this.recdata = recData;

    }

    public MarketRequestParamsWrapper(Context context) {
        this(context, null);
    }

    public T getRecdata() {
        return recdata;
    }

    public void setRecdata(T recData) {
        this.recdata = recData;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = null;
        try {
            Gson gson = new Gson();
            // Gson leaves out null fields by default, so a null recdata produces {} here.
            String jsonString = gson.toJson(this);
            jsonObject = new JSONObject(jsonString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Map<String, String> getRequestParams(String mTempRecdata) {

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = toJSONObject();
        try {

            // When recdata is null the key is absent, getString throws, and the exception is
            // caught, so the method returns an empty map.
            params.put("RECDATA", jsonObject.getString("recdata"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return params;
    }

}
