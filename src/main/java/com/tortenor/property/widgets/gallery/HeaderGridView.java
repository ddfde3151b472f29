/*
 * Once any header or footer exists, wraps the user's adapter in one whose cells run: columns cells
 * per header row, then the items padded to full rows, then columns cells per footer row. The first
 * cell of each header or footer row returns a container measured to the grid's full inner width.
 * The other cells of those rows, and the unused cells after the last item, are invisible padding
 * cells as tall as the cell before them. Column count changes found in onMeasure are pushed into
 * the wrapper, so its position arithmetic follows the grid.
 */
package com.tortenor.property.widgets.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer views that span the whole width: each one takes a row of its
 * own, and the adapter's items fill the rows between them.
 */
public class HeaderGridView extends GridView {

    /**
     * One header or footer: its full-width container, the object getItem returns for it, and
     * whether it can be clicked.
     */
    private static class FixedViewInfo {
        ViewGroup container;
        Object data;
        boolean isSelectable;
    }

    private final ArrayList<FixedViewInfo> headerViewInfos = new ArrayList<FixedViewInfo>();
    private final ArrayList<FixedViewInfo> footerViewInfos = new ArrayList<FixedViewInfo>();
    /**
     * Null while setAdapter passes the adapter through unwrapped, which it does as long as there
     * are no headers or footers.
     */
    private HeaderViewGridAdapter wrapperAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        headerViewInfos.add(makeInfo(v, data, isSelectable));
        // The wrapper reads the header and footer lists live, so a notify is enough.
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        } else if (getAdapter() != null) {
            // Without a wrapper, getAdapter returns the user's adapter itself, so setting it again
            // wraps it now that a header exists. Views added before any setAdapter only go into
            // the list and are picked up by the first setAdapter.
            setAdapter(getAdapter());
        }
    }

    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        footerViewInfos.add(makeInfo(v, data, isSelectable));
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        } else if (getAdapter() != null) {
            setAdapter(getAdapter());
        }
    }

    public int getHeaderViewCount() {
        return headerViewInfos.size();
    }

    public int getFooterViewCount() {
        return footerViewInfos.size();
    }

    private FixedViewInfo makeInfo(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        FrameLayout container = new FullWidthFixedViewLayout(getContext());
        container.addView(v);
        info.container = container;
        info.data = data;
        info.isSelectable = isSelectable;
        return info;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerViewInfos.isEmpty() && footerViewInfos.isEmpty()) {
            wrapperAdapter = null;
            super.setAdapter(adapter);
        } else {
            wrapperAdapter = new HeaderViewGridAdapter(adapter);
            super.setAdapter(wrapperAdapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // GridView settles its column count during measure, for example with auto_fit. A change
        // moves every header, item and footer position, so the wrapper takes the new count and
        // notifies the grid.
        if (wrapperAdapter != null && wrapperAdapter.columns != columns()) {
            wrapperAdapter.columns = columns();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Clamped to at least 1 so that the wrapper's divisions and modulo never divide by zero.
        return Math.max(1, getNumColumns());
    }

    /** Measures its child at the grid's full inner width, whatever the column width. */
    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Before the grid has a width, the incoming spec is used unchanged.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        int columns = columns();
        private int observerCount;
        private final DataSetObserver innerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // The wrapped adapter is observed only while this wrapper has observers. Its changes
            // reach the grid, and an adapter replaced by setAdapter stops forwarding once the grid
            // unregisters.
            if (observerCount++ == 0 && adapter != null) {
                adapter.registerDataSetObserver(innerObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observerCount == 0 && adapter != null) {
                adapter.unregisterDataSetObserver(innerObserver);
            }
        }

        private int itemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        /** The items' rows, the last one padded to full width. */
        private int paddedItemCount() {
            // Rounds the item count up to whole rows: with 3 columns, 7 items give (7 + 2) / 3 * 3
            // = 9 cells.
            return (itemCount() + columns - 1) / columns * columns;
        }

        private int headerCells() {
            return headerViewInfos.size() * columns;
        }

        @Override
        public int getCount() {
            // Example with 3 columns, 2 headers, 7 items and 1 footer: 6 + 9 + 3 = 18 cells.
            return headerCells() + paddedItemCount() + footerViewInfos.size() * columns;
        }

        /** The header or footer a cell belongs to, or null for an item or padding cell. */
        private FixedViewInfo fixedInfo(int position) {
            if (position < headerCells()) {
                return headerViewInfos.get(position / columns);
            }
            int footerPosition = position - headerCells() - paddedItemCount();
            // Continuing the example: position 15 gives footerPosition 15 - 6 - 9 = 0, which is
            // footer 0. Position 13 gives -2, which is not a footer, and its itemPosition of 7 is
            // past the 7 items, so it is padding.
            return footerPosition >= 0 ? footerViewInfos.get(footerPosition / columns) : null;
        }

        private boolean isFirstCellOfRow(int position) {
            // Valid because header cells and padded items are both multiples of columns, so every
            // fixed row starts at a multiple.
            return position % columns == 0;
        }

        private int itemPosition(int position) {
            int adjusted = position - headerCells();
            return adjusted >= 0 && adjusted < itemCount() ? adjusted : -1;
        }

        @Override
        public Object getItem(int position) {
            FixedViewInfo info = fixedInfo(position);
            if (info != null) {
                return isFirstCellOfRow(position) ? info.data : null;
            }
            int item = itemPosition(position);
            return item >= 0 ? adapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = itemPosition(position);
            return item >= 0 ? adapter.getItemId(item) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // The other cells of header and footer rows and the padding cells are disabled, so not
            // every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            FixedViewInfo info = fixedInfo(position);
            if (info != null) {
                // Only the first cell of a fixed row, the one showing the container, can be
                // clicked, and only if it was added as selectable.
                return isFirstCellOfRow(position) && info.isSelectable;
            }
            int item = itemPosition(position);
            return item >= 0 && adapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int item = itemPosition(position);
            // Headers, footers and padding get ITEM_VIEW_TYPE_IGNORE, so the grid does not recycle
            // them into item cells. Item cells keep the wrapped adapter's types.
            return item >= 0 ? adapter.getItemViewType(item) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FixedViewInfo info = fixedInfo(position);
            if (info != null && isFirstCellOfRow(position)) {
                // The same container object is returned every time this header or footer row is
                // shown.
                return info.container;
            }
            int item = itemPosition(position);
            if (item >= 0) {
                return adapter.getView(item, convertView, parent);
            }
            // Padding cell: as tall as the cell before it in its row. GridView starts the next row
            // below the last cell of this one, so a padding cell with no height would let the next
            // row overlap a header.
            View empty = new PaddingCell(parent.getContext());
            empty.setVisibility(View.INVISIBLE);
            return empty;
        }
    }

    private class PaddingCell extends View {
        PaddingCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int index = HeaderGridView.this.indexOfChild(this);
            View before = index > 0 ? HeaderGridView.this.getChildAt(index - 1) : null;
            // A cell that is first among the grid's children has nothing to copy and gets height
            // 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), before == null ? 0 : before.getMeasuredHeight());
        }
    }
}
