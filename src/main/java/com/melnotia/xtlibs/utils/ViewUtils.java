/*
 * Static helpers that turn dip and sp into pixels and measure a view before layout so its measured
 * size can be read.
 */
package com.melnotia.xtlibs.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unit conversions and measuring for views not yet laid out.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dip at density
        // 2.75 is 27.5, giving 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font size setting, so sp values grow with it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /** Measures a view against its own layout params (wrap content when it has none). */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Spec 0 is UNSPECIFIED with size 0, so a fixed width becomes EXACTLY that width while
        // match or wrap widths stay UNSPECIFIED.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // Only a positive fixed height is forced; MATCH_PARENT and WRAP_CONTENT fall through to
        // UNSPECIFIED, so the view reports the height its content needs.
        int heightSpec = params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }
}
