package com.tortenor.property.views.loadmore;

import android.view.View;
import android.widget.AbsListView;

/**
 * LoadMoreContainer 用于处理ListView滚动到底部自动拉取更多的逻辑，同时与外界隔离，
 * 使外界更容易对ListView数据进行处理，更为重要的是，外界能轻松的分离数据拉取与展示逻辑分离。
 */
public interface LoadMoreContainer {

    /**
     * should load more at first page
     */
    void setShowLoadingForFirstPage(boolean show);

    /**
     * set load more view
     */
    void setLoadMoreView(View loadMoreFooterView);

    /**
     * set load more handler, onLoadMore will be called when need to load more
     */
    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * set load more UI handler, UI changes onLoadMore
     */
    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    /**
     * load more complete, current page data load complete
     * and detect if there is more data need to load
     */
    void loadComplete(boolean isEmpty, boolean hasMore);

    /**
     * auto load more or not, default is TRUE
     */
    void setAutoLoadMore(boolean autoLoadMore);

    /**
     * if there is an error while loading data
     * just call this method, and UI will change.
     */
    void loadError(int errorCode, String errorMsg);

    /**
     * set list on scroll listener,just like {@link AbsListView#setOnScrollListener}
     */
    void setOnScrollListener(AbsListView.OnScrollListener l);
}
