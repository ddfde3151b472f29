/*
 * Extends GridView with an edit mode driven from outside. startEditMode records the held position
 * and tells the drag listener, and from then on onTouchEvent keeps every touch for itself. Each
 * move over a new cell asks a DynamicGridAdapter to reorder, reports the old and new positions and
 * follows the item, while up or cancel calls the drop listener. Lifting the finger does not leave
 * edit mode; only stopEditMode does.
 */
package com.ralmenix.lxj.ui.widget.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items can be moved: in edit mode the item held is moved to the cell the finger
 * is over, and lifting the finger drops it.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionChanged(int oldPosition, int newPosition);
    }

    private OnDropListener dropListener;
    private OnDragListener dragListener;
    private boolean editMode;
    /**
     * Current cell of the held item; INVALID_POSITION outside edit mode.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int over = pointToPosition((int) event.getX(), (int) event.getY());
                ListAdapter adapter = getAdapter();
                // Reorders only when the finger is over a real cell other than the held one and
                // the adapter can reorder. For example, holding 2 and moving over 5 moves the item
                // to 5, and dragPosition becomes 5.
                if (over != INVALID_POSITION && dragPosition != INVALID_POSITION && over != dragPosition
                        && adapter instanceof DynamicGridAdapter) {
                    ((DynamicGridAdapter) adapter).reorderItems(dragPosition, over);
                    if (dragListener != null) {
                        dragListener.onDragPositionChanged(dragPosition, over);
                    }
                    dragPosition = over;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dropListener != null) {
                    dropListener.onDrop();
                }
                return true;
            default:
                // Every event in edit mode is consumed, so ordinary item clicks and scrolling are
                // off.
                return true;
        }
    }
}
