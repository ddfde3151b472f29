/*
 * Forwards the pointer coordinate, count and id queries unchanged to the wrapped event held in the
 * inherited mEvent field, so a subclass can override only the queries it needs to alter.
 */
package com.tortenor.property.views;

import android.view.MotionEvent;

/**
 * 继承自 {@link MotionEventCompat} 简单地方法代理的类. 用来修改 {@link MotionEvent}相关的功能
 */
public class MotionEventDelegate extends MotionEventCompat {

    protected MotionEventDelegate(MotionEvent event) {
        super(event);
    }

    @Override
    public float getX(int pointerIndex) {
        return mEvent.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return mEvent.getY(pointerIndex);
    }

    @Override
    public int getPointerCount() {
        return mEvent.getPointerCount();
    }

    @Override
    public int getPointerId(int pointerIndex) {
        return mEvent.getPointerId(pointerIndex);
    }

}
