/*
 * A LinearLayout base that runs paging for the list it wraps. After inflation it gets the list
 * from findListView, adds any footer set before then, and installs a scroll listener. That
 * listener forwards every event to the user's listener and calls checkLoadMore when scrolling
 * stops near the bottom. triggerLoadMore sets loading and notifies the UI and data handlers.
 * loadComplete or loadError must follow, because no new load starts while loading is set.
 * Subclasses supply the list and how footers are added and removed.
 */
package com.tortenor.property.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    // user's scroll listener
    private AbsListView.OnScrollListener scrollListener;

    // loading footer view
    private View loadMoreView;

    //ListView 滚动到最下面即可分页
    private boolean autoLoadMore = true;

    // error flag
    private boolean error = false;

    //获取更多监听器
    private LoadMoreHandler loadMoreHandler;

    //UI handler
    private LoadMoreUIHandler uiHandler;

    // has more flag
    private boolean hasMore = false;

    // loading more flag
    private boolean loading;

    //原始数据项数量为0时，点击获取更多触发Loading
    private boolean isEmpty = true;

    //是否要在原始数据项数量为0时触发Loading
    private boolean showLoadingForFirstPage = false;

    /**
     * Null until onFinishInflate, so setLoadMoreView only stores the view before then.
     */
    private AbsListView listView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children exist only after inflation, so the list lookup and scroll wiring happen here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = findListView();
        init();
    }

    /**
     * init footer view
     */
    @Deprecated
    public void initDefaultFooter() {
        ensureDefaultFooter();
    }

    /**
     * Does nothing if a footer is already set. The default footer starts GONE and serves as both
     * the footer view and the UI handler.
     */
    public void ensureDefaultFooter() {
        if (loadMoreView == null) {
            LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
            footerView.setVisibility(GONE);
            setLoadMoreView(footerView);
            setLoadMoreUIHandler(footerView);
        }
    }

    /**
     * Clearing the scroll listener stops scroll-triggered loads and also stops forwarding to the
     * user's listener until showLoadMoreView runs.
     */
    public void hideLoadMoreView() {
        loadMoreView.setVisibility(GONE);
        onFooterHidden();
        listView.setOnScrollListener(null);
    }

    /**
     * Installs a fresh scroll listener that works like the one in init, so scroll-triggered
     * loading resumes.
     */
    public void showLoadMoreView() {
        loadMoreView.setVisibility(VISIBLE);
        onFooterShown();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledToBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                // A load is checked only when scrolling goes idle, using the flag from the last
                // onScroll, so a fling passing the bottom does not load midway.
                if (scrollState == SCROLL_STATE_IDLE && scrolledToBottom) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (scrollListener != null)
                    scrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);

                // if scroll to bottom
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // True once the last or second-to-last item is visible. Example: first 5 with
                    // 10 visible gives 15, which is at least 16 - 1, so with 16 items this counts
                    // as the bottom.
                    scrolledToBottom = true;
                } else {
                    scrolledToBottom = false;
                }
            }
        });
    }

    /**
     * A footer given before inflation is added here. One given later is added directly by
     * setLoadMoreView.
     */
    private void init() {
        // add loading view
        if (loadMoreView != null)
            addFooterView(loadMoreView);
        // init
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledToBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null)
                    scrollListener.onScrollStateChanged(view, scrollState);
                if (scrollState == SCROLL_STATE_IDLE && scrolledToBottom) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (scrollListener != null)
                    scrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);

                // if scroll to bottom
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    scrolledToBottom = true;
                } else {
                    scrolledToBottom = false;
                }
            }
        });
    }

    /**
     * Starts a load only if none is running and either more data is expected, or the list is empty
     * and first-page loading is on. Example: after loadComplete(true, false) with
     * showLoadingForFirstPage set, a footer click loads again.
     */
    private void triggerLoadMore() {
        //分页逻辑
        if (!loading && (hasMore || (isEmpty && showLoadingForFirstPage))) {
            loading = true;
            if (uiHandler != null)
                uiHandler.onLoading(this);
            if (loadMoreHandler != null)
                loadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * After loadError, scroll-triggered loads stay blocked until loadComplete clears error. Footer
     * clicks call triggerLoadMore directly and do not pass through this check. With auto-load off,
     * the footer only shows the tap-to-load prompt when there is more data.
     */
    private void checkLoadMore() {
        if (error)
            return;
        if (autoLoadMore) {
            triggerLoadMore();
        } else {
            if (hasMore && uiHandler != null) {
                uiHandler.onWaitToLoad(this);
            }
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean show) {
        showLoadingForFirstPage = show;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * After inflation it removes the previous footer, makes clicks on the new one start a load,
     * and adds it to the list.
     */
    @Override
    public void setLoadMoreView(View view) {
        if (listView == null) {
            loadMoreView = view;
        } else {
            // remove previous add footer
            if (loadMoreView != null && loadMoreView != view) {
                removeFooterView(loadMoreView);
            }
            loadMoreView = view;
            loadMoreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    triggerLoadMore();
                }
            });
            addFooterView(view);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    /**
     * Clears both error and loading, so the next scroll to the bottom or footer click can start a
     * load.
     */
    @Override
    public void loadComplete(boolean isEmpty, boolean hasMore) {
        error = false;
        this.isEmpty = isEmpty;
        loading = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinished(this, isEmpty, hasMore);
        }

    }

    /**
     * Sets error, which blocks scroll-triggered loads until a later loadComplete.
     */
    @Override
    public void loadError(int errorCode, String errorMessage) {
        loading = false;
        error = true;
        if (uiHandler != null) {
            uiHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /*
     * subclasses may have different AbsListView, such as ListView, GridView.
     */
    protected abstract AbsListView findListView();

    /**
     * Called after findListView, so implementations may use the list that it found.
     */
    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    /*
     * called after the footer view is shown or hidden
     */
    protected abstract void onFooterShown();
    protected abstract void onFooterHidden();
}
