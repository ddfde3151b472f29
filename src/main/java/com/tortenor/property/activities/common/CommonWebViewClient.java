package com.tortenor.property.activities.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages a web view opens inside that web view.
 */
public class CommonWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
