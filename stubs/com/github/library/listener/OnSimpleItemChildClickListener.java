/*
 * Stand-in for the outside list adapter library com.github.library (not served): clicks on row
 * child views registered with BaseViewHolder.addOnClickListener.
 */
package com.github.library.listener;

import android.view.View;

import com.github.library.BaseRecyclerAdapter;

public abstract class OnSimpleItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position);

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
