/*
 * Lets the list be dragged vertically past its ends by at most a fixed distance.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that lets the list be pulled a little past its ends and springs back.
 */
public class BounceListView extends ListView {

    private static final int MAX_OVERSCROLL_DP = 60;

    private int maxOverscroll;

    public BounceListView(Context context) {
        super(context);
        init(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Converts the 60 dp limit to pixels and truncates: at density 2.0 it is 120 px.
        maxOverscroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        // ALWAYS allows overscroll even when the content fits on screen.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced by maxOverscroll. The horizontal limit and all other
        // arguments pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverscroll, isTouchEvent);
    }
}
