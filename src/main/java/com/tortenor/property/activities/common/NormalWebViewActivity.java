/*
 * Hosts a WebView that loads a URL taken from the launching intent, with the current user's token,
 * community id, user id and joined house revids appended as query parameters. Pages call back
 * through a JS bridge handler that reads a method code from a JSON message and then either starts
 * a parking payment, opens a share, sends the user to bind a community, enables sharing, or passes
 * the message to DrillRouter. A parking payment first goes to the server, and the response's
 * paytype picks either the Alipay SDK on a worker thread, whose result comes back through
 * mHandler, or a WeChat PayReq. File inputs on the page open a gallery-or-camera chooser, and
 * onActivityResult hands the picked or captured URI to whichever pending ValueCallback is set.
 */
package com.tortenor.property.activities.common;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tortenor.property.activities.repairthird.RepairHistoryThirdActivity;
import com.tortenor.property.base.BaseWebViewClient;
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
import com.tortenor.property.f.parkingfree.ParkingFreeRequest2;
import com.tortenor.property.stats.ShareHelper;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class NormalWebViewActivity extends XTActionBarActivity implements DrillTarget {
    public static final String TAG = NormalWebViewActivity.class.getSimpleName();
    /**
     * makeDrillIntent stores the URL under this key, and onCreate reads it back with the same key.
     */
    private static final String EXTRA_URL = "code";
    private static final String EXTRA_TITLE = "title";
    /**
     * onActivityResult checks this code on success, so only the image chooser's result reaches the
     * file callbacks.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 10000;

    @Bind(R.id.web_container)
    FrameLayout webContainer;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.button_back)
    ImageButton buttonBack;
    @Bind(R.id.button_forward)
    ImageButton buttonForward;
    @Bind(R.id.button_refresh)
    ImageButton buttonRefresh;
    @Bind(R.id.button_home)
    ImageButton buttonHome;
    @Bind(R.id.bottom_view)
    LinearLayout bottomView;
    @Bind(R.id.main)
    LinearLayout main;

    /**
     * Each WebChromeClient hook sets one of these two: the openFileChooser overloads set the
     * single-URI form, and onShowFileChooser sets the array form. Each one is nulled right after
     * it receives a value, so the WebView is answered once per request.
     */
    private ValueCallback<Uri> fileChooserCallback;
    private ValueCallback<Uri[]> fileChooserCallbackAboveL;

    /**
     * Output URI handed to the camera. It is kept here because a capture comes back with a null
     * data intent, so onActivityResult sends this URI in its place.
     */
    private Uri cameraImageUri;

    private File tempImageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/"
            + SystemClock.currentThreadTimeMillis() + ".jpg");

    private String testPageUrl;
    private String userId;
    private String communityId;
    private IWXAPI msgApi;

    public static final String appid = "YOUR_WECHAT_APP_ID";   // 微信应用的APPID
    private String url;
    /**
     * Written by the bridge: method 8999 sets it to true, and the DrillRouter fallback sets it to
     * false.
     */
    private boolean shareEnabled;
    public static final String MY_TICKET = "我的卡券";
    /**
     * Both fields are reset to empty at the start of every bridge message and filled by method
     * 8888. showPaySuccessDialog concatenates them, so they must never be null.
     */
    private String orderno;  //订单号
    private String totalmoney;//金额

    /**
     * Value of Message.what that the Alipay worker thread posts and mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;        // 支付宝

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_webview_repair);
        ButterKnife.bind(this);//绑定

        // An empty or missing title leaves the action bar's default title in place.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        Log.i(TAG, "onCreate: url = " + url);

        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }

        // Created and registered at startup so that the WeChat branch of submitParkingFreePayment
        // can send its PayReq through msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(appid);

        assert webview != null;
        WebSettings webSettings = webview.getSettings();
        // Wide viewport together with overview mode scales pages out to fit the screen width.
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 设置此属性，可任意比例缩放
        webSettings.setJavaScriptEnabled(true); // 设置是否允许执行js
        webSettings.setBlockNetworkImage(false); // 设置是否加载图片
        webSettings.setAllowFileAccess(true); // 设置是否允许访问file协议
        // 设置是否支持屏幕缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // 设置是否支持多窗口
        webSettings.setSupportMultipleWindows(false);
        // 设置Application Caches
        webSettings.setAppCacheEnabled(true);
        // 设置是否开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // Enable JavaScript and GeoLocation
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // On API 21 and above, the default setting blocks HTTP subresources on HTTPS pages.
        // Compatibility mode lets some of them load.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

            // The bridge client is installed before the first loadUrl, so the handlers registered
            // in its constructor exist by the time the page runs.
            JsBridgeWebViewClient client = new JsBridgeWebViewClient(webview);
            client.enableLogging();

            webview.setWebViewClient(client);

            // The openFileChooser overloads carry no @Override and are matched by signature on
            // older WebViews. Every hook stores its callback and then opens the same image
            // chooser.
            webview.setWebChromeClient(new WebChromeClient() {

                // For Android 3.0-
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    fileChooserCallback = uploadMsg;
                    openImageChooser();
                }

                // For Android 3.0+
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    fileChooserCallback = uploadMsg;
                    openImageChooser();
                }

                //For Android 4.1
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    fileChooserCallback = uploadMsg;
                    openImageChooser();
                }

                // For Android 5.0+
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams){
                    // Returning true commits the app to calling filePathCallback later.
                    // onActivityResult does so with a URI, or with null on cancel, so the WebView
                    // can open another chooser afterwards.
                    fileChooserCallbackAboveL = filePathCallback;
                    openImageChooser();

                    return true;
                }


            });

            testPageUrl="http://203.0.113.10:8081/admin/test.jsp";

            // The current user and the current community are dereferenced without null checks, so
            // a logged-in user with a selected community is a precondition of this screen.
            UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
            String token = user.getToken();
            CommunityToken  communityToken = RedSunApplication.getInstance().getCurrentCommunity();
            communityId = communityToken.getCommunityId();
            userId = user.getUid();
            // join the house revids, comma separated
            String revid = "";
            List<UserInfoEntity.Houses> houseList = RedSunApplication.getInstance().getCurrentUser().getHouses();
            if (houseList != null && houseList.size() > 0) {

                // Skips revids that are empty or a single space. Example: houses with revids "a",
                // " ", "b" build "a,b,", and the trim below turns that into "a,b".
                for (UserInfoEntity.Houses houses : houseList) {
                    if (!TextUtils.isEmpty(houses.getRevid()) && !" ".equals(houses.getRevid())) {
                        revid = revid.concat(houses.getRevid()).concat(",");
                    }
                }
            }
            if (revid.length() > 0) {
                revid = revid.substring(0, revid.length() - 1);
            }
            Log.i(TAG, "onCreate: revid" + revid);
            // An empty URL loads the bundled error page. bindListener then also skips the history
            // icon, because it tests the same field.
            if(TextUtils.isEmpty(url) ) {
                webview.loadUrl("file:///android_asset/error.html");
            } else {
                if (url.contains("?")) {
                    webview.loadUrl(String.format("%s&token=%s&community_id=%s&user_id=%s&revid=%s", url, token, communityId, userId, revid));
                } else {
                    webview.loadUrl(String.format("%s?token=%s&community_id=%s&user_id=%s&revid=%s", url, token, communityId, userId, revid));
                }
            }
            bindListener();
    }


    /**
     * Passes a no-op default handler to the base class. All page-to-app traffic this screen acts
     * on comes through the named "jsToMobileCallBack" handler registered below.
     */
    class JsBridgeWebViewClient extends BaseWebViewClient {
        public JsBridgeWebViewClient(WebView webView) {
            super(webView, new BaseWebViewClient.JsHandler() {
                @Override
                public void handle(Object data, BaseWebViewClient.JsResponder response) {
                }
            });
            enableLogging();
            registerHandler("jsToMobileCallBack",new BaseWebViewClient.JsHandler() {
                @Override
                public void handle(Object data, BaseWebViewClient.JsResponder response) {
                    try{
                        orderno="";
                        totalmoney="";
                        try {

                            // The message is turned into text with String.valueOf and then parsed
                            // as a JSON object. Messages without a "method" key do nothing at all,
                            // not even the DrillRouter fallback.
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            if(jsonObject.has("method")){
                                String method = jsonObject.getString("method");
                                Log.i("方法参数",method);
                                //点击了停车缴费页面—缴费按钮
                                if("8888".equals(method)){
                                    // getString throws when any of the four keys is missing. The
                                    // inner catch logs that, and no payment request is sent.
                                    String paytype = jsonObject.getString("paytype");
                                    String orderdesc=jsonObject.getString("orderdesc");
                                    orderno=jsonObject.getString("orderno");
                                    totalmoney=jsonObject.getString("totalmoney");

                                    ParkingFreeRequest parkingFreeRequest=new ParkingFreeRequest(paytype,orderdesc,orderno,totalmoney);
                                    submitParkingFreePayment(parkingFreeRequest);
                                }else if("8899".equals(method)){
                                    // Builds the share from the message's title, subtitle and url.
                                    // The community id and post id come from the current session,
                                    // and the id is left empty.
                                    String title = jsonObject.getString("title");
                                    String content = jsonObject.getString("subtitle");
                                    String url = jsonObject.getString("url");

                                    ShareEntity shareEntity = new ShareEntity();
                                    shareEntity.setId("");
                                    shareEntity.setCommunity(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId());
                                    shareEntity.setPostId(RedSunApplication.getInstance().getCurrentUser().getUid());
                                    shareEntity.setContent(content);
                                    shareEntity.setTitle(title);
                                    ShareHelper.share(NormalWebViewActivity.this, shareEntity, ShareHelper.TYPE_USER_COMMUNITY_ALT, url);
                                } else if ("8898".equals(method)) {
                                    // Opens BindCommunityActivity only when isBoundValidate is "1"
                                    // and the current community reports "N" from getIsBounded. Any
                                    // other combination does nothing.
                                    String isBoundValidate = jsonObject.getString("isBoundValidate");
                                    if ("1".equals(isBoundValidate)) {
                                        CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();
                                        if (communityToken != null && "N".equals(communityToken.getIsBounded())) {
                                            NormalWebViewActivity.this.startActivity(new Intent(NormalWebViewActivity.this, BindCommunityActivity.class));
                                        }
                                    }
                                } else if ("8999".equals(method)) {
                                    Toast.makeText(NormalWebViewActivity.this, "分享", Toast.LENGTH_SHORT).show();
                                    shareEnabled = true;
                                }

                                else{
                                    // Every other method code hands the raw message to DrillRouter
                                    // and turns sharing off.
                                    DrillRouter.openDrillFromJson(NormalWebViewActivity.this, data);
                                    shareEnabled = false;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("111", e.getMessage(), e);
                        }
                    }catch (Exception e){
                        Log.e("222", e.getMessage(), e);
                    }
                }
            });
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            Log.i("dev", "shouldOverrideUrlLoading: " + url);

            // tel: links open the dialer with the number filled in; ACTION_DIAL places no call.
            // Returning true keeps the WebView from trying to load the link. Every other URL
            // defers to the base client.
            if (url.startsWith("tel:")) {
                result = true;
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                NormalWebViewActivity.this.startActivity(intent);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

    private void bindListener(){
        // The history icon appears only when the intent URL contains "platform=2". The check uses
        // the URL as received, before onCreate appended any parameters.
        if (!TextUtils.isEmpty(url) && url.contains("platform=2")) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_history);
            getXTActionBar().addActionView(imageView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NormalWebViewActivity.this, RepairHistoryThirdActivity.class);
                    List<UserInfoEntity.Houses> houses = RedSunApplication.getInstance().getCurrentUser().getHouses();
                    // With no houses, the click does nothing. Otherwise the first house's id is
                    // passed as "house_id".
                    if (houses == null || houses.isEmpty()) {
                        return;
                    }
                    String lastHouseId = houses.get(0).getHouseid();
                    Log.i(TAG, "onClick: lastHouseId" + lastHouseId);
                    intent.putExtra("house_id", lastHouseId);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clients are detached first so late callbacks do not reach this finishing activity. The
        // page is blanked and history cleared before destroy, and the field is nulled so later
        // null checks see the view as gone.
        if (webview != null) {
            webview.setWebViewClient(null);
            webview.setWebChromeClient(null);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * The chooser's initial option is the camera capture, and its main intent is a gallery
     * GET_CONTENT for images. Building the camera intent also sets cameraImageUri, which
     * onActivityResult needs when the camera returns no data.
     */
    private void openImageChooser() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        Intent cameraIntent = createCameraIntentWithUri();

        Intent fileChooserIntent = createChooserIntent(cameraIntent);
        fileChooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        startActivityForResult(Intent.createChooser(fileChooserIntent, "Image Chooser"), REQUEST_CODE_CHOOSE_IMAGE);
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooserIntent;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        return cameraIntent;
    }

    /**
     * Every call replaces cameraImageUri. Because the path is fixed, each capture overwrites the
     * same file.
     */
    private Intent createCameraIntentWithUri() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageUri = getCameraImageUri();
        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        return cameraIntent;
    }

    private Uri getCameraImageUri() {
        String filePath = getCameraImagePath();
        File file = new File(filePath);
        Uri fileUri = null;
        //适配7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                fileUri = FileProvider.getUriForFile(this, "com.tortenor.property.fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else  {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    private String getCameraImagePath() {
        // The image is written to a fixed file name in a subfolder of the public DCIM directory.
        // mkdirs returns false when the folder already exists, which is harmless here because the
        // result is ignored.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File imageDir = new File(file.getAbsolutePath() + File.separator + "MaiXin");
        imageDir.mkdirs();
        String filePath = imageDir.getAbsolutePath() + File.separator + "send_new_image.jpg";
        return filePath;
    }


    /**
     * Answers whichever callback is pending. The array form receives null when the first entry is
     * null, which the WebView treats as a cancel; the single form receives the first entry itself.
     * Example: {null} gives null to the array callback.
     */
    public void update(Uri[] results) {
        if (fileChooserCallbackAboveL != null) {
            fileChooserCallbackAboveL.onReceiveValue(results[0] != null ? results : null);
            fileChooserCallbackAboveL = null;
        }

        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(results[0]);
            fileChooserCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the result is ignored when nothing is pending or the request code is not the
        // chooser's. A null data intent means the camera wrote to EXTRA_OUTPUT, so the remembered
        // cameraImageUri is sent.
        if (resultCode == RESULT_OK) {
            if ((fileChooserCallback == null) && (fileChooserCallbackAboveL == null)) return;
            if (requestCode != REQUEST_CODE_CHOOSE_IMAGE) return;

            if (data == null) {
                // no data returned: the photo was taken with the camera
                Uri[] uris = {cameraImageUri};
                update(uris);
            } else{
                // deal with the data from onActivityResult

                Uri[] uris = {data.getData()};
                update(uris);
            }
        }
        else {
            // cancel
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }

            if (fileChooserCallbackAboveL != null) {
                fileChooserCallbackAboveL.onReceiveValue(null);
                fileChooserCallbackAboveL = null;
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE_IMAGE || fileChooserCallbackAboveL == null) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};

                Log.i(TAG, "onActivityResultAboveL: "+results.toString());

            }
        }
        fileChooserCallbackAboveL.onReceiveValue(results);
        fileChooserCallbackAboveL = null;
    }



    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, url);//url
        return intent;
    }

    @OnClick({R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home})
    public void onClick(View view) {
        // Back and forward show a snackbar instead of navigating when there is no history in that
        // direction. Home reloads the original intent URL, without the token, community, user and
        // revid parameters that onCreate added.
        switch (view.getId()) {
            case R.id.button_back: {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    Snackbar.make(view, "已经是第一页", Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.button_forward: {
                if (webview.canGoForward()) {
                    webview.goForward();
                } else {
                    Snackbar.make(view, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.button_refresh: {
                webview.reload();
                break;
            }
            case R.id.button_home: {
                if (!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                }
                break;

            }
        }
    }
    //======================================================加载js调本地相关事件方法 start=============================================================================



    /**
     * 调用服务端停车缴费接口
     * @param parkingFreeRequest
     */
    void submitParkingFreePayment(ParkingFreeRequest parkingFreeRequest) {
        // The progress dialog is removed in both the success and the error callback, so every path
        // dismisses it.
        showProgressDialog("加载中");

        performRequest(
                new ParkingFreeRequest2().requestParkingFree(
                        this,
                        parkingFreeRequest,
                        new GSonRequest.Callback<ParkingFreeResponse>() {
                            @Override
                            public void onResponse(ParkingFreeResponse response) {
                                removeProgressDialog();
                                final ParkingFreeResponse parkingFreeResponse = response;
                                if (parkingFreeResponse!=null) {
                                    String payurl=parkingFreeResponse.getPayurl();
                                    String orderid=parkingFreeResponse.getOrderid();
                                    String orderno=parkingFreeResponse.getOrderno();
                                    // The paytype of the server response picks the SDK. Any value
                                    // other than "alipay" or "wechat" does nothing after the
                                    // dialog closes.
                                    if ("alipay".equals(parkingFreeResponse.getPaytype())) {
                                        // PayTask.pay blocks, so it runs on a new thread. Its raw
                                        // result string is posted to mHandler, which handles it on
                                        // the thread that created the activity.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(NormalWebViewActivity.this);
                                                String result = alipay.pay(parkingFreeResponse.getPayurl(), true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        new Thread(payRunnable).start();
                                    } else if ("wechat".equals(parkingFreeResponse.getPaytype())) {
                                        // For WeChat, payurl holds a JSON object whose fields are
                                        // copied into the PayReq, with packageValue fixed to
                                        // "Sign=WXPay".
                                        PropertyMgmtFeePaymentPayurlRespEntity weixinmsg = new Gson().fromJson(payurl, PropertyMgmtFeePaymentPayurlRespEntity.class);

                                        PayReq req = new PayReq();
                                        //apk 微信开放平台的APPID
                                        req.appId               = "YOUR_WECHAT_APP_ID";
                                        req.partnerId           = weixinmsg.getPartnerid();
                                        req.prepayId            = weixinmsg.getPrepayid();
                                        req.packageValue       = "Sign=WXPay";
                                        req.nonceStr            = weixinmsg.getNoncestr();
                                        req.timeStamp           = weixinmsg.getTimestamp();
                                        req.sign                = weixinmsg.getSign();

                                        msgApi.sendReq(req);
                                        // Stores the server's orderid and order number through
                                        // AppConstants setters right after the request is sent.
                                        AppConstants.setWxOrderId(orderid);
                                        AppConstants.setCurrentCommunityId(orderno);
                                        AppConstants.setCurrentUserId("BrowserWebViewActivity3");

                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                showErrorMsg(error);
                            }
                        }));

    }

    /**
     * Only SDK_PAY_FLAG is handled. The result string is parsed by PayResult, and its status picks
     * the outcome: "9000" or "8000" shows the success dialog; "4000", "6001" and "6002" each toast
     * a different string resource; anything else toasts a generic error. Returning false leaves
     * the message to the handler's own handleMessage.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    Log.i("支付宝返回的code::::",resultInfo);

                    if (TextUtils.equals(resultInfo, "9000")||TextUtils.equals(resultInfo, "8000")) {
                        showPaySuccessDialog();
                    } else if(TextUtils.equals(resultInfo, "4000")){
                        showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                    } else if(TextUtils.equals(resultInfo, "6001")){
                        showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                    } else if(TextUtils.equals(resultInfo, "6002")){
                        showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                    } else{
                        // 支付宝支付出问题
                        showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 显示支付成功后的对话框
     */

    private void showPaySuccessDialog() {
        // The dialog cannot be cancelled, so the user must press confirm, which dismisses it and
        // finishes the activity. The text uses the order number and amount from the bridge
        // message, not the server response. Example: "A1" and "5.00" give "订单号：A1\n支付金额：5.00".
        new AlertDialog.Builder(this)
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
                .create()
                .show();
    }



//======================================================加载js调本地相关事件方法 end===============================================================================

}
