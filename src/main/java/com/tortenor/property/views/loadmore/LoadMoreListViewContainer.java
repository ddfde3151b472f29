/*
 * Binds the load-more container to a ListView: findListView takes the first child as the list and
 * keeps it. Footer views are then added to and removed from that list. The public methods are
 * alternative names that forward to the container's own default-footer, completion, error and
 * show/hide calls.
 */
package com.tortenor.property.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more container around a ListView, which must be its first child.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    /**
     * Set only by findListView; the footer methods use it.
     */
    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The default footer, under the names the screens call it by. */
    public void useDefaultFooter() {
        ensureDefaultFooter();
    }

    public void initFooter() {
        ensureDefaultFooter();
    }

    public void setupFooter() {
        ensureDefaultFooter();
    }

    public void applyDefaultSettings() {
        ensureDefaultFooter();
    }

    public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        loadComplete(isEmpty, hasMore);
    }

    public void loadMoreError(int errorCode, String errorMessage) {
        loadError(errorCode, errorMessage);
    }

    public void showFooter() {
        showLoadMoreView();
    }

    public void hideFooter() {
        hideLoadMoreView();
    }

    @Override
    protected void addFooterView(View view) {
        // Relies on findListView having stored listView beforehand.
        listView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        listView.removeFooterView(view);
    }

    @Override
    protected AbsListView findListView() {
        // The first child must be a ListView; any other view type makes this cast throw
        // ClassCastException.
        listView = (ListView) getChildAt(0);
        return listView;
    }

    /**
     * Nothing extra happens when the footer is shown or hidden.
     */
    @Override
    protected void onFooterShown() {
    }

    @Override
    protected void onFooterHidden() {
    }
}
