/*
 * Shows a list of plain strings, one per RecyclerView row; convert casts each entity to String and
 * bindItem writes it into the row's name text view.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.github.library.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends com.github.library.BaseRecyclerAdapter {

    public HistoryAdapter(List data) {
        super(R.layout.view_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object entity) {
        String item = (String) entity;
        bindItem(holder, item);
    }

    /**
     * Typed override so callers get the String without casting it themselves.
     */
    @Override
    public String getItem(int position) {
        return (String) super.getItem(position);
    }

    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.name_tv,item);
    }
}
