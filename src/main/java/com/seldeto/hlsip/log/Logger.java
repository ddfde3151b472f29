/*
 * Logs info lines under one tag; a call without arguments skips String.format, so a literal "%" in
 * the text cannot throw.
 */
package com.seldeto.hlsip.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "hlsip";

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
