/*
 * Lays every adapter view side by side in one horizontal LinearLayout inside a scroll view.
 * setAdapter moves the data observer from the old adapter to the new one and rebuilds. After that,
 * any change or invalidation the adapter reports rebuilds the row again through the same fill.
 */
package com.ralmenix.lxj.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways; rebuilt when the adapter's data change.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Drops all children and asks the adapter for a fresh view per position, passing null so no
     * old view is reused; with no adapter the row stays empty.
     */
    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
