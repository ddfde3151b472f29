/*
 * Wraps a MotionEvent and reports it as having exactly one pointer. obtain first tries
 * MotionEventDelegate, a subtype of this class, and falls back to this class when the VM throws
 * VerifyError while loading it.
 */
package com.tortenor.property.views;

import android.view.MotionEvent;

public class MotionEventCompat {

    protected MotionEvent mEvent;

    protected MotionEventCompat(MotionEvent event) {
        mEvent = event;
    }
    
	public static MotionEventCompat obtain(MotionEvent event) {
		MotionEventCompat t;
		try {
			// Use the multi-pointer class where it can be loaded
			t = new MotionEventDelegate(event);
		} catch (VerifyError e) {
			// Fall back to the single-pointer class
			t = new MotionEventCompat(event);
		}
		return t;
	}

	public int getAction() {
		return mEvent.getAction();
	}

	public float getX() {
		return mEvent.getX();
	}

	/**
	 * Any index above 0 throws before the event is read; index 0 returns the sole pointer's X.
	 */
	public float getX(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return getX();
	}

	public float getY() {
		return mEvent.getY();
	}

	public float getY(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return getY();
	}

	public int getPointerCount() {
		return 1;
	}

	public int getPointerId(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return 0;
	}

	/**
	 * Only indices above zero are rejected, because this class always reports one pointer with id
	 * 0.
	 */
	private void checkPointerIndex(int pointerIndex) {
		if (pointerIndex > 0) {
			throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
		}
	}

}
