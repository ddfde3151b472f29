package com.ralmenix.vdoor.control;

/**
 * 状态事件监听接口
 */
public interface StatusListener {
    /**
     * 状态
     *
     * @param status 状态
     * @param msg    描述
     */
    void onStatus(int status, String msg);

}
