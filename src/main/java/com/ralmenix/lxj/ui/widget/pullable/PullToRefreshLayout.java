/*
 * Watches the touches passing to its children without consuming any. A down counts only when
 * refresh is enabled, none is running and the grid child is at its top. An up far enough below
 * that down sets the refreshing flag and calls onRefresh. refreshFinish only clears the flag,
 * which lets the next pull start a refresh.
 */
package com.ralmenix.lxj.ui.widget.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds a pullable view: a pull down by more than a fifth of its height, from the top of the
 * content, starts a refresh that lasts until refreshFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private boolean enabled = true;
    private boolean refreshing;
    /**
     * Y of the counted down, or -1 when the current gesture cannot refresh.
     */
    private float downY = -1;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void disableRefresh() {
        enabled = false;
    }

    public void enableRefresh() {
        enabled = true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends the refresh in progress; result 0 is success, others a failure.
     */
    public void refreshFinish(int result) {
        refreshing = false;
    }

    /**
     * Asks the first PullableGridView child whether it is scrolled to its top; with no such child
     * the content counts as at the top.
     */
    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PullableGridView) {
                return ((PullableGridView) child).canPullDown();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = enabled && !refreshing && contentAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Threshold example: in an 800 px tall layout the finger must travel more than 160
                // px down.
                if (downY >= 0 && event.getY() - downY > getHeight() / 5f && listener != null) {
                    refreshing = true;
                    listener.onRefresh(this);
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        // Events always reach the children, so the grid still scrolls during a pull.
        return super.dispatchTouchEvent(event);
    }
}
