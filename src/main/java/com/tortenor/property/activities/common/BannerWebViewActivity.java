/*
 * Shows a web page in a full-size web view created in code, taking the title and URL from the
 * launching intent and appending community and user ids when both are known. A bridge client
 * handles messages from page script: method 8899 shares page-supplied text, 8898 may open
 * community binding, and any other value goes to the drill router. When a page finishes, its title
 * replaces the action bar title, and unless it equals TITLE a share button is added that shares
 * the launch URL. makeDrillIntent builds the intent used when the drill router opens this screen
 * for a link.
 */
package com.tortenor.property.activities.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.base.JsBridgeWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class BannerWebViewActivity extends XTActionBarActivity implements DrillTarget {


    public static final String TAG = "WebViewActivity";
    public static final String TITLE = "星河会智慧月，邀请注册赢好礼";

    public static final String EXTRA_TITLE = "webview.title";
    public static final String EXTRA_URL = "webview.url";
    /**
     * Only the value "market" under this key has an effect: it switches the status bar to the
     * market theme color.
     */
    public static final String EXTRA_FROM = "from.market";

    private X5WebView mWebView;
    private FrameLayout mWebContainer;
    private String currentUrl;
    private ShareEntity shareEntity;
    private String pageTitle;
    private Context mContext;

    /**
     * Sets no EXTRA_FROM, so screens opened this way keep the default status bar.
     */
    public static Intent makeIntent(Context context,String title, String url) {
        Intent intent = new Intent(context, BannerWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        setXTContentView(R.layout.activity_webview_jd);
        mContext = this;
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        // The intent title is shown at once and later replaced by the loaded page's own title in
        // onPageFinished.
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String from = getIntent().getStringExtra(EXTRA_FROM);
        if ("market".equals(from)) {
            setStatusBarResource(R.color.market_theme_color);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            getXTActionBar().setTitleText(pageTitle);
        }
        // currentUrl keeps the URL without the appended ids, and the share button shares that
        // form.
        currentUrl = url;

        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        // The web view is built in code and added to the container, filling it in both directions.
        mWebView = new X5WebView(this, null);
        mWebContainer.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates private app directories for cache, databases and geolocation if they do
        // not exist.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // A wide viewport together with overview mode makes pages that declare a wider layout fit
        // the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
        CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
        // Ids are appended only when both a user and a community exist, using '&' if the URL
        // already has a query. For example, page?a=1 becomes page?a=1&communityid=C&userid=U,
        // while page becomes page?communityid=C&userid=U.
        if (userInfo != null && community != null) {
            if (url.contains("?")) {
                mWebView.loadUrl(String.format("%s&communityid=%s&userid=%s", url, community.getCommunityId(),
                        userInfo.getUid()));
            } else {
                mWebView.loadUrl(String.format("%s?communityid=%s&userid=%s", url, community.getCommunityId(),
                        userInfo.getUid()));
            }
        } else {
            mWebView.loadUrl(url);
        }

        // Created but never attached to the web view
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                pageTitle = title;
                getXTActionBar().setTitleText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int i) {
                super.onProgressChanged(view, i);
            }
        };

        JsBridgeWebViewClient jsBridgeWebViewClient = new BannerWebViewClient(mWebView);
        jsBridgeWebViewClient.enableLogging();
         mWebView.setWebViewClient(jsBridgeWebViewClient);
    }

    class BannerWebViewClient extends JsBridgeWebViewClient {

        public BannerWebViewClient(WebView webView) {
            // The base handler ignores messages. Page calls are expected through the named handler
            // registered below.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsMessage jsMessage) {
                }
            });
            enableLogging();
            // javasript与android手机交互
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object data, JsMessage jsMessage) {
                    //js调用的方法
                    try {
                        // If data is null, toString throws and the handler returns without doing
                        // anything.
                        Log.i(TAG, "request: " + data.toString());
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        // data is parsed from its string form. Messages without a "method" key are
                        // ignored, and any parse error or missing key lands in the catch below.
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        if (jsonObject.has("method")) {
                            String param = jsonObject.getString("method");
                            Log.i("方法参数", param);
                            if ("8899".equals(param)) {
                                //分享H5
                                String title = jsonObject.getString("title");
                                String subtitle = jsonObject.getString("subtitle");//副标题
                                String url = jsonObject.getString("url");//分享链接
                                Log.i(TAG, "request: title ==" + title + "\nsubtitle = " + subtitle + "\nurl =" + url);

                                ShareEntity shareEntity = new ShareEntity();
                                shareEntity.setId("");
                                // These read the current community and user without a null check.
                                // If either is absent, the exception is caught below and the share
                                // is skipped.
                                shareEntity.setCommunity(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId());
                                shareEntity.setPostId(RedSunApplication.getInstance().getCurrentUser().getUid());
                                shareEntity.setContent(subtitle);
                                shareEntity.setTitle(title);

                                // Shares with the ALT type and the URL sent by the page, not
                                // currentUrl.
                                ShareHelper.share(BannerWebViewActivity.this, shareEntity, ShareHelper.TYPE_USER_COMMUNITY_ALT, url);
                            } else if ("8898".equals(param)) {//bind_community
                                // Binding opens only when isBoundValidate is "1" and a current
                                // community token exists whose getAvatarUrl value is "N".
                                String isBoundValidate = jsonObject.getString("isBoundValidate");
                                if ("1".equals(isBoundValidate)) {
                                    //去绑定
                                    CommunityToken token = RedSunApplication.getInstance().getCurrentCommunity();
                                    if (token != null && "N".equals(token.getAvatarUrl())) {
                                        Intent intent = new Intent(BannerWebViewActivity.this, BindCommunityActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            } else {
                                // Any other method value passes the raw message to DrillRouter
                                // with this activity as context.
                                DrillRouter.openDrillFromJson(mContext, data);
                            }
                        }
                    } catch (Exception e) {
                        // Logging is wrapped again so a failure while logging cannot escape the
                        // handler.
                        try {
                            Log.e("111", e.getMessage(), e);
                        } catch (Exception e1) {
                        }
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // An empty title leaves the action bar unchanged and adds no share button.
            pageTitle = webView.getTitle();
            if (!TextUtils.isEmpty(pageTitle)) {
                getXTActionBar().setTitleText(pageTitle);
                if (!TITLE.equals(pageTitle)) {
                    // addShareButton clears earlier action views first, so repeated page loads
                    // leave a single button.
                    addShareButton();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in. Returning true keeps the web
            // view from loading them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    private void addShareButton() {
        getXTActionBar().clearActionViews();
        ImageView shareBtn = new ImageView(this);
        shareBtn.setImageResource(R.drawable.travel_share);
        getXTActionBar().addActionView(shareBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh entity is built on each click. A missing community or user leaves that
                // field unset, and an empty page title becomes the literal text "null".
                shareEntity = new ShareEntity();
                shareEntity.setId("");
                CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
                if (community != null) {
                    shareEntity.setCommunity(community.getCommunityId());
                }
                UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
                if (userInfo != null) {
                    shareEntity.setPostId(userInfo.getUid());
                }
                shareEntity.setContent(!TextUtils.isEmpty(pageTitle) ? pageTitle : "null");
                shareEntity.setTitle(!TextUtils.isEmpty(pageTitle) ? pageTitle : "null");
                // Uses currentUrl, the launch URL without the appended ids, and the plain
                // community share type.
                ShareHelper.share(BannerWebViewActivity.this, shareEntity, ShareHelper.TYPE_USER_COMMUNITY, currentUrl);
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String linkUrl) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, linkUrl);
        return intent;
    }
}
