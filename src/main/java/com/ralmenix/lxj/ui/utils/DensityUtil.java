package com.ralmenix.lxj.ui.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion by the screen density; the four names are the ones the callers use.
 */
public class DensityUtil {

    private static int toPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return toPx(dp);
    }

    public static int dp2px(float dp) {
        return toPx(dp);
    }

    public static int dip2px(float dp) {
        return toPx(dp);
    }

    public static int dipToPx(float dp) {
        return toPx(dp);
    }
}
