/*
 * Stand-in for the outside sectioned RecyclerView adapter library (com.sectioned.recyclerview, not
 * served): rows are laid out section by section as a header, the section's items and an optional
 * footer; subclasses give the counts and create and bind each kind of row.
 */
package com.sectioned.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);

    /** {section, position in section}; position -1 is the header, -2 the footer. */
    private int[] locate(int adapterPosition) {
        int offset = adapterPosition;
        for (int section = 0; section < getSectionCount(); section++) {
            if (offset == 0) return new int[]{section, -1};
            offset--;
            int items = getItemCountForSection(section);
            if (offset < items) return new int[]{section, offset};
            offset -= items;
            if (hasFooterInSection(section)) {
                if (offset == 0) return new int[]{section, -2};
                offset--;
            }
        }
        throw new IndexOutOfBoundsException("position " + adapterPosition);
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] == -1;
    }

    public boolean isSectionFooterPosition(int position) {
        return locate(position)[1] == -2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCountForSection(section) + (hasFooterInSection(section) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int at = locate(position)[1];
        return at == -1 ? TYPE_SECTION_HEADER : at == -2 ? TYPE_SECTION_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) return onCreateSectionHeaderViewHolder(parent, viewType);
        if (viewType == TYPE_SECTION_FOOTER) return onCreateSectionFooterViewHolder(parent, viewType);
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == -1) onBindSectionHeaderViewHolder(holder, at[0]);
        else if (at[1] == -2) onBindSectionFooterViewHolder(holder, at[0]);
        else onBindItemViewHolder(holder, at[0], at[1]);
    }
}
