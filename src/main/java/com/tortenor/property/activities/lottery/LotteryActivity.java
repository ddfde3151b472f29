/*
 * Hosts a web-based lottery page inside a WebView under a custom top bar, and builds the page
 * address from the current community and user. App-wide login state lives in the RedSunApplication
 * singleton: onSaveInstanceState writes it to the bundle, and onCreate writes it back before the
 * views are built, because loadLotteryUrl reads it at once. The page talks to the app through two
 * named JavaScript handlers registered on LotteryWebViewClient. One shows an alert dialog and the
 * other adjusts the cached user's points. The top-bar buttons either close the screen or open the
 * lottery history list.
 */
package com.tortenor.property.activities.lottery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.mine.LotteryListActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CircleShareRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends Activity implements View.OnClickListener, DrillTarget {
    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads; each holds one piece of the
     * singleton's state.
     */
    public static final String CURRENT_USER_INFO = "extra:current_user";
    public static final String USER_TOKEN = "extra:user_token";
    public static final String CURRENT_COMMUNITY = "extra:current_community";
    public static final String COMMUNITY_LIST = "extra:community_list";
    private static final String TAG = "LotteryActivity";
    private ImageView backButton;
    private ImageView historyButton;
    private WebView mWebView;
    private LotteryWebViewClient webViewClient;
    private RelativeLayout topBar;
    private SystemBarTintManager statusBarManager;
    private RedSunApplication mApplication = null;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        //设置4.4透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Setting this flag before super.onCreate and setContentView lets the content extend
            // under the status bar. initView later pads topBar by the bar height to keep the
            // buttons below it.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Each of the four values is restored only when the bundle exists and holds a non-null
        // entry, so a fresh launch keeps whatever the singleton already has. These steps must run
        // before initView, since loadLotteryUrl dereferences the current community and user.
        if (savedInstanceState != null
                && savedInstanceState.getParcelable(CURRENT_USER_INFO) != null) {
            RedSunApplication.getInstance().setUserInfo(
                    (UserInfoEntity) savedInstanceState
                            .getParcelable(CURRENT_USER_INFO));
        }
        if (savedInstanceState != null
                && savedInstanceState.getParcelable(USER_TOKEN) != null) {
            RedSunApplication.getInstance().setUserToken(
                    (UserToken) savedInstanceState.getParcelable(USER_TOKEN));
        }
        if (savedInstanceState != null
                && savedInstanceState.getParcelable(CURRENT_COMMUNITY) != null) {
            RedSunApplication.getInstance().setCurrentCommunity(
                    (CommunityToken) savedInstanceState
                            .getParcelable(CURRENT_COMMUNITY));
        }
        if (savedInstanceState != null
                && savedInstanceState.getParcelable(COMMUNITY_LIST) != null) {
            RedSunApplication.getInstance().setCommunityList(
                    (CommunityResponseEntity) savedInstanceState
                            .getParcelable(COMMUNITY_LIST));
        }
        // Created before initView, which reads the status bar height from it on KitKat and later.
        statusBarManager = new SystemBarTintManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_web_view);

        initView();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.lottery_back_btn);
        historyButton = (ImageView) findViewById(R.id.lottery_history_btn);
        mWebView = (WebView) findViewById(R.id.content_web);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏高度，使高度与状态栏高度一致
            int statusHeight = statusBarManager.getConfig().getStatusBarHeight();
            // Top padding equals the status bar height; for example, a 24-pixel bar pushes the
            // buttons down 24 pixels so they sit below the translucent bar.
            topBar.setPadding(0, statusHeight, 0, 0);
        }

        backButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        // Must precede loadLotteryUrl so the JavaScript setting and the bridge client are in place
        // before the first page request.
        initWebView();
        loadLotteryUrl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The singleton is read here, at save time; null entries written here are skipped by
        // onCreate's null checks on restore.
        mApplication = RedSunApplication.getInstance();
        outState.putParcelable(CURRENT_USER_INFO, mApplication.getCurrentUser());
        outState.putParcelable(USER_TOKEN, mApplication.getUserToken());
        outState.putParcelable(CURRENT_COMMUNITY, mApplication.getCurrentCommunity());
        outState.putParcelable(COMMUNITY_LIST, mApplication.getCommunityList());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript must be on for the page to reach the handlers registered in
        // LotteryWebViewClient.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        webViewClient = new LotteryWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
    }

    class LotteryWebViewClient extends BaseWebViewClient {
        public LotteryWebViewClient(WebView webView) {
            // The handler given to the base class does nothing; the named messages go to the
            // handlers registered below.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {
                    //default no-op
                }
            });
            enableLogging();

            // Expects a JSON object whose "value" becomes the dialog text. Malformed JSON returns
            // without showing anything, while a missing "value" still shows the success dialog
            // with null content.
            registerJsHandler("jsToMobileAlertCallBack", new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {
                    JSONObject jsonObject;
                    String message = null;
                    String recordId = null;
                    try {
                        jsonObject = new JSONObject(String.valueOf(data));
                        if (jsonObject.has("value")) {
                            message = jsonObject.getString("value");
                            if (!jsonObject.isNull("recordid")) {
                                recordId = jsonObject.getString("recordid");
                            }
                        }
                    } catch (JSONException e) {
                        return;
                    }
                    new SweetAlertDialog(LotteryActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("提示")
                            .setContentText(message)
                            .show();
                }
            });

            // Applies point changes reported by the page to the cached user. A missing key leaves
            // its change at 0 and only positive amounts are applied; malformed JSON returns
            // without touching the user.
            registerJsHandler("jsToMobileIntegralCallBack", new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {
                    JSONObject jsonObject;
                    int useNum = 0;
                    int addNum = 0;
                    try {
                        jsonObject = new JSONObject(String.valueOf(data));
                        if (jsonObject.has("usenum")) {
                            useNum = jsonObject.getInt("usenum");
                        }
                        if (jsonObject.has("addnum")) {
                            addNum = jsonObject.getInt("addnum");
                        }
                    } catch (JSONException e) {
                        return;
                    }

                    // With integralnum "100", integraltotal "500", usenum 30 and addnum 10, remain
                    // becomes 100 - 30 + 10 = 80 and total becomes 500 + 10 = 510. Spending lowers
                    // only the remaining balance, while earning raises both. Both stored fields
                    // must parse as decimal integers.
                    UserInfoEntity userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
                    int remain = Integer.parseInt(userInfoEntity.getIntegralnum());
                    int total = Integer.parseInt(userInfoEntity.getIntegraltotal());
                    if (useNum > 0) {
                        remain = remain - useNum;
                    }
                    if (addNum > 0) {
                        total += addNum;
                        remain += addNum;
                    }

                    // Values go back as strings, and the entity is set on the singleton again so
                    // later screens and onSaveInstanceState see the new balance.
                    userInfoEntity.setIntegralnum(String.valueOf(remain));
                    userInfoEntity.setIntegraltotal(String.valueOf(total));
                    RedSunApplication.getInstance().setUserInfo(userInfoEntity);
                }
            });
        }

        /**
         * Both overrides only delegate to BaseWebViewClient and add no behaviour of their own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
        }
    }

    private void loadLotteryUrl() {
        // Appends query parameters to ApiConfig.lotteryUrl. For community id 12 and user id 34 the
        // result is lotteryUrl followed by "?communityid=12&userid=34". Both singleton values must
        // be non-null here.
        CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
        UserInfoEntity userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        String url = String.format(ApiConfig.lotteryUrl + "?communityid=%s&userid=%s",
                currentCommunity.getCommunityId(), userInfoEntity.getUid());

        mWebView.loadUrl(url);
    }

    @Override
    public Intent makeDrillIntent(String type) {
        // Returns an Intent with no component or action, whatever the type.
        Intent intent = new Intent();
        return intent;
    }

    @Override
    public void onClick(View v) {
        // The back button closes this screen. The history button opens LotteryListActivity on top
        // of it, so leaving the list lands back here.
        switch (v.getId()) {
            case R.id.lottery_back_btn:
                finish();
                break;
            case R.id.lottery_history_btn:
                Intent intent = new Intent(this, LotteryListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the content as a "lottery" share through CircleApi on the application's shared request
     * queue. The outcome is reported only by a long toast: "share succeeded" on response, "share
     * failed" on a VolleyError.
     */
    private void shareLottery(final String content, final String shareid) {
        CircleShareRequestEntity requestEntity = new CircleShareRequestEntity();
        requestEntity.setContent(content);
        requestEntity.setShareid(shareid);
        requestEntity.setType("lottery");

        CircleApi circleApi = new CircleApi();
        RedSunApplication.getInstance().getRequestQueue().add(circleApi.shareCircle(this, requestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                onShareSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LotteryActivity.this, "分享失败", Toast.LENGTH_LONG).show();
            }

            public void onShareSuccess(BaseResponseWrapper.EmptyEntity response) {
                Toast.makeText(LotteryActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            }
        }));
    }
}
