/*
 * Static wrapper over one private SharedPreferences file; init must run before any get or put,
 * because both use the fields it sets.
 */
package com.ralmenix.vdoortr.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        sharedPrefs = context.getSharedPreferences("com.ralmenix.vdoortr",
                Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread through the one shared editor.
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }
}
