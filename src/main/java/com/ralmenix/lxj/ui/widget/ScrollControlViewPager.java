/*
 * A ViewPager whose swiping can be turned off. While setCanScroll(false) is in effect, both touch
 * hooks return false without calling the superclass, so the pager never intercepts or handles
 * drags.
 */
package com.ralmenix.lxj.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollControlViewPager extends ViewPager {
    private boolean canScroll = true;

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also means the pager does not claim the gesture, so the touch goes
        // back to its parent.
        if (!canScroll) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        return super.onInterceptTouchEvent(ev);
    }

}
