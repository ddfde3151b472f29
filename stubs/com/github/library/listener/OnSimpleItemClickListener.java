/*
 * Stand-in for the outside list adapter library com.github.library (not served): row clicks.
 */
package com.github.library.listener;

import android.view.View;

import com.github.library.BaseRecyclerAdapter;

public abstract class OnSimpleItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position);

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }
}
