/*
 * Stand-in for the Tencent X5 web view SDK (com.tencent.smtt, not rebuilt): page callbacks,
 * called by the android.webkit.WebView inside com.tencent.smtt.sdk.WebView.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
