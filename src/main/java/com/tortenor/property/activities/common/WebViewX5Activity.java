/*
 * Shows a page in an X5 web view with back, forward, refresh and home buttons. The start URL gets
 * the user and community ids added, or, when the encrypt extra is "1", it waits for encrypted user
 * data and carries that instead. PageWebViewClient keeps the action bar title and right-hand
 * button in step with each finished page and opens new URLs itself. It also answers the page's
 * jsToMobileCallBack messages by starting a parking payment, a share, the community-binding screen
 * or a drill route. Alipay results come back through mHandler. Image uploads flow from
 * FileChooserChromeClient through the chooser to onActivityResult.
 */
package com.tortenor.property.activities.common;

import android.annotation.SuppressLint;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api2.encrypt.EncryptFactory;
import com.tortenor.property.f.parkingfree.ParkingFreeRequest2;
import com.tortenor.property.base.JsBridgeWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.EncryptResponse;
import com.tortenor.property.entities.ParkingFreeResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.EncryptRequest;
import com.tortenor.property.entities.request.ParkingFreeRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.stats.UrlParser;
import com.tortenor.property.views.X5WebView;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a DrillTarget through makeDrillIntent, which puts the drill id under the same URL extra
 * that initialize reads.
 */
public class WebViewX5Activity extends XTActionBarActivity implements DrillTarget {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to that instance, so a
     * newer instance keeps its reference if an older one is destroyed later.
     */
    public static WebViewX5Activity install;
    private static final String SUBCODE_KEY = "subcode";
    private static final String ENCRYPT_KEY = "isencrypt";
    private static final String SHARE_KEY = "isshare";
    /**
     * Request code linking openImageChooser's startActivityForResult to the upload branch in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE_CHOOSER = 10000;
    public static final String TAG = WebViewX5Activity.class.getSimpleName();
    private static final String EXTRA_TITLE = "title";
    /**
     * The page URL travels under the key "code". makeIntent, makeDrillIntent and initialize must
     * all use this constant.
     */
    private static final String EXTRA_URL = "code";
    private static final String COUPON_USE_ID_KEY = "mycoupon_useid";
    /**
     * Compared with the launching title to enable the expired-coupon button in initialize and
     * onPageFinished.
     */
    public static final String MY_TICKET = "我的卡券";
    @Bind(R.id.button_back)
    ImageButton buttonBack;
    @Bind(R.id.button_forward)
    ImageButton buttonForward;
    @Bind(R.id.button_home)
    ImageButton buttonHome;
    private String url;
    private String title;
    private Uri cameraImageUri;
    /**
     * Callback from the single-Uri openFileChooser overloads. update clears it once it has
     * received a value.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, which expects an array of Uris. update clears it after
     * delivery.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * URLs already loaded by shouldOverrideUrlLoading through loadUrlInContainer. Only the first
     * visit to a URL is loaded this way; repeats go to the base client. Nothing in this class
     * removes entries.
     */
    private List<String> loadedUrls;
    private FrameLayout mWebContainer;
    @Bind(R.id.button_refresh)
    ImageButton buttonRefresh;
    @Bind(R.id.x5webview)
    X5WebView mWebView;
    /**
     * Static, so it is shared across instances. initShareButton sets it to the start URL and
     * onPageFinished to each finished page. The subcode-less share button shares it.
     */
    private static String currentPageUrl;
    private String couponStoreId;
    private String isEncrypt;
    private EncryptFactory encryptApi;
    private ArrayList<String> houseIds;
    private String communityId;
    private String mobile;
    private String userId;
    private String userNickname;
    /**
     * Revids of the user's houses in the current community only. These are sent as roomIds in the
     * encrypt request.
     */
    private JSONArray houseIdArray;
    /**
     * Indexes 0 to 3 are used by requestEncryptedPage, so this order must match the marker checks
     * there.
     */
    private String[] viewTypes;
    private String isShare;
    private ShareEntity shareEntity;
    private String subcode;
    private String pageTitle;
    /**
     * Set in onStart when the start URL is the activity home page. It decides whether
     * onPageFinished rebuilds the share button.
     */
    private boolean isActivityPage;
    /**
     * Set by the page's 8999 message and cleared by any other method value. onPageFinished
     * consumes it and resets it to false.
     */
    private boolean shareEnabled;
    public static final String appid = "YOUR_WECHAT_APP_ID";
    private IWXAPI msgApi;
    /**
     * The what value under which the Alipay thread posts its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order number and amount from the last 8888 message, shown by showPaySuccessDialog. Every
     * bridge message first resets both to empty strings.
     */
    private String orderno;
    private String totalmoney;

    public WebViewX5Activity() {

        // Collections are created here so initialize and the encrypt request can fill and read
        // them without null checks.
        this.loadedUrls = new ArrayList();
        this.houseIds = new ArrayList();
        this.houseIdArray = new JSONArray();
        this.viewTypes = new String[]{"face", "open-door", "inviter", "month-card"};
    }

    public String setTag() {
        return "WebViewX5Activity";
    }

    /**
     * 支付结果通知
     **/
    public Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler uses the looper of the thread that created the activity. The Alipay worker
        // thread posts here so the dialog and toasts run on that thread.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the string returned by PayTask.pay; PayResult reads the status
                    // from it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Log.i("支付宝返回的code::::", resultStatus);
                    // 判断resultStatus 为9000或8000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        showPaySuccessDialog();

                    } else {
                        // The other known statuses each map to their own string resource. Any
                        // status not listed, including null, gets the generic toast.
                        if (TextUtils.equals(resultStatus, "4000")) {
                            showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                        } else {
                            showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }


    });


    /**
     * 支付成功弹窗
     */
    private void showPaySuccessDialog() {
        // The dialog cannot be cancelled, so its only exit is the confirm button, which also
        // finishes the activity. orderno and totalmoney must be non-null because String.concat
        // throws on null; the 8888 path sets both before paying.
        new AlertDialog.Builder(this)
                .setTitle("支付成功")
                .setCancelable(false)
                .setMessage("订单号：".concat(orderno).concat("\n")
                        .concat("支付金额：".concat(totalmoney)))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }


    /**
     * initialize must run before initShareButton, which copies the url that initialize reads from
     * the intent. msgApi must exist before the wechat payment branch calls sendReq.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        install=this;
        this.setXTContentView(R.layout.activity_browser_web_view_3);
        this.initialize();
        initShareButton();
        msgApi= WXAPIFactory.createWXAPI(this,null);
        msgApi.registerApp(appid);
    }

    protected void onStart() {
        super.onStart();
        // Only the activity home page counts. Since onStart runs on every return to the screen,
        // the celebrate click is reported each time.
        if (!TextUtils.isEmpty(url) && url.contains("/shopActivity/activityhome.html")) {
            isActivityPage = true;
            ClickReporter.reportModuleClick(this, "celebrate", null, null);
        }
    }

    protected void onRestart() {
        super.onRestart();

    }

    protected void onDestroy() {
        super.onDestroy();
        // Clear the static reference only if it still points here; a newer instance may already
        // have replaced it.
        if (install == this) {
            install = null;
        }
        if (this.mWebView != null) {
            // The clients are detached before the blank load, so that load and clearHistory
            // trigger no callbacks into this activity. destroy then releases the view.
            this.mWebView.setWebViewClient(null);
            this.mWebView.setWebChromeClient(null);
            this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();
            this.mWebView.destroy();
            this.mWebView = null;

        }

    }

    /**
     * Butter Knife binds the buttons first. The web view it binds is then replaced by one created
     * in code, so every later call goes to the new view.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initialize() {
        //初始化butterKnive
        ButterKnife.bind(this);
        this.title = this.getIntent().getStringExtra(EXTRA_TITLE);
        this.url = this.getIntent().getStringExtra(EXTRA_URL);
        couponStoreId = getIntent().getStringExtra(COUPON_USE_ID_KEY);
        isEncrypt = getIntent().getStringExtra(ENCRYPT_KEY);
        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }
        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        //动态添加 X5WebView
        mWebView = new X5WebView(this, null);
        // The new web view fills web_container, which loadUrlInContainer later clears and refills
        // with this same view.
        mWebContainer.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Pages send their bridge messages from JavaScript, so this must stay enabled for
        // jsToMobileCallBack to receive anything.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // App cache is switched off above, so this size and path matter only if it is turned on
        // again.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。 大视图模式

        webSettings.setLoadWithOverviewMode(true);

        //滚动条不淡出
        IX5WebViewExtension webViewExtension = mWebView.getX5WebViewExtension();
        // getX5WebViewExtension can return null, so the scrollbar setting is applied only when an
        // extension exists.
        if (webViewExtension != null) {
            webViewExtension.setScrollBarFadingEnabled(false);
        }

        // User and community come from the application singleton. communityId stays null when no
        // community is selected, and then no house is added to houseIdArray.
        UserInfoEntity userEntity = RedSunApplication.getInstance().getCurrentUser();
        CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
        communityId = community != null ? community.getCommunityId() : null;
        userId = userEntity.getUid();
        userNickname = userEntity.getNickname();
        mobile = userEntity.getPhone();
        List<UserInfoEntity.Houses> house = RedSunApplication.getInstance().getCurrentUser().getHouses();
        String houseIdStr = "";
        // Blank revids (null, empty or a single space) are skipped. For example, houses with
        // revids A in the current community and B in another give houseIdStr "A,B," and
        // houseIdArray ["A"].
        if (house != null && house.size() > 0) {
            for (UserInfoEntity.Houses entity : house) {
                if (!TextUtils.isEmpty(entity.getRevid()) && !" ".equals(entity.getRevid())) {
                    houseIdStr = houseIdStr.concat(entity.getRevid()).concat(",");
                    houseIds.add(houseIdStr);
                    if (communityId != null && communityId.equals(entity.getCommunityid())) {
                        houseIdArray.put(entity.getRevid());
                    }
                }
            }
        }
        if (houseIdStr.length() > 0) {
            houseIdStr.substring(0, houseIdStr.length() - 1);
        }
        String url_new_after = null;

        // With no URL, the bundled error page loads. With the encrypt flag "1", loading waits for
        // requestEncryptedPage's response. Otherwise the ids are appended; for example,
        // page.html?a=1 with community 7 and user 9 becomes
        // page.html?a=1&community_id=7&user_id=9.
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("file:///android_asset/error.html");
        } else if ("1".equals(isEncrypt)) {
            requestEncryptedPage();
        } else {
            // Parameters are added only when both user and community exist; otherwise the URL
            // loads unchanged.
            if (userEntity != null && community != null) {
                if (url.contains("?")) {
                    url_new_after = String.format("%s&community_id=%s&user_id=%s", url, communityId, userId);
                } else {
                    url_new_after = String.format("%s?community_id=%s&user_id=%s", url, communityId, userId);
                }
            } else {
                url_new_after = url;
            }
            mWebView.loadUrl(url_new_after);
        }
        // PageWebViewClient handles navigation, page-finished updates and bridge messages.
        // FileChooserChromeClient handles upload requests.
        JsBridgeWebViewClient pageWebViewClient = WebViewX5Activity.this.new PageWebViewClient(this.mWebView);
        pageWebViewClient.enableLogging();
        this.mWebView.setWebViewClient(pageWebViewClient);
        this.mWebView.setWebChromeClient(new WebViewX5Activity.FileChooserChromeClient());

        // For the ticket title, the right button loads the expired-coupon list for the current
        // community, user and store. onPageFinished later rebuilds or clears this button for each
        // page.
        if (MY_TICKET.equals(title)) {
            getXTActionBar().clearRightView();
            TextView textView = new TextView(this);
            textView.setText("失效券");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            getXTActionBar().setRightView(textView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String loseEfficacyContent_URL = String.format("%s?community_id=%s&user_id=%s&store_id=%s", ApiConfig.myLoseEfficacyCouponUrl, communityId, userId, couponStoreId);
                    mWebView.loadUrl(loseEfficacyContent_URL);
                }
            });
        }

    }



    private void initShareButton() {
        // Seeds the static currentPageUrl with the start URL; onPageFinished overwrites it for
        // each loaded page.
        currentPageUrl = url;
        isShare = getIntent().getStringExtra(SHARE_KEY);
        subcode = getIntent().getStringExtra(SUBCODE_KEY);
        // The share extra "1" adds a right button. Without a subcode it is labelled as a share;
        // with one, its label is the URL's subtitle parameter, or empty if parsing yields nothing.
        // With a subcode, a click only logs.
        if ("1".equals(isShare)) {

            TextView textView = new TextView(this);
            if (TextUtils.isEmpty(subcode)) {
                textView.setText("分享");
            } else {
                UrlParser.ParsedUrl parsedUrl = UrlParser.parseUrl(url);
                if (parsedUrl != null && parsedUrl.params != null) {
                    textView.setText(parsedUrl.params.get("subtitle"));
                }
            }
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            getXTActionBar().clearRightView();
            getXTActionBar().setRightView(textView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: ===================点击");
                    if (TextUtils.isEmpty(subcode)) {
                        shareEntity = new ShareEntity();
                        shareEntity.setId("");
                        CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                        UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
                        if (currentCommunity != null) {
                            shareEntity.setCommunity(currentCommunity.getCommunityId());
                        }
                        if (currentUser != null) {
                            shareEntity.setPostId(currentUser.getUid());
                        }
                        // A missing page title becomes the literal text "null" in both the share
                        // title and the content.
                        shareEntity.setTitle(TextUtils.isEmpty(pageTitle) ? "null" : pageTitle);
                        shareEntity.setContent(TextUtils.isEmpty(pageTitle) ? "null" : pageTitle);
                        Log.i(TAG, "onClick: localTitle=" + pageTitle);
                        // Shares currentPageUrl, so the link is whichever page finished loading
                        // last, not the start URL.
                        ShareHelper.share(WebViewX5Activity.this, shareEntity, 0, currentPageUrl);
                    }
                }
            });

        }

    }


    /**
     * The chooser offers the image picker plus a camera intent that writes to cameraImageUri. The
     * result returns to onActivityResult under REQUEST_IMAGE_CHOOSER.
     */
    private void openImageChooser() {
        Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
        pickIntent.addCategory("android.intent.category.OPENABLE");
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent camIntent = this.createCameraIntent();
        Intent chooserIntent = this.createChooserIntent(new Intent[]{camIntent});
        chooserIntent.putExtra("android.intent.extra.INTENT", pickIntent);
        this.startActivityForResult(Intent.createChooser(chooserIntent, "Image Chooser"), REQUEST_IMAGE_CHOOSER);
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Each time the chooser opens, cameraImageUri is overwritten. onActivityResult falls back
        // to it when the result has no data.
        this.cameraImageUri = this.createImageUri();
        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra("output", this.cameraImageUri);
        return cameraIntent;
    }

    private Uri createImageUri() {
        Uri imageUri = null;

        String imgPath = this.createImageFilePath();
        File file = new File(imgPath);

        // From API 24, file Uris cannot be handed to other apps, so a FileProvider content Uri is
        // used. Its authority must match the app's declared provider. If getUriForFile throws, the
        // method returns null.
        boolean supportUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (supportUri) {
            try {
                imageUri = FileProvider.getUriForFile(this, "com.tortenor.property.fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    private String createImageFilePath() {
        // The path is always the same file in a MaiXin folder under public DCIM, so each new
        // capture replaces the last one.
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = new File(dcimFile.getAbsolutePath() + File.separator + "MaiXin");
        image.mkdirs();
        return image.getAbsolutePath() + File.separator + "send_new_image.jpg";
    }


    /**
     * Delivers to whichever callback is waiting and clears it so it is not answered twice. A null
     * first element leaves both pending. uris must have at least one element.
     */
    public void update(Uri[] uris) {
        if (this.uploadMessageAboveL != null && uris[0] != null) {
            this.uploadMessageAboveL.onReceiveValue(uris);
            this.uploadMessageAboveL = null;
        }

        if (this.uploadMessage != null && uris[0] != null) {
            this.uploadMessage.onReceiveValue(uris[0]);
            this.uploadMessage = null;
        }

    }

    private Intent createChooserIntent(Intent... intents) {
        // INITIAL_INTENTS lists the camera intent alongside the picker that openImageChooser puts
        // under EXTRA_INTENT.
        Intent chooser = new Intent("android.intent.action.CHOOSER");
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
        chooser.putExtra("android.intent.extra.TITLE", "选择图片来源");
        return chooser;
    }

    /**
     * Sets only the title and URL. Without the encrypt, share, subcode or coupon extras, the page
     * loads with plain id parameters and no share button.
     */
    public static Intent makeIntent(final Context context, final String title, final String url) {
        final Intent intent = new Intent(context, WebViewX5Activity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * The intent names no component. The drill id becomes the page URL, and the empty title leaves
     * the action bar title untouched in initialize.
     */
    public Intent makeDrillIntent(final String id) {
        Log.i("park", "makeDrillIntent: id ==" + id);
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, id);
        return intent;
    }

    private void updateShareAction(final boolean isShared) {
        // A share button is added only on the activity home page and only when the page asked for
        // it; otherwise the right side is cleared. This button shares the start URL, not
        // currentPageUrl.
        if (this.isActivityPage && isShared) {
            final TextView textView = new TextView(this);
            textView.setText("分享");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            this.getXTActionBar().addRightViewWithListener(textView, new View.OnClickListener() {
                public void onClick(final View v) {
                    shareEntity = new ShareEntity();
                    shareEntity.setId("");
                    CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                    UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
                    if (currentCommunity != null) {
                        shareEntity.setCommunity(currentCommunity.getCommunityId());
                    }
                    if (currentUser != null) {
                        shareEntity.setPostId(currentUser.getUid());
                    }
                    shareEntity.setTitle(TextUtils.isEmpty(pageTitle) ? "null" : pageTitle);
                    shareEntity.setContent(TextUtils.isEmpty(pageTitle) ? "null" : pageTitle);
                    Log.i(TAG, "onClick: localTitle=" + pageTitle);
                    ShareHelper.share(WebViewX5Activity.this, shareEntity, 0, url);
                }
            });
        } else {
            this.getXTActionBar().clearRightView();
        }
    }

    /**
     * Reattaches the same web view as the container's only child, removing any other view placed
     * there.
     */
    private void loadUrlInContainer(final String url) {
        mWebView.loadUrl(url);
        mWebContainer.removeAllViews();
        mWebContainer.addView(mWebView);
    }

    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.button_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Snackbar.make(view, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                }
                return;
            case R.id.button_forward:
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                } else {
                    Snackbar.make(view, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
                }
                return;
            case R.id.button_refresh:
                mWebView.reload();
                return;
            case R.id.button_home:
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                }

                return;
            default:

        }
    }

    /**
     * 停车无忧 支付宝/微信交易
     */
    void requestParkingFreePay(ParkingFreeRequest parkingFreeRequest) {
        // The progress dialog is removed in both the success and error callbacks.
        showProgressDialog("加载中");

        performRequest(new ParkingFreeRequest2().requestParkingFree(this, parkingFreeRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ParkingFreeResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                removeProgressDialog();
                showErrorMsg(volleyError);
            }

            public void handleResponse(final ParkingFreeResponse parkingResponse) {
                removeProgressDialog();
                if (parkingResponse != null) {
                    final String payurl = parkingResponse.getPayurl();
                    String orderid = parkingResponse.getOrderid();
                    final String orderno = parkingResponse.getOrderno();


                    // paytype selects the channel. Any value other than alipay or wechat just
                    // removes the dialog.
                    if ("alipay".equals(parkingResponse.getPaytype())) {
                        // PayTask.pay blocks until the payment flow ends, so it runs on a new
                        // thread and hands its result string to mHandler.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(WebViewX5Activity.this);
                                String result = alipay.pay(parkingResponse.getPayurl(), true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if ("wechat".equals(parkingResponse.getPaytype())) {
                        //将json转成对象
                        PropertyMgmtFeePaymentPayurlRespEntity entity = new Gson().fromJson(payurl, PropertyMgmtFeePaymentPayurlRespEntity.class);

                        //微信支付
                        PayReq req = new PayReq();
                        // For WeChat, payurl holds JSON with the signed order fields, which Gson
                        // maps and which are copied into the PayReq along with the fixed package
                        // value.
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


    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On success, a result with data is a picked image; with no data, the camera's
        // cameraImageUri is used. On any other result code, each waiting callback receives null,
        // whatever the request code.
        if (resultCode == RESULT_OK) {
            if (this.uploadMessage != null || this.uploadMessageAboveL != null) {
                if (requestCode == REQUEST_IMAGE_CHOOSER) {
                    Uri result;
                    if (intent != null && intent.getData() != null) {
                        result = intent.getData();
                        this.update(new Uri[]{result});
                    } else {
                        result = this.cameraImageUri;
                        this.update(new Uri[]{result});
                    }
                }
            }
        } else {
            if (this.uploadMessage != null) {
                this.uploadMessage.onReceiveValue((Uri) null);
            }

            if (this.uploadMessageAboveL != null) {
                this.uploadMessageAboveL.onReceiveValue((Uri[]) null);
            }
        }
    }

    private void requestEncryptedPage() {
        // The encrypt factory is created on first use and kept for later calls.
        if (this.encryptApi == null) {
            this.encryptApi = new EncryptFactory();
        }

        String view = "";
        // The first matching marker decides the view. face and open-door need the view= prefix,
        // while inviter and month-card match anywhere in the URL. A URL containing view=open-door
        // sends "open-door"; a URL with none of the markers sends an empty view.
        if (!TextUtils.isEmpty(this.url)) {
            if (this.url.contains("view=face")) {
                view = this.viewTypes[0];
            } else if (this.url.contains("view=open-door")) {
                view = this.viewTypes[1];
            } else if (this.url.contains("inviter")) {
                view = this.viewTypes[2];
            } else if (this.url.contains("month-card")) {
                view = this.viewTypes[3];
            }
        }

        JSONObject result = new JSONObject();
        // A JSONException is only logged, and the request still goes out with the fields already
        // added.
        try {
            result.put("mdUserId", this.userId);
            result.put("userName", this.userNickname);
            result.put("mobile", this.mobile);
            result.put("roomIds", this.houseIdArray);
            result.put("view", view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON object is sent as one string inside EncryptRequest.
        EncryptRequest info = new EncryptRequest(String.valueOf(result));
        performRequest(this.encryptApi.makeEncryptRequest(this, info, new Response.Listener() {
            public void onResponse(Object response) {
                handleResponse((EncryptResponse) response);
            }

            public void handleResponse(EncryptResponse response) {
                // resData is URL-encoded as UTF-8 and appended as encryptedData, using & or ?
                // depending on whether the URL already has a query. An empty response shows a
                // toast and loads nothing.
                if (response != null && response.getResData() != null) {
                    String resData = response.getResData();
                    if (WebViewX5Activity.this.url.contains("?")) {
                        try {
                            Log.i(TAG, "url接口 =: " + WebViewX5Activity.this.url);
                            WebViewX5Activity.this.mWebView.loadUrl(String.format("%s&encryptedData=%s", WebViewX5Activity.this.url, URLEncoder.encode(resData, "UTF-8")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.i(TAG, "url接口 =: " + WebViewX5Activity.this.url);
                            WebViewX5Activity.this.mWebView.loadUrl(String.format("%s?encryptedData=%s", WebViewX5Activity.this.url, URLEncoder.encode(resData, "UTF-8")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(WebViewX5Activity.this, "获取数据为空!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            // On error, only a message is shown and the web view stays without a page.
            public void onErrorResponse(VolleyError error) {
                WebViewX5Activity.this.showErrorMsg(error);
            }
        }));
    }

    /**
     * Each entry point stores its callback on the activity and opens the image chooser. The three
     * openFileChooser overloads fill uploadMessage, and onShowFileChooser fills
     * uploadMessageAboveL.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        public FileChooserChromeClient() {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            WebViewX5Activity.this.uploadMessage = uploadMsg;
            WebViewX5Activity.this.openImageChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            WebViewX5Activity.this.uploadMessage = uploadMsg;
            WebViewX5Activity.this.openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            WebViewX5Activity.this.uploadMessage = uploadMsg;
            WebViewX5Activity.this.openImageChooser();
        }

        /**
         * Returning true takes over the request, so filePathCallback is answered later by update
         * or onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            WebViewX5Activity.this.uploadMessageAboveL = filePathCallback;
            WebViewX5Activity.this.openImageChooser();
            return true;
        }
    }

    class PageWebViewClient extends JsBridgeWebViewClient {
        public PageWebViewClient(WebView webView) {
            // The default handler ignores messages; only jsToMobileCallBack does any work.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsMessage message) {

                }
            });
            this.enableLogging();
            registerHandler("jsToMobileCallBack", new JsHandler() {

                @Override
                public void handle(Object data, JsMessage message) {
                    try {
                        // Reset on every message so a non-payment message leaves no earlier order
                        // behind.
                        orderno="";
                        totalmoney="";
                        try {
                            // data is turned into a string and parsed as JSON. A message without a
                            // method key is ignored. Bad JSON or a missing field throws inside
                            // this block and is only logged.
                            JSONObject obj =new JSONObject(String.valueOf(data));
                            if(obj.has("method")){
                                String interfaceName=obj.getString("method");
                                Log.i("方法参数",interfaceName);
                                // 8888 starts a parking payment with paytype, orderdesc, orderno
                                // and totalmoney. orderno and totalmoney stay in the fields for
                                // the success dialog.
                                if("8888".equals(interfaceName)){
                                    String paytype=obj.getString("paytype");
                                    String orderdesc=obj.getString("orderdesc");
                                    orderno=obj.getString("orderno");
                                    totalmoney=obj.getString("totalmoney");

                                    ParkingFreeRequest parkingFreeRequest=new ParkingFreeRequest(paytype,
                                            orderdesc,
                                            orderno,
                                            totalmoney
                                    );
                                    requestParkingFreePay(parkingFreeRequest);
                                }else if("8899".equals(interfaceName)){
                                    /**分享界面*/
                                    String title1=obj.getString("title");
                                    // 8899 shares the title, subtitle and url supplied by the
                                    // page, tagged with the current community and user when they
                                    // exist.
                                    String content1=obj.getString("subtitle");
                                    String url1=obj.getString("url");
                                    ShareEntity shareEntity=new ShareEntity();
                                    shareEntity.setId("");
                                    CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                    UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
                                    if (currentCommunity != null) {
                                        shareEntity.setCommunity(currentCommunity.getCommunityId());
                                    }
                                    if (currentUser != null) {
                                        shareEntity.setPostId(currentUser.getUid());
                                    }
                                    shareEntity.setContent(content1);
                                    shareEntity.setTitle(title1);
                                    ShareHelper.share(WebViewX5Activity.this,shareEntity,ShareHelper.TYPE_USER_COMMUNITY_ALT,url1);
                                }else if("8898".equals(interfaceName)){
                                    /*未绑定小区时跳转到绑定页面*/
                                    String isBoundValidate=obj.getString("isBoundValidate");
                                    // 8898 opens BindCommunityActivity only when isBoundValidate
                                    // is "1" and the current community's getAvatarUrl returns "N".
                                    if("1".equals(isBoundValidate)){
                                        CommunityToken entity=RedSunApplication.getInstance().getCurrentCommunity();
                                        if(entity!=null&&"N".equals(entity.getAvatarUrl())){
                                            startActivity(new Intent(WebViewX5Activity.this, BindCommunityActivity.class));
                                        }
                                    }
                                }else if("8999".equals(interfaceName)){

                                    /**分享按钮*/
                                    Toast.makeText(WebViewX5Activity.this,"分享",Toast.LENGTH_SHORT).show();
                                    // 8999 only sets the flag. The share button appears at the
                                    // next onPageFinished, and only on the activity page.
                                    shareEnabled = true;
                                }
                                else{
                                    // Any other method passes the raw data to DrillRouter and
                                    // turns sharing off.
                                    DrillRouter.openDrillFromJson(WebViewX5Activity.this, data);
                                    shareEnabled = false;
                                }

                            }

                        }catch (Exception e){
                            Log.e("111",e.getMessage(),e);
                        }

                    } catch (Exception e) {
                        Log.e("222",e.getMessage(),e);
                    }
                }

            });
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // The title and URL recorded here feed the share buttons. An empty title leaves the
            // action bar title unchanged.
            pageTitle = webView.getTitle();
            currentPageUrl = url;
            Log.i(TAG, "onPageFinished: " + pageTitle);

            if (!TextUtils.isEmpty(pageTitle)) {
                getXTActionBar().setTitleText(webView.getTitle());
            }
            // On the ticket screen, the expired-coupon button shows only on pages whose URL
            // contains ApiConfig.MY_TICKET and is cleared elsewhere.
            if (MY_TICKET.equals(WebViewX5Activity.this.title)) {
                if (url != null && url.contains(ApiConfig.MY_TICKET)) {
                    TextView textView = new TextView(WebViewX5Activity.this);
                    textView.setText("失效券");
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    getXTActionBar().clearRightView();
                    getXTActionBar().addRightViewWithListener(textView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String loseEfficacyContent_URL = String.format("%s?community_id=%s&user_id=%s&store_id=%s", ApiConfig.myLoseEfficacyCouponUrl, communityId, userId, couponStoreId);
                            mWebView.loadUrl(loseEfficacyContent_URL);
                        }
                    });
                } else {
                    getXTActionBar().clearRightView();
                }
            } else {
                // On the activity page, shareEnabled is used once and reset, so each page must
                // request sharing again. Pages opened without the share extra get the right side
                // cleared; with it, the button from initShareButton stays.
                if (isActivityPage) {
                    updateShareAction(shareEnabled);
                    shareEnabled = false;
                } else if (!"1".equals(isShare)) {
                    getXTActionBar().clearRightView();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // tel links open the dialer. A URL seen for the first time is loaded by the activity
            // and recorded. Both cases return true, so the web view does not load the URL itself.
            // A second tap on the same link goes to JsBridgeWebViewClient instead.
            boolean result = true;
            Log.i("zxj", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("tel:")) {
                final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                WebViewX5Activity.this.startActivity(intent);
            } else if (!WebViewX5Activity.this.loadedUrls.contains(url)) {
                WebViewX5Activity.this.loadUrlInContainer(url);
                WebViewX5Activity.this.loadedUrls.add(url);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

    }
}
