/*
 * Keeps its own copy of the item list so the grid can reorder it in place. updateItems replaces
 * the whole list and reorderItems moves one entry, and each notifies observers so the grid
 * redraws. Subclasses must still supply getView.
 */
package com.ralmenix.lxj.ui.widget.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a DynamicGridView, which may move one item to another place.
 */
public abstract class DynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final int columnCount;

    public DynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void updateItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it send no change notice.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Moves the item at from to position to, shifting those between.
     */
    public void reorderItems(int from, int to) {
        // Out-of-range or equal positions leave the list untouched and send no notice.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        // Remove, then insert: moving 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }
}
