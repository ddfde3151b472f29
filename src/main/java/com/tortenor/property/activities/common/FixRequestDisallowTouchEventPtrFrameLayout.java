/*
 * Pull-to-refresh frame layout that records the last value passed to
 * requestDisallowInterceptTouchEvent. While that value is true, each touch event goes to the base
 * class's dispatchTouchEventSupper instead of the overridden dispatchTouchEvent. The flag resets
 * when the gesture ends.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrClassicFrameLayout {

    /**
     * Set only by requestDisallowInterceptTouchEvent, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean disallowIntercept = false;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
        super(context);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        // Still forwarded so that ViewGroup records the request and passes it on to this layout's
        // own parents.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While that request stands, events go through dispatchTouchEventSupper. The flag is
        // cleared when the gesture ends, or changed when requestDisallowInterceptTouchEvent is called again.
        boolean handled = disallowIntercept ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
        // getActionMasked drops the pointer index, and a second finger lifting is
        // ACTION_POINTER_UP, so the flag is kept until the whole gesture ends.
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared only after dispatch, so the final up or cancel event takes the same route as
            // the rest of the gesture.
            disallowIntercept = false;
        }
        return handled;
    }

}
