/*
 * Shows a web page in a WebView with back, forward, refresh and home buttons. The page URL and an
 * optional title come from the EXTRA_URL and EXTRA_TITLE Intent extras. The action bar shows the
 * extra title at start, and each loaded page's own non-empty title then replaces it. Links with
 * mailto, geo or tel schemes are handed to other apps, every other link stays in the WebView, and
 * an SSL error shows a bundled error page.
 */
package com.tortenor.property.activities.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;

public class BrowserWebViewActivity extends XTActionBarActivity {
    public static final String EXTRA_URL = "webview.url";
    public static final String EXTRA_TITLE = "webview.title";

    @Bind(R.id.content_web)
    WebView webView;
    @Bind(R.id.button_back)
    ImageButton buttonBack;
    @Bind(R.id.button_forward)
    ImageButton buttonForward;
    @Bind(R.id.button_home)
    ImageButton buttonHome;
    @Bind(R.id.button_refresh)
    ImageButton buttonRefresh;

    private String url;
    private String title;

    @Override
    public String setTag() {
        return "BrowserWebViewActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initialize, since ButterKnife.bind looks up views in
        // it.
        setXTContentView(R.layout.activity_browser_web_view);

        initialize();
    }

    private void initialize() {
        // Binding fills webView and the buttons, which every later line depends on.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);

        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }

        // JavaScript stays enabled for every page loaded in this view, including pages reached by
        // following links.
        webView.getSettings().setJavaScriptEnabled(true);
        // The field url is kept so the home button can return to this first page.
        webView.loadUrl(url);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    getXTActionBar().setTitleText(title);
                }
            }
        };
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Here url is the parameter, the link being followed, and it shadows the field
                // holding the start page.
                if (url.startsWith("mailto:")
                        || url.startsWith("geo:")
                        || url.startsWith("tel:")) {
                    // Because true is returned below, the WebView never handles these links
                    // itself; if no installed app can open one, the click has no effect.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link, so it is ignored.
                    }
                } else {
                    // Other links are loaded explicitly in this same view, so none of them opens
                    // in an outside browser.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the failed load; the local error page is then
                // shown in its place.
                super.onReceivedSslError(view, handler, error);
                view.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                // Back and forward move through this WebView's history; at either end a Snackbar
                // says so instead.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    Snackbar.make(view, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.button_forward:
                if (webView.canGoForward())
                    webView.goForward();
                else
                    Snackbar.make(view, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.button_refresh:
                webView.reload();
                break;
            case R.id.button_home:
                // Home reloads the start URL from the Intent, not the current page; with no URL
                // given it does nothing.
                if (!TextUtils.isEmpty(url))
                    webView.loadUrl(url);
                break;
        }
    }
}
