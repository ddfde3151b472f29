/*
 * Reads and writes strings in one private preferences file, looking the file up again from the
 * given context on every call.
 */
package com.dalretec.miaodou.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text settings of the key SDK, in its own preferences file.
 */
public class PreferenceUtil {

    private static final String PREFS_NAME = "miaodou_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
