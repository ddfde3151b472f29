/*
 * Stores and reads string settings in one private SharedPreferences file named after the package.
 * The file and its single editor are opened once, when the class is first used.
 */
package com.ralmenix.lxj.biz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmenix.lxj.biz.HoriLxjClient;

public class PrefsUtils {

    private static SharedPreferences prefs;

    private static SharedPreferences.Editor editor;

    static {
        // The client context must already be available when this class is first touched; otherwise
        // static initialisation fails.
        Context context = HoriLxjClient.client();
        prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void putString(String key,String value) {
        editor.putString(key,value);
        // commit writes synchronously, so a value is on disk before putString returns.
        editor.commit();
    }

    public static String getString(String key,String defaultValue) {
        return prefs.getString(key,defaultValue);
    }

}
