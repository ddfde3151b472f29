/*
 * Single no-argument callback, invoked to signal that a share succeeded.
 */
package com.tortenor.property.share;

/**
 * 分享成功回调监听器
 */
public interface ShareSuccessListener {
    public void onSharSuccess();
}
