/*
 * Hosts a shop site in an X5 WebView. On create it posts the current user's id and phone, with an
 * MD5 signature, to the shop's login URL, and the user then browses with back steps through the
 * page history. Pages on the shop host can start WeChat payments through a JavaScript bridge named
 * RedSun, which builds a PayReq from the page's JSON and stores the caller's phone and token in
 * AppConstants. The URL recorded by onPageStarted is volatile so a bridge call on another thread
 * sees the latest page. finish loads the shop's logout page before closing.
 */
package com.tortenor.property.activities.jingdong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.views.X5WebView;
import com.google.gson.Gson;
import com.dalretec.miaodou.sdk.common.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class JingdongWebViewActivity extends XTActionBarActivity {

    private static final String TAG = "JingdongWebViewActivity";
    private FrameLayout mWebContainer;
    private X5WebView mWebView;
    private MyWebViewClient mWebViewClient;
    private volatile String mPageUrl;//当前页面地址，onPageStarted 时记下

    //====微信支付===
    private IWXAPI msgApi;
    /**
     * Used both to register with the WeChat API in onCreate and as PayReq.appId in wechatPay, so
     * both uses read this one value.
     */
    private String appId = "YOUR_WECHAT_APP_ID"; // AppId填入自己后台关联的appid


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_webview_jd);

        initActionBar();
        // initView starts the login POST, so the current user must already be set in the
        // application when this activity is created.
        initView();

        //注册appid
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // wechatPay uses this same instance to check that WeChat is installed and to send the
        // request.
        msgApi.registerApp(appId);

        //开启硬件加速
        try {
            // Build.VERSION.SDK is a string, hence the parse; any failure is swallowed by the
            // empty catch and leaves the window flags unchanged. FLAG_HARDWARE_ACCELERATED exists
            // from API 11 on.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would still return the first Intent and processExtraData would
        // read the old URL extra.
        setIntent(intent);//必须要调用这句
        processExtraData();//获自己自定义的处理逻辑
    }

    /**
     * Loads the URL extra only when the activity is reused through onNewIntent; an empty or
     * missing extra leaves the current page in place. onCreate does not call this, so a URL extra
     * on the first launch is not loaded.
     */
    private void processExtraData() {
        String toUrl = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(toUrl)) {
            Log.d(TAG, "toUrl======" + toUrl);
            mWebView.loadUrl(toUrl);
        }
    }


    private void initActionBar() {

        getXTActionBar().setTitleText("京东精选");
        getXTActionBar().showLeftView();
        ImageView menuImg = new ImageView(this);
        menuImg.setImageResource(R.drawable.ic_action_discard_dark);

        // The right icon closes the activity outright, through the overridden finish and its
        // logout load.
        getXTActionBar().setRightView(menuImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JingdongWebViewActivity.this.finish();
            }
        });

        getXTActionBar().getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left view and the hardware back key follow the same rule: step back through
                // page history, and leave only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        // The WebView is built in code and added to the container at full size rather than
        // inflated from the layout.
        mWebView = new X5WebView(this, null);
        mWebContainer.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //处理手机和js交互
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "RedSun");

        // This client records each starting URL in mPageUrl, which the RedSun bridge registered
        // above checks before it pays.
        mWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);
        // Loading starts only after settings, bridge and client are in place, so the login
        // response already goes through MyWebViewClient.
        loadWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Example: uid 7 and phone 555 give "id=7&name=555&phone=555&token=" plus the fixed token
     * before hashing. Its MD5 result, lowercased, becomes sign. The POST body carries the same
     * three fields plus sign, encoded in the platform default charset. A null current user throws
     * here.
     */
    private void loadWebView() {
        UserInfoEntity mUserInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        String sign = String.format("id=%1$s&name=%2$s&phone=%3$s&token=YOUR_SIGN_TOKEN",
                mUserInfoEntity.getUid(),
                mUserInfoEntity.getPhone(),
                mUserInfoEntity.getPhone());
        sign = Md5Util.md5_encrypt(sign).toLowerCase();
        String POST = String.format("id=%1$s&name=%2$s&phone=%3$s&sign=%4$s",
                mUserInfoEntity.getUid(),
                mUserInfoEntity.getPhone(),
                mUserInfoEntity.getPhone(),
                sign);
        mWebView.postUrl("http://shop.example/mobile/index.php?act=login&op=login", POST.getBytes());

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only requests the logout load and finishes at once; onDestroy then destroys the WebView, so
     * nothing here waits for the logout to complete. The back key reaches this through the default
     * back handling when there is no history.
     */
    @Override
    public void finish() {
        if (mWebView != null) {
            mWebView.loadUrl("http://shop.example/wap/tmpl/logout.html");
            Log.d(TAG, "mWebView.loadurl退出接口");
        }
        super.finish();
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String code = payResult.getResultStatus();
                    Log.i("支付宝返回的code:", code);// 9000 表示支付成功。
                    // Codes 9000 and 8000 both show the success toast; 4000, 6001 and 6002 each
                    // pick their own prompt string; any other code gets the unknown-error toast.
                    if ("9000".equals(code) || "8000".equals(code)) {
                        showToast("支付成功!", Toast.LENGTH_LONG);
                    } else if ("4000".equals(code)) {
                        showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                    } else if ("6001".equals(code)) {
                        showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                    } else if ("6002".equals(code)) {
                        showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                    } else {
                        showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    //======webview自定义===================================================================================================

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
            webView.getSettings().setJavaScriptEnabled(true);
            // mPageUrl follows the latest started load, not the last finished one, so the bridge's
            // host check sees the page now loading.
            mPageUrl = s;
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-empty URL is loaded in this same WebView and reported as handled, so links
            // stay inside the app; an empty URL falls back to the default behaviour.
            if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);//返回true，webview自己处理url，url不会被带到浏览器；返回false，url会被各种浏览器打开
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Every load error, whatever its errorCode, shows the same network toast.
            showToast("请检查您的网络设置", Toast.LENGTH_SHORT);
        }

    }


    //======JS交互===================================================================================================
    public class JavaScriptInterface {

        public JavaScriptInterface() {

        }

        /**
         * 微信支付
         *
         * @param payInfo 调用支付接口所需要的参数(json格式)
         */
        @JavascriptInterface
        public void wechatPay(String payInfo, String phone, String token) {
            // A null mPageUrl, before any page has started, passes this check. Otherwise only the
            // exact host shop.example continues, so m.shop.example, for example, is rejected.
            if (mPageUrl != null && !"shop.example".equals(Uri.parse(mPageUrl).getHost())) {
                return;//只响应本商城（shop.example）的页面
            }
            Log.i(TAG, "调用成功======wechatPay============》》》》》" + payInfo);

            // Both checks must pass; otherwise only an alert is shown and payInfo is never parsed.
            boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();  //这个判断是否能调用微信支付

            if (!isPaySupported) {
                //弹出提示   ========请先安装微信App后，再尝试支付！===============
                showAlertDialog("错误", "请先安装微信App后，再尝试支付！");
            } else {
                // Gson returns null for null or empty payInfo, which then throws at the first
                // getter, and malformed JSON throws JsonSyntaxException.
                PropertyMgmtFeePaymentPayurlRespEntity mWechatPayCallJavaScriptEntity = new Gson().fromJson(payInfo, PropertyMgmtFeePaymentPayurlRespEntity.class);
                //  开始调用微信支付接口
                PayReq request = new PayReq();
                request.appId = appId;//appid
                request.partnerId = mWechatPayCallJavaScriptEntity.getPartnerid();// String partnerid;//商户号
                request.prepayId = mWechatPayCallJavaScriptEntity.getPrepayid();//String prepayid;//预付款订单号？
                request.packageValue = "Sign=WXPay";//String packageStr;//扩展字段
                request.nonceStr = mWechatPayCallJavaScriptEntity.getNoncestr();//String noncestr;//随机数
                request.timeStamp = mWechatPayCallJavaScriptEntity.getTimestamp();//String timestamp;//时间戳
                request.sign = mWechatPayCallJavaScriptEntity.getSign();//String sign;//签名
                msgApi.sendReq(request);
                // AppConstants is updated only after sendReq returns: the user id setter receives
                // this activity's TAG, and the phone and token are stored as the page passed them.
                AppConstants.setCurrentUserId(TAG);
                AppConstants.setCurrentPhone(phone);
                AppConstants.setCurrentToken(token);
            }
        }
    }

}
