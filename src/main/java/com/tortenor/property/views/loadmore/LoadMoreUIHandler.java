package com.tortenor.property.views.loadmore;

/**
 * UI操作执行接口，ListView滚动到底部展示
 */
public interface LoadMoreUIHandler {
    /**
     * when start to load data
     */
    public void onLoading(LoadMoreContainer container);

    /**
     * 加载更多完成
     */
    public void onLoadFinished(LoadMoreContainer container, boolean isEmpty, boolean hasMore);

    /**
     * 在检测到滚动到底部时触发
     */
    public void onWaitToLoad(LoadMoreContainer  container);

    /**
     * 加载失败
     */
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
