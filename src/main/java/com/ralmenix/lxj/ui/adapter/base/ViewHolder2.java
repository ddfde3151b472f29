/*
 * Inflates one row layout, tags the row view with itself so an adapter can recover it, and caches
 * child views by id.
 */
package com.ralmenix.lxj.ui.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder
 */
public class ViewHolder2 {

    private int position;
    private View itemView;
    private SparseArray<View> views;

    public ViewHolder2(Context context, ViewGroup parent, int resId) {
        itemView = LayoutInflater.from(context).inflate(resId, parent, false);//Item布局
        itemView.setTag(this);
        views = new SparseArray<>();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * On a miss this searches the row view and stores the result. Later calls for the same id
     * return the cached view, cast to whatever type the caller expects.
     */
    public <T extends View> T findView(int resId) {
        View child = views.get(resId);
        if (child == null) {
            child = itemView.findViewById(resId);
            views.put(resId, child);
        }
        return (T) child;
    }
}
