/*
 * A ScrollView that intercepts a touch only when its own logic would and a gesture detector also
 * reports a scroll that is at least as vertical as it is horizontal, so mostly horizontal drags
 * stay with a child such as a pager. Fading edges are switched off.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <br/> 这是一个ScrollView,它用来拦截并识别水平滑动手势，以便适用于ViewPager滑动时的精确策划.
 */
public class PagerScrollView extends ScrollView {
	
	@SuppressWarnings("unused")
	private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			
			boolean isScrollY = false;
			// Ties count as vertical: equal distances on both axes return true.
			if(Math.abs(distanceY) >= Math.abs(distanceX)) {
				isScrollY = true;
			}
			
			return isScrollY;
		}
		
	}
	
	private GestureDetector gestureDetector;

	public PagerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public PagerScrollView(Context context) {
		super(context);
		init();
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
		// A length of 0 removes the fading edge at the top and bottom.
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
	
	
}
