/*
 * Converts sizes between pixels and dp or sp with the display metrics of the given context,
 * rounding to the nearest int.
 */
package com.tortenor.property.stats;

import android.content.Context;

/**
 * Conversions between pixels and density-independent or scaled pixels for the screen of a context.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: at density 2.0, 10.3 dp gives
        // 21.1 and then 21.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
