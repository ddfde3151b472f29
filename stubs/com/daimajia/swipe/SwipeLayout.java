/*
 * Stand-in for the swipe layout library com.daimajia.swipe (not served at the versions tried):
 * a FrameLayout whose last child is the surface and whose other children are the views revealed
 * by a swipe; a finger drawn across the row towards the drag edge's other side opens it (the surface
 * moves aside by the revealed view's width, the view laid at its edge), drawn back closes it;
 * open/close keep the state and tell the swipe listeners.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    private boolean open;
    private DragEdge edge = DragEdge.Right;
    private View revealed;
    private float downX, downY;
    private boolean rowTap;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
    }

    public void addDrag(DragEdge edge, View child) {
        this.edge = edge;
        this.revealed = child;
        requestLayout();
    }

    private View revealed() {
        return revealed != null ? revealed : getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View r = revealed();
        if (r != null && edge == DragEdge.Right) r.layout(getWidth() - r.getMeasuredWidth(), r.getTop(), getWidth(), r.getBottom());
        place();
    }

    private void place() {
        View surface = getSurfaceView(), r = revealed();
        if (surface == null || r == null) return;
        int shift = edge == DragEdge.Right ? -r.getWidth() : edge == DragEdge.Left ? r.getWidth() : 0;
        surface.setTranslationX(open ? shift : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return swipeEnabled && e.getActionMasked() == MotionEvent.ACTION_MOVE && sideways(e);
    }

    /**
     * Follows the whole gesture: a sideways one opens or closes the row; a tap that no child takes
     * is the list's row click, handed to the list as its own touch handling would.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean handled = super.dispatchTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            rowTap = !handled;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && swipeEnabled && sideways(e) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (swipeEnabled && sideways(e)) {
                if ((e.getX() < downX) == (edge == DragEdge.Right)) open(); else close(true);
            } else if (open && clickToClose) {
                close(true);
            } else if (rowTap && getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) getParent();
                int position = list.getPositionForView(this);
                if (position != AdapterView.INVALID_POSITION) list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
        return true;
    }

    private boolean sideways(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(e.getY() - downY);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void open() {
        if (open || !swipeEnabled) return;
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) l.onStartOpen(this);
        open = true;
        place();
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) l.onOpen(this);
    }

    public void close(boolean smooth) {
        if (!open) return;
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) l.onStartClose(this);
        open = false;
        place();
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) l.onClose(this);
    }

    public void close() {
        close(true);
    }
}
