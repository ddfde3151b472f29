/*
 * Stand-in for the Tencent X5 web view SDK (com.tencent.smtt, not rebuilt): no X5 core is
 * installed, so its version is 0 as in the SDK.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static int getTbsVersion(Context context) {
        return 0;
    }
}
