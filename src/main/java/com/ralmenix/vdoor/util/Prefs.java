/*
 * Wraps one private SharedPreferences file with a single shared editor for typed reads and writes.
 * init must run first, since before it every method throws NullPointerException.
 */
package com.ralmenix.vdoor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(Constants2.PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * commit writes to disk synchronously on the calling thread before returning.
     */
    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Each getter returns the given default when the key is absent.
     */
    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
