/*
 * Shows a web page, given by URL and title in the launching Intent, inside an X5WebView that fills
 * the layout's container. When both a user and a community are current, their ids are appended to
 * the query string. The page talks back through the JS bridge handler "jsToMobileCallBack", whose
 * "method" field chooses one of these: start a payment, share, open community binding, mark a
 * share request, or hand the message to DrillRouter. A payment first fetches a pay URL from the
 * server. It then runs either an Alipay task on a worker thread, whose result comes back through
 * mHandler to show a dialog or toast, or a WeChat PayReq. After each page load, onPageFinished
 * sets the action bar's right view from the title, shareEnabled (set in onStart) and
 * shareSucceeded (set by the bridge): an expired-coupon button, a share button, or nothing.
 */
package com.tortenor.property.activities.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.f.parkingfree.ParkingFreeRequest2;
import com.tortenor.property.base.JsBridgeWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ParkingFreeResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.ParkingFreeRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.X5WebView;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class BrowserWebViewActivity3 extends XTActionBarActivity implements DrillTarget {
    public static final String TAG = BrowserWebViewActivity3.class.getSimpleName();
    /**
     * Set in onCreate. It is cleared in onDestroy only while it still points at the instance being
     * destroyed, so a newer instance keeps its reference.
     */
    public static BrowserWebViewActivity3 install;

    public static String sharUrl;
    private static final String EXTRA_URL = "webview.url";
    private static final String EXTRA_TITLE = "webview.title";
    /**
     * 卡券_使用网点编号
     */
    private static final String EXTRA_COUPON_USE_ID = "mycoupon_useid";
    /**
     * When the launch title equals this text, the activity runs in coupon mode: initialize and
     * onPageFinished add the "失效券" button.
     */
    public static final String MY_TICKET = "我的卡券";
    /**
     * 微信AppId
     */
    public static final String appid = "YOUR_WECHAT_APP_ID";

    @Bind(R.id.button_back)
    ImageButton buttonBack;
    @Bind(R.id.button_forward)
    ImageButton buttonForward;
    @Bind(R.id.button_home)
    ImageButton buttonHome;


    @Bind(R.id.button_refresh)
    ImageButton buttonRefresh;

    private X5WebView mWebView;
    private FrameLayout mWebContainer;

    private String title;
    private String url;
    /**
     * Both ids are read once in initialize and may be null. String.format then writes the text
     * "null" into the coupon URLs.
     */
    private String userId;
    private String communityId;
    //判断加载的连接是否有分享按钮
    private boolean shareEnabled;
    //网页是否请求了分享
    private boolean shareSucceeded;
    private String pageTitle;
    private ShareEntity shareEntity;

    /**
     * 卡券_使用网点编号
     */
    private String storeId;

    /**
     * 记录当前URL
     */
    private static String currentUrl;

    /**
     * The msg.what tag the Alipay worker thread uses, so handleMessage can tell its result apart
     * from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI msgApi;//微信支付
    //记录调支付宝的需要返回的订单和金额
    private String orderno, totalmoney;

    /**
     * initialize reads back the two extras set here.
     */
    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserWebViewActivity3.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public String setTag() {
        return "BrowserWebViewActivity3";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // install is assigned before the layout and the web view exist, so for a moment it points
        // at an instance that is not yet set up.
        install = this;
        setXTContentView(R.layout.activity_browser_web_view_3);
        initialize();
        //微信支付添加的
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(appid);

    }

    private void initActionBar() {
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onBackPressed: ");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Runs on every start, including a return from the background, so the "celebrate" click is
     * reported each time the activity-home page comes back into view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("/shopActivity/activityhome.html")) {
                shareEnabled = true;
                ClickReporter.reportModuleClick(this, "celebrate", null, null);

            }
        }
    }

    /**
     * Reloads whenever the activity returns from the stopped state, so the page is fetched again
     * after the user comes back from another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mWebView.reload();
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper. This lets the Alipay worker thread safely trigger dialogs and toasts. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string from PayTask.pay. PayResult pulls the status code
                    // out of it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();// 判断resultStatus 为9000则代表支付成功
                    Log.i("支付宝返回的code::::", resultStatus);

                    // Status 9000 and 8000 both open the success dialog. 4000, 6001 and 6002 each
                    // show their own string resource, and any other code gets a generic toast.
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        //添加的支付成功弹窗
                        showPaySuccessDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //支付成功
                        //添加的支付成功弹窗
                        showPaySuccessDialog();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // 错码返回提醒
                        showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 当前网络异常，不能支付
                        showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                    } else {
                        // 其他错码，订单支付失败
                        showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                    }
                    break;
                }

            }
            return false;
        }
    });

    /**
     * The message uses the orderno and totalmoney fields from the last 8888 bridge call. For
     * example, "A1" and "10.00" give "订单号：A1\n支付金额：10.00". The dialog cannot be cancelled, and
     * confirming it closes the activity.
     */
    private void showPaySuccessDialog() {
        //支付成功的弹窗
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("支付成功")
                .setCancelable(false)
                .setMessage("订单号：".concat(orderno).concat("\n").concat("支付金额：".concat(totalmoney)))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {

        // Must follow setXTContentView in onCreate so the @Bind views exist when they are looked
        // up.
        ButterKnife.bind(this);

        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);

        //拿到使用网点编号
        storeId = getIntent().getStringExtra(EXTRA_COUPON_USE_ID);

        currentUrl = url;

        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }

        // The web view is built in code rather than inflated, then added to web_container sized to
        // fill it. Every later call uses this mWebView.
        mWebContainer = (FrameLayout) this.findViewById(R.id.web_container);
        mWebView = new X5WebView(this, null);
        mWebContainer.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WebSettings settings = mWebView.getSettings();


        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are required by the bridge pages. Geolocation, the storage
        // paths and wide-viewport overview mode are set for the pages' own use.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
        CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
        communityId = currentCommunity != null ? currentCommunity.getCommunityId() : null;
        userId = currentUser != null ? currentUser.getUid() : null;

        String fullUrl = url;
        if (currentUser != null && currentCommunity != null) {

            if (url.contains("?")) {
                fullUrl = String.format("%s&community_id=%s&user_id=%s",
                        url, communityId, userId);
            } else {
                fullUrl = String.format("%s?community_id=%s&user_id=%s",
                        url, communityId, userId);
            }
        }
        //加载Url
        mWebView.loadUrl(fullUrl);

        // The client is installed after loadUrl is called. From then on, page callbacks and bridge
        // messages go through BrowserWebViewClient.
        JsBridgeWebViewClient client = new BrowserWebViewClient(mWebView);
        client.enableLogging();
        mWebView.setWebViewClient(client);

        //如果是我的卡券,添加失效券点击事件
        if (MY_TICKET.equals(title)) {
            // Any existing right view is removed first, so only the "失效券" button is shown. Tapping
            // it loads myLoseEfficacyCouponUrl with the community, user and store ids.
            getXTActionBar().clearRightView();

            TextView textView = new TextView(this);
            textView.setText("失效券");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            getXTActionBar().addRightViewWithListener(textView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url2 = String.format("%s?community_id=%s&user_id=%s&store_id=%s",
                            ApiConfig.myLoseEfficacyCouponUrl,
                            communityId, userId, storeId);
                    mWebView.loadUrl(url2);
                }
            });

        }


    }

    /**
     * The handler passed to super does nothing, so bridge messages only take effect through the
     * "jsToMobileCallBack" handler registered below.
     */
    class BrowserWebViewClient extends JsBridgeWebViewClient {
        public BrowserWebViewClient(final WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object o, JsMessage jsMessage) {
                }
            });

            enableLogging();
            //网页通过jsToMobileCallBack调用原生功能(支付、分享、绑定社区等)
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object arg, JsMessage jsMessage) {
                    try {

                        // Reset before parsing so the success dialog never shows an order from an
                        // earlier call. If a call is not 8888, both stay empty.
                        orderno = "";
                        totalmoney = "";
                        try {
                            // The argument is turned into a string and parsed as JSON. A message
                            // without a "method" key is ignored. Any parse error or missing key is
                            // logged by the inner catch, and the branch stops there.
                            JSONObject object = new JSONObject(String.valueOf(arg));
                            String method = "";
                            if (object.has("method")) {
                                method = object.getString("method");
                                Log.i("方法参数", method);

                                if ("8888".equals(method)) {
                                    // Each of the four keys must be present. If one is missing,
                                    // getString throws, and requestPayment is never called.
                                    String paytype = object.getString("paytype");
                                    String orderdesc = object.getString("orderdesc");
                                    orderno = object.getString("orderno");
                                    totalmoney = object.getString("totalmoney");
                                    ParkingFreeRequest req = new ParkingFreeRequest(paytype, orderdesc, orderno, totalmoney);
                                    //微信支付宝支付的具体调用方法
                                    requestPayment(req);
                                } else if ("8899".equals(method)) {
                                    // The title, subtitle and share URL come from the page, and
                                    // the community and user come from the application. If either
                                    // of those is absent, the resulting exception is caught and
                                    // logged, and nothing is shared.
                                    String title = object.getString("title");
                                    String subTitle = object.getString("subtitle");
                                    String sharUrl = object.getString("url");

                                    ShareEntity shareModule = new ShareEntity();
                                    shareModule.setId("");
                                    shareModule.setCommunity(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId());
                                    shareModule.setPostId(RedSunApplication.getInstance().getCurrentUser().getUid());
                                    shareModule.setContent(subTitle);

                                    shareModule.setTitle(title);

                                    ShareHelper.share(BrowserWebViewActivity3.this, shareModule, ShareHelper.TYPE_USER_COMMUNITY_ALT, sharUrl);
                                } else if ("8898".equals(method)) {
                                    String isBound = object.getString("isBoundValidate");
                                    //判断是否绑定了社区
                                    if ("1".equals(isBound)) {
                                        CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                        if (currentCommunity != null) {
                                            if ("N".equals(currentCommunity.getAvatarUrl())) {
                                                startActivity(new Intent(BrowserWebViewActivity3.this, BindCommunityActivity.class));
                                            }
                                        }
                                    }
                                } else if ("8999".equals(method)) {
                                    // Sets shareSucceeded only. The share button appears at the
                                    // next onPageFinished, and only if shareEnabled is already
                                    // true.
                                    Toast.makeText(BrowserWebViewActivity3.this, "分享", Toast.LENGTH_SHORT).show();

                                    shareSucceeded = true;
                                } else {
                                    // Any other method value passes the raw argument, not the
                                    // parsed object, to DrillRouter.
                                    DrillRouter.openDrillFromJson(BrowserWebViewActivity3.this, arg);
                                    shareSucceeded = false;
                                }
                            }

                        } catch (Exception e) {
                            Log.e("111", e.getMessage(), e);
                        }

                    } catch (Exception e) {
                        Log.e("222", e.getMessage(), e);
                    }

                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page title replaces the action-bar title only when it is non-empty; otherwise
            // the launch title stays. Inside this method, url means the finished page's address,
            // not the launch URL field.
            pageTitle = view.getTitle();
            Log.i(TAG, "onPageFinished: " + pageTitle);
            if (!TextUtils.isEmpty(pageTitle)) {
                getXTActionBar().setTitleText(view.getTitle());
            }

            // Coupon mode shows the expired-coupon button only on pages whose address contains
            // ApiConfig.MY_TICKET. Other pages clear the button and record their address in
            // currentUrl.
            if (MY_TICKET.equals(title)) {
                if (url != null && url.contains(ApiConfig.MY_TICKET)) {

                    TextView textView = new TextView(BrowserWebViewActivity3.this);
                    textView.setText("失效券");
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    getXTActionBar().setRightView(textView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url2 = String.format("%s?community_id=%s&user_id=%s&store_id=%s",
                                    ApiConfig.myLoseEfficacyCouponUrl,
                                    communityId, userId, storeId);
                            mWebView.loadUrl(url2);
                        }
                    });

                } else {
                    getXTActionBar().clearRightView();
                    currentUrl = url;
                }
            } else if (shareEnabled) {
                // The flag is consumed right after use, so an 8999 request enables the share
                // button for one page load only.
                updateShareButton(shareSucceeded);
                shareSucceeded = false;
            } else {
                getXTActionBar().clearRightView();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("web", "shouldOverrideUrlLoading: " + url);
            // tel: links open the dialer. Returning true stops the web view from trying to load
            // them itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error replaces the page with the bundled error.html asset.
            view.loadUrl("file:///android_asset/error.html");
        }
    }

    /**
     * Only the extras are filled, and the Intent has no target component. The empty title means
     * initialize skips setting the action-bar title and leaves coupon mode off.
     */
    @Override
    public Intent makeDrillIntent(String idInJson) {
        Log.i("park", "makeDrillIntent: id ==" + idInJson);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, idInJson);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs before the web view is destroyed. The install reference is cleared
        // last.
        mWebView.destroy();
        if (install == this) {
            install = null;
        }
    }


    /**
     * 添加分享按钮
     *
     * @param enabled true for update, false for remove
     */
    private void updateShareButton(boolean enabled) {
        // The share button appears only when the page allows sharing and a share was requested;
        // otherwise the right view is cleared.
        if (shareEnabled && enabled) {
            TextView textView = new TextView(this);
            textView.setText("分享");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            getXTActionBar().setRightView(textView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                    // Community and user are set only when present. When there is no page title,
                    // title and content both fall back to the literal "null". The shared link is
                    // the launch URL field, not the page currently shown.
                    shareEntity.setTitle(!TextUtils.isEmpty(pageTitle) ? pageTitle : "null");
                    shareEntity.setContent(!TextUtils.isEmpty(pageTitle) ? pageTitle : "null");
                    Log.i(TAG, "onClick: localTitle=" + pageTitle);
                    ShareHelper.share(BrowserWebViewActivity3.this, shareEntity,
                            0, url);
                }
            });
        } else {
            getXTActionBar().clearRightView();
        }
    }


    /**
     * 请求获取支付链接
     *
     * @param requestEntity 支付请求参数
     */
    void requestPayment(ParkingFreeRequest requestEntity) {
        String message = "加载中";
        // Every path through the callback removes this dialog, whether the server succeeds or
        // fails.
        showProgressDialog(message);

        GSonRequest.Callback<ParkingFreeResponse> requestCallback = new GSonRequest
                .Callback<ParkingFreeResponse>() {
            @Override
            public void onResponse(ParkingFreeResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            /**
             * handle the response
             * @param response PaymentResponse
             */
            public void handleResponse(final ParkingFreeResponse response) {
                removeProgressDialog();
                if (response != null) {
                    String jsonString = response.getPayurl();
                    String orderid = response.getOrderid();
                    // This local orderno is the server's value and is stored only for WeChat. The
                    // success dialog uses the field set from the page instead.
                    String orderno = response.getOrderno();

                    if ("alipay".equals(response.getPaytype())) {//支付宝支付
                        // PayTask.pay blocks, so it runs on a new thread, and its result reaches
                        // the UI only through mHandler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(BrowserWebViewActivity3.this);
                                String result = alipay.pay(response.getPayurl(), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();

                    } else if ("wechat".equals(response.getPaytype())) {//微信支付
                        // For WeChat, payurl holds JSON whose fields are copied into PayReq, with
                        // the fixed package "Sign=WXPay". Any paytype other than "alipay" or
                        // "wechat" does nothing once the progress dialog is gone.
                        Gson gson = new Gson();
                        PropertyMgmtFeePaymentPayurlRespEntity respEntity = gson.fromJson(jsonString, PropertyMgmtFeePaymentPayurlRespEntity.class);

                        PayReq req = new PayReq();

                        req.appId = appid;
                        req.partnerId = respEntity.getPartnerid();
                        req.prepayId = respEntity.getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = respEntity.getNoncestr();
                        req.timeStamp = respEntity.getTimestamp();
                        req.sign = respEntity.getSign();
                        msgApi.sendReq(req);
                        // These store the server order id, the order number, and this activity's
                        // name in AppConstants, using the setters as named.
                        AppConstants.setWxOrderId(orderid);
                        AppConstants.setCurrentCommunityId(orderno);//单号
                        AppConstants.setCurrentUserId("BrowserWebViewActivity3");//当前的界面

                    }
                }


            }
        };

        // performRequest runs the request built by ParkingFreeRequest2, which calls back into
        // requestCallback.
        performRequest(new ParkingFreeRequest2().requestParkingFree(this, requestEntity, requestCallback));

    }


    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(View v) {
        switch (v.getId()) {
            // At either end of the history, back and forward only show a Snackbar instead of
            // navigating.
            case R.id.button_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Snackbar.make(v, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_forward:
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                } else {
                    Snackbar.make(v, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_refresh:
                mWebView.reload();
                break;
            case R.id.button_home:
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                }
                break;
        }

    }


}
