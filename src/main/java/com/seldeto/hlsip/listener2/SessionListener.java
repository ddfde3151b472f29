package com.seldeto.hlsip.listener2;

/**
 * 会话监听器
 */

public interface SessionListener {
    /**
     * 初始化完成
     *
     * @param success 是否成功
     * @param content 内容
     */
    void onInit(boolean success, String content);

    /**
     * 登陆结束
     *
     * @param success 是否成功
     * @param account 帐号
     * @param content 内容
     */
    void onLogin(boolean success, String account, String content);

    /**
     * 关闭会话
     *
     * @param success 是否成功
     * @param content 内容
     */
    void onClose(boolean success, String content);
}
