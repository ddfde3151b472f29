/*
 * Static logging under the tag vdoor: debug, info and tagged lines print only after
 * setDebug(true), while warn and error always print. The short names d, log and e forward to the
 * longer ones.
 */
package com.ralmenix.vdoor.util;

import android.util.Log;

/**
 * Log output of the intercom module; debug and info lines only while debug is on.
 */
public class LogUtil {
    private static final String TAG = "vdoor";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        if (debug) {
            // The extra tag is appended to the fixed one, so tag net logs under "vdoor net".
            Log.d(TAG + " " + tag, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void error(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.e(TAG, String.valueOf(msg));
    }
}
