package com.ralmenix.lxj.ui.widget.pullable;

import android.content.Context;
import android.util.AttributeSet;

import com.ralmenix.lxj.ui.widget.dynamicgrid.DynamicGridView;

/**
 * The door grid inside a PullToRefreshLayout: it may be pulled down when scrolled to its top.
 */
public class PullableGridView extends DynamicGridView {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }
}
