/*
 * Stand-in for the outside sectioned RecyclerView adapter library (com.sectioned.recycler, not
 * served): in a grid, section headers and footers take the whole row, items one cell.
 */
package com.sectioned.recycler;

import android.support.v7.widget.GridLayoutManager;

import com.sectioned.recyclerview.SectionedRecyclerAdapter;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SectionedRecyclerAdapter adapter;
    private final GridLayoutManager layoutManager;

    public GridSpanSizeLookup(SectionedRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
