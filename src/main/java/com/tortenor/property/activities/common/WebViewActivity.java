/*
 * Activity that shows a web page in the system WebView, taking the URL and title from its intent.
 * When both a current user and a current community exist, it appends their ids as query parameters
 * before loading. A chrome client keeps the action bar title and a progress bar in step with the
 * page. JsWebViewClient answers "jsToMobileCallBack" messages only from pages on the
 * ApiConfig.baseUrl host: method "8899" starts a share whose success leads to onSharSuccess and a
 * task-completion request, "8898" may open BindCommunityActivity, and other methods go to
 * DrillRouter. The same client opens tel: links in the dialer.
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
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.TaskIdRequest;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.share.ShareSuccessListener;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;

import org.json.JSONObject;

/**
 * 主要是加载 前端h5 界面，使用系统 webview
 */
public class WebViewActivity extends XTActionBarActivity implements DrillTarget,ShareSuccessListener {
    /**
     * Keys written by makeIntent and makeDrillIntent and read back in initialize.
     */
    private static final String EXTRA_URL = "webview.url";
    private static final String EXTRA_TITLE = "webview.title";
    private static final String TAG = "WebViewActivity";
    private ProgressBar mProgressBar;
    private Context mContext;
    /**
     * Task id taken from the latest "8899" message and read later in onSharSuccess, so a second
     * share message sent before the first succeeds replaces it.
     */
    private String rid;
    /**
     * Created lazily on the first submitTask call and then reused.
     */
    private AccountApi taskRepository;

    @Override
    public String setTag() {
        return TAG;
    }

    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        mContext =this;
        initialize();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);

        // An empty or missing title keeps the default action bar title until onReceivedTitle
        // replaces it with the page's own title.
        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }
        WebView webView = (WebView) findViewById(R.id.content_web);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
        CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();
        // Ids are added only when both a user and a community exist.
        if (user != null && communityToken != null) {
            // The separator depends on an existing query: "page?a=1" becomes
            // "page?a=1&communityid=C&userid=U", and "page" becomes "page?communityid=C&userid=U".
            if (url.contains("?")) {
                webView.loadUrl(String.format("%s&communityid=%s&userid=%s", url, communityToken.getCommunityId(), user.getUid()));
            } else {
                webView.loadUrl(String.format("%s?communityid=%s&userid=%s", url, communityToken.getCommunityId(), user.getUid()));
            }

        } else {
            // Without a user or a community the URL is loaded exactly as passed in.
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                getXTActionBar().setTitleText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden at 100, and nothing in this class makes it visible again for
                // later navigations.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // The custom client carries the JS bridge handlers, the tel: handling and the cookie
        // check.
        BaseWebViewClient baseWebViewClient = new JsWebViewClient(webView);
        baseWebViewClient.enableLogging();
        webView.setWebViewClient(baseWebViewClient);

    }

    @Override
    public Intent makeDrillIntent(String linkUrl) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, linkUrl);
        return intent;
    }

    @Override
    public void onSharSuccess() {
        // Runs after a share started by an "8899" message and reports the stored rid as a
        // completed task.
        Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "onSharSuccess: 成功" + "   rid==" + rid);
        submitTask(rid);
    }

    /**
     * Success is only logged and failures go to showErrorMsg. A null rid is sent as the text
     * "null" because of the string concatenation.
     */
    private void submitTask(String rid) {
        if (taskRepository == null) {
            taskRepository = new AccountApi();
        }
        TaskIdRequest request = new TaskIdRequest();
        request.setTaskid("" + rid);
        performRequest(taskRepository.completeTask(this, request, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                Log.i(TAG, "onResponse: " + response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Bridge client. The default handler passed to super does nothing with any message, so only
     * handlers registered by name do any work.
     */
    class JsWebViewClient extends BaseWebViewClient {
        public JsWebViewClient(WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object request, JsResponder responder) {
                }
            });
            this.enableLogging();
            this.registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object request, JsResponder responder) {
                    // Origin check: the current page's scheme and authority must both equal those
                    // of ApiConfig.baseUrl. The authority includes the port, so the same host on
                    // another port is rejected.
                    Uri page = Uri.parse(String.valueOf(webView.getUrl())), own = Uri.parse(ApiConfig.baseUrl);
                    if (!TextUtils.equals(page.getScheme(), own.getScheme()) || !TextUtils.equals(page.getAuthority(), own.getAuthority())) {
                        return;//只响应本应用服务器（ApiConfig.baseUrl）的页面
                    }
                    // The outer catch quietly drops a message whose logging throws, for example
                    // when request is null and toString() fails.
                    try {
                        Log.i(TAG, "request: " + request.toString());

                        try {
                            // The request is turned into a string and parsed as JSON. A message
                            // without a "method" key is ignored, and a parse error or a missing
                            // required key (getString throws) is logged before the message is
                            // dropped.
                            final JSONObject json = new JSONObject(String.valueOf(request));
                            // "8899" and "8898" are handled inline, and any other method value is
                            // passed with the raw request to DrillRouter.openDrillFromJson.
                            if (json.has("method")) {
                                String method = json.getString("method");
                                Log.i("方法参数", method);
                                // "8899" needs title, subtitle, url and rid. It fills a
                                // ShareEntity, adding community and user ids only when they exist,
                                // and hands it to ShareHelper with the success-callback type. rid
                                // is kept for onSharSuccess.
                                if ("8899".equals(method)) {
                                    String title = json.getString("title");
                                    String subtitle = json.getString("subtitle");
                                    String url = json.getString("url");
                                    rid = json.getString("rid");
                                    Log.i(TAG, "request: title ==" + title + "\nsubtitle = " + subtitle + "\nurl =" + url);
                                    ShareEntity entity =new ShareEntity();
                                    entity.setId("");
                                    CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                    UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
                                    if (currentCommunity != null) {
                                        entity.setCommunity(currentCommunity.getCommunityId());
                                    }
                                    if (currentUser != null) {
                                        entity.setPostId(currentUser.getUid());
                                    }
                                    entity.setContent(subtitle);
                                    entity.setTitle(title);
                                    ShareHelper.share(WebViewActivity.this, entity,ShareHelper.TYPE_USER_COMMUNITY_ALT, url, ShareHelper.TYPE_SUCCESS_CALLBACK);
                                } else if("8898".equals(method)){
                                    //判断房屋是否下是否需要认证的
                                    String isBoundValidate = json.getString("isBoundValidate");
                                    // BindCommunityActivity opens only when isBoundValidate is
                                    // "1", a current community exists and its getAvatarUrl()
                                    // returns "N". Every other combination does nothing.
                                    if("1".equals(isBoundValidate)){
                                        CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();
                                        if (communityToken == null) {
                                        } else {
                                            //判断房屋是否下是否需要认证的值为N时才去提示
                                            if ("N".equals(communityToken.getAvatarUrl())) {
                                                Intent intent1 =new Intent(WebViewActivity.this,BindCommunityActivity.class);
                                                startActivity(intent1);

                                            }
                                        }
                                    }

                                }else {
                                    //调用客户端方法
                                    DrillRouter.openDrillFromJson(mContext, request);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("111", e.getMessage(), e);
                        }

                    } catch (Exception e) {
                        return;
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The cookie is only checked for presence and logged, and it is not stored or changed.
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            if (cookie != null) {
                Log.i("cookie", "cookie received");
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in, and returning true keeps the
            // WebView from trying to load them. All other URLs follow BaseWebViewClient's
            // handling.
            if (url.startsWith("tel:")) {//调用打电话方法
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
