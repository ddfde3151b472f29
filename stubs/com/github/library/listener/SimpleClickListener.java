/*
 * Stand-in for the outside list adapter library com.github.library (not served): base of the
 * click listeners added to a RecyclerView with addOnItemTouchListener. Row and child clicks come
 * from BaseRecyclerAdapter's click listeners, so touches pass through untouched here.
 */
package com.github.library.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
