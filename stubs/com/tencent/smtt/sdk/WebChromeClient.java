/*
 * Stand-in for the Tencent X5 web view SDK (com.tencent.smtt, not rebuilt): browser chrome
 * callbacks, called by the android.webkit.WebView inside com.tencent.smtt.sdk.WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public String[] getAcceptTypes() {
            return params.getAcceptTypes();
        }

        public Intent createIntent() {
            return params.createIntent();
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    /**
     * The WebView here forwards only onShowFileChooser, so it never calls this, unlike X5 cores,
     * which use it for file inputs.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }
}
