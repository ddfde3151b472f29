/*
 * Shows a web page in a Tencent X5 web view and appends the current community and user ids to the
 * launch URL. A JavaScript bridge turns page messages into native actions: parking-fee payment
 * through Alipay or WeChat, sharing, a community-binding check and drill routing. The bridge
 * client also handles navigation and updates the action bar title and right-hand button after each
 * page loads. Alipay results come back from a worker thread through mHandler on the main thread,
 * where the success dialog shows the order fields stored by the last payment message. Upload
 * requests from the page wait in file-path callbacks until onActivityResult answers them with the
 * picked image.
 */
package com.tortenor.property.activities.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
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
import com.tortenor.property.base.JsBridgeWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ParkingFreeResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.ParkingFreeRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.f.parkingfree.ParkingFreeRequest2;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.stats.UriPathUtils;
import com.tortenor.property.views.X5WebView2;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通用网页浏览界面
 */
public class WebViewX5_2Activity extends XTActionBarActivity implements DrillTarget {
    // ========================================= 常量 =========================================
    private static final String EXTRA_TITLE = "title";
    /**
     * The URL extra is keyed "code"; makeIntent and makeDrillIntent write it and initialize reads
     * it, so all three must use this constant.
     */
    private static final String EXTRA_URL = "code";
    /**
     * The only Message.what value handleMessage acts on; the Alipay thread tags its result with
     * it.
     */
    private static final int SDK_PAY_FLAG = 1;

    public static final String TAG = WebViewX5_2Activity.class.getSimpleName();
    /**
     * URLs already sent through loadUrlInMainWebView. shouldOverrideUrlLoading loads a URL itself
     * only the first time it appears; the list is never cleared while the activity lives.
     */
    private List<String> loadedUrls = new ArrayList<>();

    // ================================= 控件 =========================================

    @Bind(R.id.button_back) ImageButton buttonBack;
    @Bind(R.id.button_forward) ImageButton buttonForward;
    @Bind(R.id.button_refresh) ImageButton buttonRefresh;
    @Bind(R.id.button_home) ImageButton buttonHome;
    /**
     * Bound from the layout by ButterKnife, then reassigned in initialize to a new X5WebView2
     * added to mWebContainer, so later calls reach the created instance.
     */
    @Bind(R.id.x5webview) X5WebView2 mWebView;
    /**
     * Holds the created web view; loadUrlInMainWebView empties it and adds the web view back.
     */
    private FrameLayout mWebContainer;



    /**
     * Static, so it is shared by every instance; set to the launch URL in initialize and updated
     * in onPageFinished on non-ticket pages of the coupon screen.
     */
    private static String lastLoadedUrl;
    public static String sharUrl;

    // ================================= 成员变量 =========================================

    public static WebViewX5_2Activity install;

    private String title; // 工具栏上显示的标题
    /**
     * Kept without the appended ids; onStart, the home button and the share action use this raw
     * value.
     */
    private String url;   // 加载的网页链接


    @Override
    public String setTag() {
        return "WebViewX5Activity";
    }

    // ================================= 方法 =========================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static install reference points at the newest created instance until onDestroy
        // clears it.
        install = this;
        // 1. 界面
        setXTContentView(R.layout.activity_browser_web_view_4);
        // Must follow setXTContentView, because initialize binds views and looks up web_container
        // in that layout.
        initialize();

        // The WeChat API object is registered with appid here and used later to send pay requests
        // in requestParkingFreePayment.
        msgApi = WXAPIFactory.createWXAPI(WebViewX5_2Activity.this, null);
        // 将该app注册到微信
        msgApi.registerApp(appid);
    }

    //ActionBar 左侧返回事件
    private void initActionBar() {
        // The back arrow walks web history first and finishes the activity only when there is no
        // earlier page.
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onBackPressed: ");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A launch URL containing the activity-home path enables the share-button logic in
        // onPageFinished and records an analytics event on every start.
        if (!TextUtils.isEmpty(url) && url.contains("/shopActivity/activityhome.html")) {
            isActivityHome = true;
            com.umeng.analytics.MobclickAgent.onEvent(this, "celebrate");
        }
    }

    /**
     * 再次加载当前的页面
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading fetches the page again whenever the user returns from another activity.
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this instance, so an older instance finishing does
        // not wipe a newer one's reference.
        if (install == this) {
            install = null;
        }
        //在activity中调用WebView.destroy()来销毁WebView警告:请勿在WebView调用了destory()之后再访问WebView
        if (mWebView != null) {
            // Clients are detached first so no callbacks reach this activity while the view is
            // torn down; blank content and cleared history drop the old page before destroy.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            mWebView.destroy();
            mWebView = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {


        //       1. ButterKnife
        ButterKnife.bind(this);

        //       2. 从Intent中读取数据
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        couponUseId = getIntent().getStringExtra(EXTRA_COUPON_USE_ID);
        // lastLoadedUrl starts as the raw launch URL.
        lastLoadedUrl = url;

        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }
        mWebContainer = (FrameLayout) findViewById(R.id.web_container);

        // The web view is built in code and fills the container in both directions.
        mWebView = new X5WebView2(this, null);
        mWebContainer.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mWebView.getSettings();
        // The X5 extension can be null, so the scroll-bar setting is applied only when it exists.
        IX5WebViewExtension ix5 = mWebView.getX5WebViewExtension();
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }

        //       3. WebView
        UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
        CommunityToken curCommunity = RedSunApplication.getInstance().getCurrentCommunity();
        // Ids are kept in fields so the expired-coupon URL can be built later; either one is null
        // when no community or user is current.
        communityId = curCommunity != null ? curCommunity.getCommunityId() : null;
        userId = userInfo != null ? userInfo.getUid() : null;
        // 在这里拼上社区以及用户的ID，而不是在使用的地方去拼
        String pageUrl = url;
        // Both a user and a community are needed before ids are appended. For example, with
        // community 12 and user 34, "/page" becomes "/page?community_id=12&user_id=34" and
        // "/page?a=1" becomes "/page?a=1&community_id=12&user_id=34".
        if (userInfo != null && curCommunity != null) {
            if (url.contains("?")) {
                pageUrl = String.format("%s&community_id=%s&user_id=%s", url, communityId, userId);
            } else {
                pageUrl = String.format("%s?community_id=%s&user_id=%s", url, communityId, userId);
            }
        }
        mWebView.loadUrl(pageUrl);
        // The bridge client handles page messages and navigation; the chrome client handles upload
        // requests.
        ActivityBridgeClient webViewClient = new ActivityBridgeClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new FileChooserChromeClient());
        // On the screen titled MY_TICKET, the right action-bar view is a "失效券" label. Tapping it
        // loads the expired-coupon list with community, user and store ids; the store id comes
        // from the mycoupon_useid extra and is null when absent.
        if (MY_TICKET.equals(title)) {
            getXTActionBar().removeRightView();
            TextView requestCode = new TextView(this);
            requestCode.setText("失效券");
            requestCode.setTextColor(Color.WHITE);
            requestCode.setGravity(Gravity.CENTER);
            getXTActionBar().setRightView(requestCode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String myLoseEfficacyUrl = String.format("%s?community_id=%s&user_id=%s&store_id=%s", ApiConfig.myLoseEfficacyCouponUrl, communityId, userId, couponUseId);
                    mWebView.loadUrl(myLoseEfficacyUrl);
                }
            });
        }

    }


    /**
     * The default handler passed to super ignores messages. Only the handler named
     * "jsToMobileCallBack" acts, and it dispatches on the JSON "method" value.
     */
    class ActivityBridgeClient extends JsBridgeWebViewClient {

        public ActivityBridgeClient(WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsMessage jsMessage) {

                }
            });
            enableLogging();
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object data, JsMessage jsMessage) {

                    try {
                        // Order fields are reset on every message, so the success dialog reflects
                        // only the most recent "8888" call.
                        orderno = "";
                        totalmoney = "";
                        try {


                        // data is turned into a string and parsed as JSON. Messages without
                        // "method" are ignored, and parse errors or missing keys are logged by the
                        // inner catch.
                        JSONObject json = new JSONObject(String.valueOf(data));
                        if (json.has("method")) {
                            //  你的json中是否有method字段
                            String method = json.getString("method");
                            Log.i("方法参数", method);
                            // "8888" reads the payment fields and starts the parking payment
                            // request. If any key is missing, getString throws and no request is
                            // sent.
                            if ("8888".equals(method)) {
                                String payType = json.getString("paytype");
                                String orderdesc = json.getString("orderdesc");
                                orderno = json.getString("orderno");
                                totalmoney = json.getString("totalmoney");
                                ParkingFreeRequest request = new ParkingFreeRequest(payType, orderdesc, orderno, totalmoney);
                                requestParkingFreePayment(request);
                            } else if ("8899".equals(method)) {    //分享功能
                                String title = json.getString("title");
                                String subtitle = json.getString("subtitle");
                                String url = json.getString("url");
                                ShareEntity shareEntity = new ShareEntity();
                                shareEntity.setId("");
                                CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
                                if (currentCommunity != null) {
                                    shareEntity.setCommunity(currentCommunity.getCommunityId());
                                }
                                if (currentUser != null) {
                                    shareEntity.setPostId(currentUser.getUid());
                                }
                                shareEntity.setContent(subtitle);
                                shareEntity.setTitle(title);
                                ShareHelper.share(WebViewX5_2Activity.this, shareEntity,ShareHelper.TYPE_USER_COMMUNITY_ALT,url);
                            }else if ("8898".equals(method)) {    //判断社区绑定
                                // "8898" opens BindCommunityActivity only when isBoundValidate is
                                // "1" and the current community's getAvatarUrl() returns "N".
                                String validate = json.getString("isBoundValidate");
                                if ("1".equals(validate)) {
                                    CommunityToken curCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                    if(curCommunity!=null&& "N".equals(curCommunity.getAvatarUrl())){
                                        startActivity(new Intent(WebViewX5_2Activity.this,BindCommunityActivity.class));
                                    }
                                }
                            }else if ("8999".equals(method)) {    //显示分享按钮
                                    // "8999" sets shareSucceeded, which onPageFinished on the
                                    // activity home page reads to show the share button.
                                    Toast.makeText(WebViewX5_2Activity.this,"分享",Toast.LENGTH_SHORT).show();
                                shareSucceeded = true;
                            }
                            else {
                                // Any other method passes the raw data to DrillRouter and clears
                                // the share flag.
                                DrillRouter.openDrillFromJson(WebViewX5_2Activity.this, data);
                                shareSucceeded = false;
                            }

                        }
                        } catch (Exception e) {
                            Log.e("111",e.getMessage(), e);
                        }
                    } catch (Exception e) {
                        Log.e("222",e.getMessage(), e);
                    }


                }
            });

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page title is kept for the share text and shown in the action bar when it is not
            // empty.
            pageTitle = view.getTitle();
            Log.i(TAG, "onPageFinished: " + pageTitle);

            if (!TextUtils.isEmpty(pageTitle)) {
                getXTActionBar().setTitleText(view.getTitle());
            }
            // On the coupon screen, the expired-coupon button is shown only while the URL contains
            // ApiConfig.MY_TICKET; on other pages it is removed and lastLoadedUrl is updated.
            if (MY_TICKET.equals(title)) {
                if (url != null && url.contains(ApiConfig.MY_TICKET)) {
                    TextView requestCode = new TextView(WebViewX5_2Activity.this);
                    requestCode.setText("失效券");
                    requestCode.setTextColor(Color.WHITE);
                    requestCode.setGravity(Gravity.CENTER);
                    getXTActionBar().replaceRightView(requestCode, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String myLoseEfficacyUrl = String.format("%s?community_id=%s&user_id=%s&store_id=%s", ApiConfig.myLoseEfficacyCouponUrl, communityId, userId, couponUseId);
                            mWebView.loadUrl(myLoseEfficacyUrl);
                        }
                    });
                } else {
                    getXTActionBar().removeRightView();
                    lastLoadedUrl = url;
                }
            } else {
                // On the activity home page, the share button depends on a "8999" message received
                // before the page finished. The flag is reset afterwards, so each page must send
                // it again. Other screens drop the right view.
                if (isActivityHome) {
                    refreshShareAction(shareSucceeded);
                    shareSucceeded = false;
                } else {
                    getXTActionBar().removeRightView();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("nav", "shouldOverrideUrlLoading: " + url);
            // tel: links open the dialer, and returning true keeps the web view from loading them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                // The first time URL X is requested, it is loaded by loadUrlInMainWebView,
                // recorded, and true is returned. A later request for X goes to the base client's
                // decision.
                if (!loadedUrls.contains(url)) {
                    loadUrlInMainWebView(url);
                    loadedUrls.add(url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            return true;
        }

    }



    /**
     * 打开上传文件选择器
     *
     */
    private void openImageChooser() {
        // Opens an image picker for every upload request, whatever accept type the page asked for.
        // The result returns to onActivityResult under FILE_CHOOSER_REQUEST_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), WebViewX5_2Activity.FILE_CHOOSER_REQUEST_CODE);
    }




    /**
     * 创建拍照的Intent
     *
     * @return
     */
    private Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stores the target Uri in cameraImageUri so the captured photo's location is known after
        // the camera returns.
        cameraImageUri = createCameraImageUri();
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        return intent;
    }

    /**
     * 获取拍照生成的图片路径的Uri
     *
     * @return
     */
    private Uri createCameraImageUri() {
        Uri imageUri = null;
        String path = getCameraImagePath();
        File file = new File(path);
        // Below Android N a file Uri is used. From N on, a FileProvider content Uri with this
        // authority is used, because exposing file Uris to other apps throws there. If that lookup
        // fails, null is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(file);
        } else {
            try {
                imageUri = FileProvider.getUriForFile(this, "com.tortenor.property.fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageUri;
    }

    /**
     * 获取拍照生成的图片的存放路径
     *
     * @return
     */
    private String getCameraImagePath() {
        // The photo path is DCIM/MaiXin/send_new_image.jpg. mkdirs creates the folder when needed,
        // and the fixed name means each new photo replaces the last one.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(path.getAbsolutePath() + File.separator + "MaiXin");
        file.mkdirs();
        String name = "send_new_image.jpg";
        return file.getAbsolutePath() + File.separator + name;
    }

    private void answerFileChooser(Uri result) {
        // The pending callback is answered and then cleared: the array form from
        // onShowFileChooser, the single-Uri form from openFileChooser. Each request gets at most
        // one reply, and null means nothing was picked.
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallbacks = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    public void update(Uri[] cameraImageUri) {
        // Expects a non-empty array. Pending callbacks are answered only when its first element is
        // non-null; otherwise they stay pending.
        if (filePathCallbacks != null && cameraImageUri[0] != null) {
            filePathCallbacks.onReceiveValue(cameraImageUri);
            filePathCallbacks = null;
        }
        if (filePathCallback != null && cameraImageUri[0] != null) {
            filePathCallback.onReceiveValue(cameraImageUri[0]);
            filePathCallback = null;
        }
    }

    private Intent createChooserIntent(final Intent... intents) {
        final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The given intents become the chooser's initial options, shown under the title 选择图片来源.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooser;
    }

    /**
     * onActivityResult ignores every other request code.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * Single-Uri upload callback from openFileChooser; a new request overwrites an unanswered one.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array upload callback from onShowFileChooser; holds at most one pending request.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    public class FileChooserChromeClient extends WebChromeClient {
        /**
         * Each openFileChooser overload stores its single-Uri callback and opens the image picker,
         * ignoring accept type and capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            filePathCallbacks = uploadMsg;
            openImageChooser();
            return true;
        }
    }

    private Uri cameraImageUri;

    private static final String EXTRA_COUPON_USE_ID = "mycoupon_useid";
    /**
     * When the launch title equals this value, the coupon-screen button logic in initialize and
     * onPageFinished is turned on.
     */
    public static final String MY_TICKET = "我的卡券";
    private String couponUseId;

    /**
     * Set in onStart when the launch URL is the activity home page.
     */
    private boolean isActivityHome;
    private String pageTitle;
    /**
     * Set by a "8999" bridge message and consumed in onPageFinished.
     */
    private boolean shareSucceeded;
    private ShareEntity shareEntity;
    private String communityId;
    private String userId;
    /**
     * 启动网页界面的Intent。
     *
     * @param context 参数：Context
     * @param title   参数：Activity界面上的标题
     * @param url     参数：网页链接地址
     * @return Intent
     */
    public static Intent makeIntent(Context context, String title, String url) {
        // Only the title and URL extras are set, so couponUseId stays null unless the caller adds
        // mycoupon_useid.
        Intent intent = new Intent(context, WebViewX5_2Activity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public Intent makeDrillIntent(String url) {
        Log.i("park", "makeDrillIntent: id ==" + url);
        // The intent sets no component; it carries only an empty title and the given URL under the
        // shared extra keys.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    private void refreshShareAction(boolean shareSucceeded) {
        // The button shows only when both flags are true. A tap builds a ShareEntity from the
        // current community, user and pageTitle (the literal "null" when the title is empty) and
        // shares the raw launch url with type 0.
        if (isActivityHome && shareSucceeded) {
            TextView requestCode = new TextView(this);
            requestCode.setText("分享");
            requestCode.setTextColor(Color.WHITE);
            requestCode.setGravity(Gravity.CENTER);
            getXTActionBar().replaceRightView(requestCode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
                    UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
                    shareEntity = new ShareEntity();
                    shareEntity.setId("");
                    if (community != null) {
                        shareEntity.setCommunity(community.getCommunityId());
                    }
                    if (user != null) {
                        shareEntity.setPostId(user.getUid());
                    }
                    shareEntity.setTitle(!TextUtils.isEmpty(pageTitle) ? pageTitle : "null");
                    shareEntity.setContent(!TextUtils.isEmpty(pageTitle) ? pageTitle : "null");
                    Log.i(TAG, "onClick: localTitle=" + pageTitle);
                    ShareHelper.share(WebViewX5_2Activity.this, shareEntity,0,url);
                }
            });
        } else {
            getXTActionBar().removeRightView();
        }
    }

    private void loadUrlInMainWebView(String url) {
        // After loading, the container is emptied and the web view added back, so the web view is
        // the container's only child.
        mWebView.loadUrl(url);
        mWebContainer.removeAllViews();
        mWebContainer.addView(mWebView);
    }

    private String orderno;
    private String totalmoney;

    /**
     * This field is created while the activity is constructed on the main thread, so the callback
     * runs there, where dialogs and toasts are allowed. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    public Handler mHandler = new Handler (new Handler.Callback(){


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the Alipay result string. 4000, 6001 and 6002 each map to
                    // their own prompt string, and any other status shows a generic error.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String s = payResult.getResultStatus();

                    Log.i("支付宝返回的code::::",s);
                    // resultStatus 为9000或8000时视为支付成功
                    if ("9000".equals(s) || "8000".equals(s)) {
                        showPaySuccessDialog();

                    } else if ("4000".equals(s)) {
                        showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                    } else if ("6001".equals(s)) {
                        showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                    } else if ("6002".equals(s)) {
                        showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                    } else {
                        showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * 支付成功的对话框
     */
    private void showPaySuccessDialog() {
        // The dialog cannot be cancelled, so the user must press confirm, which also finishes the
        // activity. The order number and amount come from the last "8888" message.
        new AlertDialog.Builder(this)
                .setTitle("支付成功")
                .setCancelable(false)
                .setMessage("订单号：" + orderno + "\n" + "支付金额：" + totalmoney)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                        finish();
                    }
                })
                .create().show();


    }
    //停车缴费支付
    void requestParkingFreePayment(final ParkingFreeRequest request) {
        // The progress dialog stays up until the success or error path removes it.
        showProgressDialog("加载中");
        ParkingFreeRequest2 requestApi = new ParkingFreeRequest2();
        performRequest(requestApi.requestParkingFree(this, request, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object response) {
                handleResponse((ParkingFreeResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            public void handleResponse(final ParkingFreeResponse response) {
                removeProgressDialog();
                if (response != null) {
                    String strPayUrl = response.getPayurl();
                    String orderid = response.getOrderid();
                    // This local orderno hides the field, so the dialog still shows the value the
                    // page sent. Along with the order id, it is passed to AppConstants after the
                    // WeChat request is sent.
                    String orderno = response.getOrderno();
                    final String payType = response.getPaytype();
                    if ("alipay".equals(payType)) {
                        // PayTask.pay blocks, so it runs on a new thread. Its result string is
                        // posted to mHandler with SDK_PAY_FLAG for handling on the main thread.
                        Runnable payRunnable = new Runnable() {  //这里是支付宝的线程

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(WebViewX5_2Activity.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(response.getPayurl(), true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if ("wechat".equals(payType)) {
                        Gson gson = new Gson();
                        // For WeChat, payurl holds JSON with partner id, prepay id, nonce,
                        // timestamp and sign. These are copied into a PayReq with the fixed
                        // package value "Sign=WXPay" and sent through the msgApi registered in
                        // onCreate.
                        PropertyMgmtFeePaymentPayurlRespEntity entity = gson.fromJson(strPayUrl, PropertyMgmtFeePaymentPayurlRespEntity.class);

                        PayReq req = new PayReq();
                        req.appId = appid;
                        req.partnerId = entity.getPartnerid();
                        req.prepayId = entity.getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = entity.getNoncestr();
                        req.timeStamp = entity.getTimestamp();
                        req.sign = entity.getSign();
                        msgApi.sendReq(req);

                        AppConstants.setWxOrderId(orderid);
                        AppConstants.setCurrentCommunityId(orderno);
                        AppConstants.setCurrentUserId("WebViewX5Activity");
                    }
                }
            }
        }));
    }

    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(View view) {
        // Back and forward show a snackbar at either end of history. Home reloads the raw launch
        // URL, which has no appended ids.
        switch (view.getId()) {
            case R.id.button_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Snackbar.make(view, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_forward:
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                } else {
                    Snackbar.make(view, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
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

    public  static final String appid ="YOUR_WECHAT_APP_ID";
  private  IWXAPI msgApi;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择图片上传
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            // Only the image-picker request is handled here; any other result is ignored after
            // super.
            return;
        }
        // A cancelled pick or missing data yields null, and the page's request is then answered
        // with nothing.
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (result == null) {
            answerFileChooser(null);
        } else {
            // The picked content Uri is resolved to a file path and rewrapped as a file Uri. An
            // empty path is answered as a cancel.
            String photoFile = UriPathUtils.getPath(this, result);
            if (TextUtils.isEmpty(photoFile)) {
                answerFileChooser(null);
            } else {
                result = Uri.fromFile(new File(photoFile));
                // From Lollipop on, the array callback is answered; on older versions, the
                // single-Uri callback is answered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    filePathCallbacks.onReceiveValue(new Uri[]{result});
                } else {
                    filePathCallback.onReceiveValue(result);
                }
                filePathCallback = null;
            }
        }


    }

}
