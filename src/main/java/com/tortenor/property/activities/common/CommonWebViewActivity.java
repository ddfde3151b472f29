/*
 * Shows a web page on the app's action bar screen, taking the URL and an optional starting title
 * from the launching intent and loading it with JavaScript enabled. Once the page reports its own
 * non-empty title, that title replaces the bar text. Links with the mailto, geo or tel schemes are
 * handed to another app through a view intent, and all other links load in the same web view. An
 * SSL error replaces the page with a bundled error page, and the web view is released in
 * onDestroy.
 */
package com.tortenor.property.activities.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;

public class CommonWebViewActivity extends XTActionBarActivity implements DrillTarget {

    private static final String TAG = "WebViewActivity";

    /**
     * Key for the page URL, which initialize passes straight to loadUrl, so a launching intent
     * should carry it.
     */
    public static final String EXTRA_URL = "webview.url";
    /**
     * 非null，使用使用该title作为刚进入Activity时Titlebar显示值，否则使用url对应页面的标题
     */
    public static final String EXTRA_TITLE = "webview.title";

    public static final String EXTRA_DRILL = "webview.drill";

    /**
     * 标明来自超市
     */
    public static final String EXTRA_FROM = "from.market";

    private WebView webView;

    /**
     * Sets only the URL, so the bar stays untitled until the page reports its title.
     */
    public static Intent makeIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is assigned in initialize, which onCreate always calls, so it is set by the time
        // the activity is destroyed.
        webView.destroy();
    }

    private void initialize() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String from = getIntent().getStringExtra(EXTRA_FROM);
        // Only the exact value "market" switches the status bar to the market colour; a missing or
        // different value keeps the default.
        if ("market".equals(from)) {
            setStatusBarResource(R.color.market_theme_color);
        }
        getIntent().getBooleanExtra(EXTRA_DRILL, false);
        // An empty or missing title leaves the bar unchanged until onReceivedTitle fills it from
        // the page.
        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }
        webView = (WebView) findViewById(R.id.content_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // A non-empty page title always wins over the EXTRA_TITLE value, so a given title
                // shows only until the page reports its own.
                if (!TextUtils.isEmpty(t)) {
                    getXTActionBar().setTitleText(t);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches tells the web view the app has handled the URL
                // itself, so every other link is loaded explicitly with view.loadUrl.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link, so it is ignored.
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the failed load, and the local asset page is then
                // shown in its place.
                super.onReceivedSslError(view, handler, error);
                view.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DRILL, true);
        return intent;
    }
}
