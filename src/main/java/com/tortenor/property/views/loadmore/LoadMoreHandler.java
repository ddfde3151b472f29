/*
 * Callback the container calls when the next page should be fetched.
 */
package com.tortenor.property.views.loadmore;

/**
 * 获取更多数据逻辑处理接口
 */
public interface LoadMoreHandler {

    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
