package com.ralmenix.lxj.biz.httpkit.result;

/**
 * 与服务端约定的数据格式
 */

public interface ApiResponse {

    /**
     * 判断服务端是否调用成功
     */
    boolean isSuccess();

    /**
     * 获取错误信息
     */
    String getError();

    /**
     * 设置错误信息
     */
    void setError(String error);

    /**
     * 是否token验证错误
     */
    boolean isTokenError();
}
