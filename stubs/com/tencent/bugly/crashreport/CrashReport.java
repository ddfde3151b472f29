/*
 * Stand-in for the Bugly crash-reporting SDK (an outside reporting service): the served SDK sends
 * reports to its own servers, which a run here must not reach. Initialising only records that the
 * app asked for crash reports.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reports for " + appId + " stay on this device");
    }
}
