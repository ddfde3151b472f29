/*
 * Single-method callback that receives an Exception through onError.
 */
package com.seldeto.hlsip.listener2;

/**
 * 错误监听器
 */

public interface ErrorListener {

    void onError(Exception ex);
}
