/*
 * Passes every change of its vertical scroll position to one listener, if one is set.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to one listener.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * Receives the new vertical scroll offset in pixels.
         */
        void sendDistanceY(int scrollY);
    }

    private OnScrollListener myScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setMyScrollListener(OnScrollListener listener) {
        this.myScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first.
        super.onScrollChanged(l, t, oldl, oldt);
        if (myScrollListener != null) {
            // t is the new top offset, sent on each scroll change, whether from touch or from
            // code.
            myScrollListener.sendDistanceY(t);
        }
    }
}
