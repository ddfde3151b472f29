/*
 * Shows the house-inspection web page inside a WebView, built from the application's current
 * community id, user id and token. onCreate installs the layout first, then initView finds and
 * configures the WebView and starts the page load, and initActionBar sets the title and back icon.
 * The inner client registers a JavaScript handler named "jsToMobileCallBack" whose payload goes to
 * DrillRouter, so the page can open native screens.
 */
package com.tortenor.property.activities.houseinspector;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.common.DrillRouter;

public class HouseInspectorActivity extends XTActionBarActivity {

    public static final String EXTRA_RID = "rid";
    private WebView mWebView;
    private BaseWebViewClient webViewClient;

    @Override
    public String setTag() {
        return TAG;
    }

    private static final String TAG = HouseInspectorActivity.class.getSimpleName();

    private void initActionBar() {
        /** set title text **/
        getXTActionBar().setTitleText(R.string.activity_title_house);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        // findViewById only works because onCreate calls setXTContentView before initView.
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        webViewClient = new HouseInspectorWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
        // clearCache(true) also drops disk-cached files, so each visit fetches the page fresh
        // rather than reusing an earlier copy.
        mWebView.clearCache(true);
        // The current community and current user must already be set on the application singleton;
        // their ids and token are read here on every creation.
        loadInspectorUrl(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId() ,
                RedSunApplication.getInstance().getCurrentUser().getUid(),
                RedSunApplication.getInstance().getCurrentUser().getToken());
    }

    private void loadInspectorUrl(String communityId, String userId, String token) {
        // Values are inserted as given; for example userId "7", communityId "3" and token "abc"
        // give "?userid=7&communityid=3&token=abc", appended to ApiConfig.houseTypeUrl.
        String params = String.format("?" + "userid=%s" + "&communityid=%s" + "&token=%s", userId, communityId, token);
        mWebView.loadUrl(ApiConfig.houseTypeUrl + params);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_inspector);
        initView();
        initActionBar();
    }

    class HouseInspectorWebViewClient extends BaseWebViewClient {
        public HouseInspectorWebViewClient(WebView webView) {
            // The handler passed to the base constructor ignores its arguments and never uses the
            // responder; only the named handler registered below acts on page messages.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object args, JsResponder callback) {
                }
            });
            enableLogging();
            /**
             * Register the corresponding target jump
             */
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(final Object args, JsResponder callback) {
                    try {
                        // Any exception thrown while routing the page's payload is caught and
                        // dropped, so a bad payload leaves this screen as it is and the responder
                        // is not called.
                        DrillRouter.openDrillFromJson(HouseInspectorActivity.this, args);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


    }


}
