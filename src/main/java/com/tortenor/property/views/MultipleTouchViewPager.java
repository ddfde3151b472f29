/*
 * A ViewPager that still lets multi-finger gestures reach its own interception after a child has
 * blocked it. It records each disallow request and clears that record on every ACTION_DOWN. While
 * two or more pointers are down and a block is recorded, it lifts the block for that one dispatch
 * and then restores it.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <br/> 支持滑动手势冲突.
 */
public class MultipleTouchViewPager extends ViewPager {
	
	/**
	 * Mirrors the disallow request for the current gesture, so dispatchTouchEvent can tell when a child has blocked
	 * interception.
	 */
	private boolean disallowIntercept = false;

	public MultipleTouchViewPager(Context context) {
		super(context);
	}

	public MultipleTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isDispatch = false;
		if(ev.getActionMasked()==MotionEvent.ACTION_DOWN){
			disallowIntercept = false;
		}
		// Restoring the block afterwards keeps the child's claim for the remaining single-finger
		// events.
		if(ev.getPointerCount()>1&&disallowIntercept){
			requestDisallowInterceptTouchEvent(false);
			isDispatch = super.dispatchTouchEvent(ev);
			requestDisallowInterceptTouchEvent(true);
		}else{
			isDispatch = super.dispatchTouchEvent(ev);
		}
		return isDispatch;
	}
}
