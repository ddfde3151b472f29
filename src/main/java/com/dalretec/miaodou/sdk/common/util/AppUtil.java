package com.dalretec.miaodou.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small helpers of the key SDK: text checks, reads of JSON values that give a default instead of
 * throwing, and a sleep.
 */
public class AppUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static JSONObject getJsonObject(JSONObject json, String name) {
        return json == null ? null : json.optJSONObject(name);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    /**
     * An empty array when the name is missing, so callers can loop over it.
     */
    public static JSONArray getJsonArray(JSONObject json, String name) {
        JSONArray array = json == null ? null : json.optJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    public static String getJsonStringValue(JSONObject json, String name) {
        return json == null || json.isNull(name) ? "" : json.optString(name, "");
    }

    public static int getJsonIntegerValue(JSONObject json, String name) {
        return getJsonIntegerValue(json, name, 0);
    }

    public static int getJsonIntegerValue(JSONObject json, String name, int defaultValue) {
        return json == null ? defaultValue : json.optInt(name, defaultValue);
    }
}
