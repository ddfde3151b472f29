/*
 * Paging container for a GridViewWithHeaderAndFooter, which must be its first child. Footers are
 * added to and removed from that grid; showing and hiding the footer needs no extra work.
 */
package com.tortenor.property.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.tortenor.property.views.GridViewWithHeaderAndFooter;

public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GridViewWithHeaderAndFooter gridView;

    @Override
    protected void addFooterView(View view) {
        gridView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        gridView.removeFooterView(view);
    }

    @Override
    protected AbsListView findListView() {
        // The first child must be a GridViewWithHeaderAndFooter, or this cast throws
        // ClassCastException.
        gridView = (GridViewWithHeaderAndFooter) getChildAt(0);
        return gridView;
    }

    @Override
    protected void onFooterHidden() {

    }

    @Override
    protected void onFooterShown() {

    }
}
