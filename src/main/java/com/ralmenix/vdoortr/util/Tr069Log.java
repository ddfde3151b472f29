/*
 * Gates Android logging: every method is a no-op until setEnabled(true), and tags get a "tr069-log
 * " prefix, or are just "tr069-log" in the untagged overloads.
 */
package com.ralmenix.vdoortr.util;

import android.util.Log;

public class Tr069Log {

    /**
     * Off by default, so nothing is logged unless some caller enables it.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabledFlag) {
        enabled = enabledFlag;
    }

    public static void info(String tag, String log) {
        if (enabled) {
            Log.i("tr069-log " + tag, log);
        }
    }

    public static void debug(String tag, String log) {
        if (enabled) {
            Log.d("tr069-log " + tag, log);
        }
    }

    public static void debug(String log) {
        if (enabled) {
            Log.d("tr069-log", log);
        }
    }

    public static void error(String tag, String log) {
        if (enabled) {
            Log.e("tr069-log " + tag, log);
        }
    }

    public static void verbose(String log) {
        if (enabled) {
            Log.v("tr069-log", log);
        }
    }

    public static void error(String log) {
        if (enabled) {
            Log.e("tr069-log", log);
        }
    }
}
