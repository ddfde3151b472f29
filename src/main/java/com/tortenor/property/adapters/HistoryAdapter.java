package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.github.library.e_2;

import java.util.List;

/**
 * Entries must be Strings. Each one is shown as-is in name_tv.
 */
public class HistoryAdapter extends com.github.library.c_2 {

    public HistoryAdapter(List data) {
        super(R.layout.view_history_item, data);
    }

    @Override
    protected void convert(e_2 holder, Object entity) {
        String item = (String) entity;
        bindItem(holder, item);
    }

    protected void bindItem(e_2 holder, String item) {
        holder.b(R.id.name_tv,item);
    }
}
