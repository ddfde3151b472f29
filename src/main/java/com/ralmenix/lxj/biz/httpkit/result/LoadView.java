/*
 * Callbacks a caller uses to show loading progress, show an error and hide progress.
 */
package com.ralmenix.lxj.biz.httpkit.result;

public interface LoadView {

    /**
     * 显示加载进度
     */
    void showLoading(String loadMsg);

    /**
     * 显示加载错误
     */
    void showError(String errorMsg);

    /**
     * 隐藏加载进度
     */
    void hideLoading();
}
