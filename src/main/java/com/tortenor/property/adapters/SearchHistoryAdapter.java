/*
 * Lists keywords in Android's built-in simple_list_item_1 row, whose single TextView has the id
 * android.R.id.text1.
 */
package com.tortenor.property.adapters;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * Rows of past search keywords, one text line each.
 */
public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {

    public SearchHistoryAdapter(List<String> keywords) {
        super(android.R.layout.simple_list_item_1, keywords);
    }

    @Override
    protected void convert(BaseViewHolder holder, String keyword) {
        holder.setText(android.R.id.text1, keyword);
    }
}
