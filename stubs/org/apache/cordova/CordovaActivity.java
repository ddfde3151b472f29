/*
 * Stand-in for the Cordova host activity (org.apache.cordova, a host program that is not rebuilt):
 * a plain activity whose loadUrl shows the page in an android.webkit.WebView.
 */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaActivity extends Activity {

    protected WebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            appView = new WebView(this);
            appView.setWebViewClient(new WebViewClient());
            setContentView(appView);
        }
        appView.loadUrl(url);
    }
}
