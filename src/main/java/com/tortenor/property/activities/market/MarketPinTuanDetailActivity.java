/*
 * Shows one product whose page lists open groups started by other users, and turns taps on it into
 * order requests. onCreate reads the goods id from the intent and posts it with the user id to the
 * detail endpoint. bindProdDetail then fills the image slider, countdown, HTML description,
 * favorite icon and prices, and adds a row for each open group. Every purchase route first sets
 * pintuanActType and pintuanCoId and then calls startOrder. startOrder either opens the spec
 * popup, whose itemClick stores specfId and buyCount before calling buyNow, or calls buyNow
 * directly. buyNow posts the order preview and hands the result and posted parameters to
 * MarketOrderConfimActivity.
 */
package com.tortenor.property.activities.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.activities.homepage.GradationScrollView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.HomeBannerEntity;
import com.tortenor.property.entities.market.MarketByNowResponse;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ImageHtmlFormatter;
import com.tortenor.property.views.AccolistPopupWindow;
import com.tortenor.property.views.SpecSelectPopup;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**商品详情
 */

public class MarketPinTuanDetailActivity extends XTActionBarActivity implements View.OnClickListener, Reloadable, DrillTarget, AccolistPopupWindow.OnAccolistItemClickListener, SpecSelectPopup.OnItemClickListener2, com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {

    /**
     * Used both as the log tag and as the value returned by setTag.
     */
    public static final String TAG = MarketPinTuanDetailActivity.class.getSimpleName();
    /**
     * Intent key for the goods id. initView reads it and makeDrillIntent writes it, and the id is
     * sent as goods_id or type_id in every request made here.
     */
    public static final String EXTRA_RID = "extra_rid";
    /**
     * Only its presence matters: when any value is passed, the shop-home button finishes this
     * screen instead of starting MarketPinTuanActivity.
     */
    public static final String EXTRA_FROM = "extra_FROM";
    /**
     * Bundle key that onSliderClick reads a HomeBannerEntity.Banner parcelable from; when it is
     * missing, the click does nothing.
     */
    private static final String SLIDER_EXTRA = "slider_extra";
    /**
     * Holds the exact map last posted by buyNow, assigned inside its getParams, so the confirm
     * screen receives the values that were sent. The cast into the intent extra relies on HashMap
     * being Serializable.
     */
    private Map<String, String> requestParams = new HashMap<>();

    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.old_price_tv)
    TextView oldPriceTv;
    @Bind(R.id.decs_tv)
    TextView decsTv;
    @Bind(R.id.order_layout)
    LinearLayout orderLayout;
    @Bind(R.id.home_webView)
    WebView mHomeWebView;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.shop_home_tv)
    TextView shopHomeTv;
    @Bind(R.id.collect_tv)
    TextView collectTv;
    @Bind(R.id.kefu_tv)
    TextView kefuTv;
    @Bind(R.id.normal_price_tv)
    TextView normalPriceTv;
    @Bind(R.id.buy_by_normal_tv)
    TextView buyByNormalTv;
    @Bind(R.id.normal_layout)
    LinearLayout normalLayout;
    @Bind(R.id.pintuan_price_tv)
    TextView pintuanPriceTv;
    @Bind(R.id.buy_by_pintuan_tv)
    TextView buyByPintuanTv;
    @Bind(R.id.pintuan_layout)
    LinearLayout pintuanLayout;
    @Bind(R.id.buttom_layout)
    LinearLayout buttomLayout;
    @Bind(R.id.goback_iv)
    ImageView gobackIv;
    @Bind(R.id.cart_iv)
    ImageView cartIv;
    @Bind(R.id.more_iv)
    ImageView moreIv;
    @Bind(R.id.view_bar_layout)
    RelativeLayout viewBarLayout;
    @Bind(R.id.homepage_scroll_view)
    GradationScrollView mHomepageScrollView;
    @Bind(R.id.time_count_down)
    CountdownView timeCountDown;
    @Bind(R.id.more_textview)
    TextView moreTextview;
    @Bind(R.id.pintuan_num_tv)
    TextView pintuanNumTv;
    @Bind(R.id.current_list_layout)
    LinearLayout currentListLayout;
    @Bind(R.id.slider_layout)
    SliderLayout sliderLayout;
    @Bind(R.id.root_view)
    RelativeLayout rootView;
    @Bind(R.id.status_tv)
    TextView statusTv;

    /**
     * 接口请求的标识
     */
    private String goodsId;

    /**
     * Created empty in initView and refilled by bindProdDetail. bindListener uses it, which is why
     * onCreate calls initView before bindListener.
     */
    private AccolistPopupWindow pintuanListPopup;

    /**
     * 获取的消息
     */
    private MarketProdDetailResponse.BaseBean data;
    /**
     * Spec groups of the goods. It starts as an empty list, so before a load startOrder takes the
     * no-spec path. itemClick compares its size with the number of chosen items to decide whether
     * the selection is complete.
     */
    private List<MarketProdDetailResponse.BaseBean.SpecifeBean> specs = new ArrayList<>();
    /**
     * "1" means favorited; null or any other value counts as not favorited. It also picks which
     * endpoint collectProd calls.
     */
    private String favoriteState;
    private String shopPhone;

    /**
     * setCompoundDrawables draws with each drawable's current bounds, so initView sets them to the
     * minimum size; without that the icons would have empty bounds.
     */
    private Drawable collectDrawable, collectedDrawable;
    /**
     * Spec key sent by buyNow. It is the goods id, a comma, then the chosen item ids joined by
     * underscores, or just the id and a comma when the goods has no specs.
     */
    private String specfId;
    /**
     * Quantity as text. It comes from the spec popup, or is set to "1" by startOrder when there
     * are no specs and no count yet.
     */
    private String buyCount;
    /**
     * 商品规格布局是否被选中
     */
    private boolean specSelected;

    private MyRequestQueue requestQueue;
    /**
     * Read in onCreate and again in onRestart, so returning from the login screen refreshes both
     * before the next tap.
     */
    private String marketUserId;
    private boolean loggedIn;
    /**
     * Activity type of the goods from the detail response; copied into pintuanActType for group
     * purchases.
     */
    private String activityType;

    private SpecSelectPopup specPopup;
    /**
     * Set right before each startOrder and sent as actype by buyNow. It is empty for a plain
     * purchase and equals activityType for a group purchase.
     */
    private String pintuanActType;
    /**
     * Id of the group being joined; empty when buying plainly or starting a new group.
     */
    private String pintuanCoId;
    private BaseWebViewClient webViewClient;
    private PopupWindow moreMenuPopup;
    private String goodsName;
    /**
     * WeChat API handle; showShareDialog only uses it to open the app after copying the share
     * text.
     */
    private IWXAPI msgApi;
    private String fromSource;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setXTContentView(R.layout.activity_market_pintuan_detail);
        // Views must be bound before initView, which configures the slider, web view and text
        // paint on them.
        ButterKnife.bind(MarketPinTuanDetailActivity.this);
        initView();
        // gson and requestQueue must exist before obtainProdDetail, because its request goes
        // through the queue and its response is parsed with gson.
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(this.getApplicationContext());
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
        loggedIn = RedSunApplication.getInstance().isLogin();
        // The request is asynchronous, so the listeners below are attached before any detail
        // arrives. A buy tap before the response sees empty specs and takes the no-spec path.
        obtainProdDetail();
        bindListener();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Login may have changed while another screen was on top, so the cached flag and user id
        // are re-read here; the detail itself is not reloaded.
        loggedIn = RedSunApplication.getInstance().isLogin();
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
        Log.i(TAG, "onRestart: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the more menu when leaving the screen and restores the full window opacity that
        // the menu had dimmed.
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            setBackgroundAlpha(1.0f);
        }
    }

    @Override
    public Intent makeDrillIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, id);
        return intent;
    }

    private void bindListener() {
        shopHomeTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        kefuTv.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        pintuanLayout.setOnClickListener(this);
        gobackIv.setOnClickListener(this);
        cartIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        moreTextview.setOnClickListener(this);
        // Restores full opacity however the group list closes, including taps outside it.
        pintuanListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pintuanListPopup.dismiss();
                setBackgroundAlpha(1.0f);
            }
        });

        pintuanListPopup.setItemClickListener(this);

        // Once the countdown reaches zero, group purchases and joins are refused with a toast, and
        // the status text replaces the timer. Plain purchase stays available.
        timeCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                Log.i(TAG, "");
                activityEnded = true;
                showEndedStatus();
            }
        });
    }

    /**
     * Set only by the countdown end listener; read by the group purchase and join handlers.
     */
    private boolean activityEnded;

    /**
     * Reverses what bindProdDetail does when it starts a countdown.
     */
    private void showEndedStatus() {
        timeCountDown.setVisibility(View.GONE);
        statusTv.setVisibility(View.VISIBLE);
    }

    private void initView() {

        hideXTActionBar();

        setStatusBarResource(R.color.market_theme_color);

        // Read once here. The goods id is reused by every request and as the prefix of specfId.
        goodsId = getIntent().getStringExtra(EXTRA_RID);
        fromSource = getIntent().getStringExtra(EXTRA_FROM);

        collectDrawable = getResources().getDrawable(R.mipmap.ic_collect);
        collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());

        collectedDrawable = getResources().getDrawable(R.mipmap.ic_collected);
        collectedDrawable.setBounds(0, 0, collectedDrawable.getMinimumWidth(), collectedDrawable.getMinimumHeight());
        initWebView();
        // OR-ing in the strike-through flag keeps the paint's existing flags while crossing out
        // the old price.
        oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        setupSlider();

        // Starts with an empty list so that bindListener can attach listeners before any data
        // arrives.
        pintuanListPopup = new AccolistPopupWindow(this, new ArrayList<MarketProdDetailResponse.BaseBean.Accolist>());

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sliderLayout != null) {
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops automatic paging while the screen is not visible; onResume starts it again.
        sliderLayout.stopAutoCycle();
    }

    /**
     * Toggles the favorite on the server. A favoriteState of "1" sends the cancel request, and any
     * other value sends the save request. The local icon flips only after the response reports
     * success; for example, "1" plus success becomes "0" with the plain icon. Guests are sent to
     * the guest login instead.
     */
    private void collectProd() {
        if (loggedIn) {
            showProgressDialog("");
            String saveUrl;
            if (!"1".equals(favoriteState)) {
                saveUrl = ApiConfig.MobileApi.saveFavoriteInfoUrl;
            } else {
                saveUrl = ApiConfig.MobileApi.cancelFavoriteInfoUrl;
            }

            Log.i(TAG, "collectProd: " + saveUrl);
            // Method 1 is Volley's POST, so the getParams override below supplies the form body.
            StringRequest request = new StringRequest(1, saveUrl, new Response
                    .Listener<String>() {
                @Override
                public void onResponse(String response) {
                    removeProgressDialog();
                    JsonObject bj = new JsonParser().parse(response).getAsJsonObject();
                    // The response must carry a boolean status; on failure its message is shown as
                    // a toast.
                    if (bj.get("status").getAsBoolean()) {
                        updateCollectState();
                    } else {
                        Toast.makeText(MarketPinTuanDetailActivity.this, bj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                    Log.i(TAG, "onErrorResponse: " + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("type_id", goodsId);
                    params.put("user_id", marketUserId);
                    params.put("follow_type", "0");
                    Log.i(TAG, "getParams: " + params.toString());
                    return params;
                }
            };

            requestQueue.addToRequestQueue(request);
        } else {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        }
    }

    /**
     * Posts the order preview for the current goods, spec key, count and group fields. On success
     * it opens MarketOrderConfimActivity with the parsed data, the posted map and the two group
     * values. A failed status shows the server message, a network error goes to showErrorMsg, and
     * guests go to login.
     */
    private void buyNow() {
        if (loggedIn) {
            showProgressDialog("");
            String allOrdersUrl = ApiConfig.MobileApi.buyNowUrl;
            Log.i(TAG, "byNow: " + allOrdersUrl);
            StringRequest request = new StringRequest(1, allOrdersUrl, new Response
                    .Listener<String>() {
                @Override
                public void onResponse(String response) {
                    removeProgressDialog();

                    System.out.println("-------------------------------------");

                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    boolean jsonStatus = jsonObject.get("status").getAsBoolean();
                    String jsonMessage = jsonObject.get("message").getAsString();

                    if (jsonStatus) {
                        MarketByNowResponse orderNowResponse = gson.fromJson(response, MarketByNowResponse.class);
                        // Only a non-null data object opens the confirm screen; otherwise the tap
                        // ends once the progress dialog is removed.
                        if (orderNowResponse != null && orderNowResponse.getData() != null) {
                            Intent intent = new Intent(MarketPinTuanDetailActivity.this, MarketOrderConfimActivity.class);
                            intent.putExtra("extra_entity", orderNowResponse.getData());
                            intent.putExtra("extra_qequest_map", (Serializable) requestParams);
                            intent.putExtra("extra_pituan_actype", pintuanActType);
                            intent.putExtra("extra_pintuan_co_id", pintuanCoId);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(MarketPinTuanDetailActivity.this, jsonMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                    Log.i(TAG, "onErrorResponse: " + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put("goods_id", goodsId);
                    params.put("user_id", marketUserId);
                    params.put("", specfId);
                    params.put("count", buyCount);
                    params.put("actype", "");
                    // actype ends up as pintuanActType when that is non-empty, and as an empty
                    // value otherwise.
                    if (!TextUtils.isEmpty(pintuanActType)) {
                        params.put("actype", pintuanActType);
                    } else {
                        params.put("actype", "");
                    }
                    params.put("addr_id", "");
                    params.put("goodscart_id", "");
                    params.put("invoiceAddr", "");
                    if (TextUtils.isEmpty(pintuanCoId)) {
                        params.put("", "");
                    } else {
                        params.put("", pintuanCoId);
                    }
                    // Volley calls getParams when it builds the request body, before any response
                    // arrives. requestParams therefore already holds this map when onResponse
                    // passes it on.
                    requestParams = params;
                    Log.i(TAG, "getParams: " + params.toString());
                    return params;
                }
            };

            requestQueue.addToRequestQueue(request);
        } else {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        }
    }

    /**
     * Loads the detail with goods_id and user_id. A non-"true" status and a network error both
     * show the error view with this activity as the Reloadable, so a retry calls onReload and
     * comes back here.
     */
    private void obtainProdDetail() {

        onShowLoadingView();
        String url = ApiConfig.MobileApi.categoryDetailsUrl;
        Log.i(TAG, "obtainProdDetail: " + url);
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onLoadingComplete();

                MarketProdDetailResponse prodDetailResponse = gson.fromJson(response, MarketProdDetailResponse.class);

                System.out.println("-------------------------------------");
                // Passes only when getStatus returns the string "true"; any other value, including
                // a Boolean, counts as failure.
                if ("true".equals(prodDetailResponse.getStatus())) {
                    if (prodDetailResponse != null && prodDetailResponse.getData() != null) {
                        Log.i(TAG, "onResponse: " + prodDetailResponse.getData());
                        data = prodDetailResponse.getData();
                        if (data != null) {
                            bindProdDetail(data);
                        }
                    }
                } else {
                    onShowErrorView(new VolleyError(""), MarketPinTuanDetailActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + error);
                onShowErrorView(error, MarketPinTuanDetailActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("goods_id", goodsId);
                params.put("user_id", marketUserId);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Called only after the server confirmed the change. It flips favoriteState and the icon: "1"
     * becomes "0", and anything else becomes "1".
     */
    private void updateCollectState() {
        if ("1".equals(favoriteState)) {
            favoriteState = "0";
            collectTv.setCompoundDrawables(null, collectDrawable, null, null);
            Toast.makeText(this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
        } else {
            favoriteState = "1";
            collectTv.setCompoundDrawables(null, collectedDrawable, null, null);
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Configures paging once: default transformer, indicator at the bottom center, 3000 ms between
     * automatic slides and 20 px of bottom padding under the indicator.
     */
    private void setupSlider() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setDuration(3000L);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

        PagerIndicator pagerIndicator = sliderLayout.getPagerIndicator();

        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(
                    getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected));
            pagerIndicator.setPadding(0, 0, 0, 20);
        }
    }

    private List<String> bannerUrls;

    /**
     * Old slides are removed first so a reload does not add a second set. Each URL becomes a
     * center-cropped slide that uses default_banner_image as both placeholder and error image,
     * with this activity as its click listener.
     */
    private void loadBanners() {
        //清空之前数据
        sliderLayout.removeAllSliders();
        for (String bannerUrl : bannerUrls) {
            com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
            sliderView
                    .image(bannerUrl)
                    .empty(R.drawable.default_banner_image)
                    .error(R.drawable.default_banner_image)
                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            sliderView.bundle(new Bundle());
            sliderLayout.addSlider(sliderView);
        }
    }

    /**
     * Opens a larger image only when the slide's bundle carries a banner under SLIDER_EXTRA. The
     * address is ossBucketUrl followed by the banner's photo path.
     */
    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            HomeBannerEntity.Banner extra = bundle.getParcelable(SLIDER_EXTRA);
            if (extra != null) {
                ShowBigImageActivity.makeShowRemoteImageIntent(this, ApiConfig.ossBucketUrl + extra.getBannerphoto());
            }
        }
    }

    /**
     * True when the last detail had at least one open group.
     */
    private boolean hasPintuanOrders;

    /**
     * A type of "1" shows a non-cancelable ended dialog whose confirm button finishes the screen,
     * and nothing else is bound. Any other type fills every part of the page.
     */
    private void bindProdDetail(MarketProdDetailResponse.BaseBean baseBean) {
        if ("1".equals(baseBean.getType())) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("");
            sweetAlertDialog.setContentText("活动已结束！")
                    .setCanceledOnTouchOutside(false);
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setConfirmText("")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else {
            MarketProdDetailResponse.BaseBean.GoodsBean goodsBean = baseBean.getGoods();

            bannerUrls = baseBean.getPhotos();

            // Slides are only replaced when photos exist, so an empty or missing list leaves
            // earlier slides in place.
            if (bannerUrls != null && bannerUrls.size() > 0) {
                loadBanners();
            }

            String goodsDetailUrl = goodsBean.getGoods_details_h5();

            String sepSecond = baseBean.getTime();

            // Shows the timer and hides the ended text before starting, which undoes
            // showEndedStatus on a reload.
            timeCountDown.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.GONE);

            if (TextUtils.isEmpty(sepSecond)) {
                sepSecond = "0";
            }
            timeCountDown.setTag("test1");

            // The time value is parsed as a long and passed straight to CountdownView.start, which
            // counts in milliseconds. A missing value becomes 0, and a non-numeric one throws
            // NumberFormatException.
            timeCountDown.start(Long.parseLong(sepSecond));

            String newContent = ImageHtmlFormatter.fitImagesToWidth(goodsDetailUrl);
            // The detail field is loaded as HTML markup rather than as an address, with no base
            // URL, so relative links inside it do not resolve against any site.
            mHomeWebView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);

            shopPhone = goodsBean.getGoods_store().getStore_telephone();

            activityType = goodsBean.getActivity_type();

            specs = baseBean.getGsf();

            // The server's favorite state sets the initial icon; collectProd toggles it
            // afterwards.
            favoriteState = goodsBean.getFavorite();
            if ("1".equals(favoriteState)) {
                collectTv.setCompoundDrawables(null, collectedDrawable, null, null);
            } else {
                collectTv.setCompoundDrawables(null, collectDrawable, null, null);
            }

            if (goodsBean != null) {
                goodsName = goodsBean.getGoods_name();
                decsTv.setText(goodsName);
                priceTv.setText(goodsBean.getActivity_price());
                oldPriceTv.setText("" + goodsBean.getGoods_price());
            }
            normalPriceTv.setText("" + goodsBean.getShow_price());
            pintuanPriceTv.setText("" + goodsBean.getActivity_price());


            // Each open group gets a row in orderLayout, rebuilt from scratch, and the same list
            // feeds the popup opened from more_textview. With no groups, the whole section is
            // hidden.
            List<MarketProdDetailResponse.BaseBean.Accolist> accolistList = baseBean.getAccolist();

            if (accolistList != null && accolistList.size() > 0) {
                hasPintuanOrders = true;
                currentListLayout.setVisibility(View.VISIBLE);
                pintuanNumTv.setText(String.format("", accolistList.size()));

                pintuanListPopup.setNewData(accolistList);

                orderLayout.removeAllViews();
                for (final MarketProdDetailResponse.BaseBean.Accolist accolist : accolistList) {
                    View itemView = getLayoutInflater().inflate(R.layout.view_pintuan_item, null);

                    ImageView headerView = (ImageView) itemView.findViewById(R.id.header_view);
                    TextView userNameView = (TextView) itemView.findViewById(R.id.user_name_tv);
                    TextView statusView = (TextView) itemView.findViewById(R.id.status_tv);
                    TextView actionView = (TextView) itemView.findViewById(R.id.action_tv);

                    String avatar = accolist.getAvatar();
                    if (TextUtils.isEmpty(avatar)) {
                        avatar = "";
                    }

                    CdnImageLoader.displayDipSquare(headerView, avatar, 60.0f);

                    userNameView.setText(accolist.getUserName());

                    // Remaining places are all_count minus per_count, both parsed from text; for
                    // example, 5 and 3 give 2. Non-numeric counts throw NumberFormatException.
                    int leftCount = Integer.parseInt(accolist.getAll_count()) - Integer.parseInt(accolist.getPer_count());
                    statusView.setText(String.format("", leftCount + ""));

                    // The row button is refused once the countdown has ended or when the group
                    // belongs to the current user. Otherwise a confirm dialog sets pintuanCoId to
                    // this group and pintuanActType to activityType, then calls startOrder, the
                    // same path as onMyItemClick.
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activityEnded) {
                                Toast.makeText(MarketPinTuanDetailActivity.this, "活动已结束！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (marketUserId.equals(accolist.getUser_id())) {
                                    Toast.makeText(MarketPinTuanDetailActivity.this, "不能参加自己的拼团！", Toast.LENGTH_SHORT).show();
                                } else {
                                    new AlertDialog.Builder(MarketPinTuanDetailActivity.this)
                                            .setTitle(String.format("您是否确认参与%s的团?", accolist.getUserName()))
                                            .setNegativeButton("",
                                                    new DialogInterface.OnClickListener() {//添加取消
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).setPositiveButton("", new DialogInterface.OnClickListener() {//添加确定
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pintuanCoId = accolist.getId();
                                            pintuanActType = activityType;
                                            startOrder();
                                        }
                                    }).show();
                                }
                            }
                        }
                    });
                    orderLayout.addView(itemView);
                }

            } else {
                hasPintuanOrders = false;
                currentListLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Enables JavaScript for the detail HTML. A plain WebChromeClient handles page dialogs and
     * progress, and LoggingWebViewClient handles navigation.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        //支持js
        WebSettings setting = mHomeWebView.getSettings();

        setting.setJavaScriptEnabled(true);
        mHomeWebView.setWebChromeClient(new WebChromeClient());

        //输出页面info信息到控制台
        webViewClient = new LoggingWebViewClient(mHomeWebView);
        webViewClient.enableLogging();
        mHomeWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void onReload() {
        // A retry from the error view simply repeats the detail request.
        obtainProdDetail();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Builds a new SpecSelectPopup on each call with the current data and pintuanActType. It is
     * shown at the bottom of root_view with the window at 0.8 alpha, and full opacity returns on
     * dismiss. The user's choice comes back through itemClick.
     */
    private void showSpecDialog() {
        //显示规格dialog
        specPopup = new SpecSelectPopup(MarketPinTuanDetailActivity.this, data, pintuanActType);
        // 监听事件
        specPopup.setItemClickListener(this);
        if (!specPopup.isShowing()) {
            specPopup.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
            setBackgroundAlpha(0.8f);
        } else {
            specPopup.dismiss();
            setBackgroundAlpha(1.0f);
        }

        specPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                specPopup.dismiss();
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * True only when the timer's remaining time is exactly zero; the Long is unboxed for the
     * comparison.
     */
    private boolean isCountdownFinished() {
        Long currentSeconds = timeCountDown.getRemainTime();
        Log.i(TAG, "getCurrentTime: +" + timeCountDown.getRemainTime() + "--" + timeCountDown.getSecond());
        if (currentSeconds == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gate for every purchase route; guests go to login. With specs, a missing count, missing spec
     * key or incomplete selection opens the spec popup, and buying waits for itemClick. Without
     * specs, an empty specfId becomes the goods id plus a comma, and an empty count becomes "1".
     * For goods id "88" that sends "88," with count "1".
     */
    private void startOrder() {

        if (loggedIn) {
            if (specs.size() > 0) {
                if (buyCount == null || specfId == null || !specSelected) {
                    showSpecDialog();
                } else {
                    buyNow();
                }
            } else {
                if (TextUtils.isEmpty(specfId)) {
                    specfId = goodsId.concat(",");
                    if (TextUtils.isEmpty(buyCount)) {
                        buyCount = "1";
                    }
                    buyNow();
                } else {
                    buyNow();
                }
            }
        } else {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the bottom bar and top buttons, plus share_tv and home_tv from the more menu,
        // which registers this activity as their listener.
        switch (v.getId()) {
            case R.id.goback_iv:
                finish();
                break;
            case R.id.more_textview:

                // Toggles the group list, centered over root_view, and dims the window to 0.6
                // while it is open.
                if (pintuanListPopup != null) {
                    if (!pintuanListPopup.isShowing()) {
                        pintuanListPopup.showAtLocation((View) findViewById(R.id.root_view),
                                Gravity.CENTER,0,0);
                        setBackgroundAlpha(0.6f);
                    } else {
                        pintuanListPopup.dismiss();
                        setBackgroundAlpha(1.0f);
                    }
                }

                break;
            case R.id.shop_home_tv:
                // When the screen was opened with EXTRA_FROM, finishing returns to the previous
                // screen; otherwise the list screen is started on top.
                if (fromSource != null) {
                    finish();
                } else {
                    startActivity(new Intent(this, MarketPinTuanActivity.class));
                }
                break;
            case R.id.collect_tv:
                collectProd();
                break;
            case R.id.kefu_tv:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("" + shopPhone));
                startActivity(phoneIntent);
                break;
            case R.id.normal_layout:

                // A plain purchase clears both group fields, so buyNow sends an empty actype.
                pintuanCoId = "";
                pintuanActType = "";
                startOrder();
                break;
            case R.id.pintuan_layout:

                if (activityEnded) {
                    Toast.makeText(this, "活动已结束！", Toast.LENGTH_SHORT).show();
                } else {
                    // Starts a new group: activityType is sent, but no group id.
                    pintuanCoId = "";
                    pintuanActType = activityType;

                    startOrder();
                }
                break;
            case R.id.cart_iv:
                startActivity(new Intent(this, MarketCartActivity.class));
                break;
            case R.id.more_iv:
                showMorePopup(v);
                break;
            case R.id.share_tv:
                showShareDialog();
                break;
            case R.id.message_tv:
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                break;
            case R.id.home_tv:
                // Closes this screen and, through the static instance, the list screen behind it.
                finish();
                if (MarketPinTuanActivity.instance != null) {
                    MarketPinTuanActivity.instance.finish();
                }
                break;
        }
    }

    /**
     * On confirm, closes the more menu and builds a random token. It then formats the share text
     * with the goods name, id, activityType and token, copies it to the clipboard, stores the text
     * and token in AppPrefs, and opens WeChat. Cancel only dismisses the dialog.
     */
    private void showShareDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("")
                .setContentText("是否分享口令到微信？")
                .setConfirmText("")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                            moreMenuPopup.dismiss();
                        }
                        Random r=new Random();
                        int a = 0;
                        String result ="";
                        // Each of the 10 characters is a coin flip between 'a'..'z' and 'A'..'Z',
                        // so the token is always ten ASCII letters.
                        for(int i=0;i<10;i++){
                            a = r.nextInt(2);//随机生成0和1
                            switch(a){
                                case 0:result=result+(char)(r.nextInt(26)+97)//随机生成小写字母
                                        +"";break;
                                case 1:result=result+(char)(r.nextInt(26)+65)//随机生成大写写字母
                                        +"";break;
                            }
                        }

                        String shareContent = String.format("", goodsName, goodsId, activityType, result);

                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("market", shareContent));

                        AppPrefs.getInstance(MarketPinTuanDetailActivity.this).saveMarketClipboard(shareContent);
                        AppPrefs.getInstance(MarketPinTuanDetailActivity.this).saveMarketClipboardRandom(result);
                        msgApi.openWXApp();

                    }
                }).setCancelText("").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * 侧边popup
     *
     * @param parent
     */
    private void showMorePopup(final View parent) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_market_popup, null);
        // A new menu is inflated on every tap: share is shown, search is hidden, and share and
        // home are routed to onClick.
        TextView shareTv = (TextView) contentView.findViewById(R.id.share_tv);
        TextView messageTv = (TextView) contentView.findViewById(R.id.message_tv);
        TextView homeTv = (TextView) contentView.findViewById(R.id.home_tv);
        TextView searchTv = (TextView) contentView.findViewById(R.id.search_tv);

        shareTv.setVisibility(View.VISIBLE);
        searchTv.setVisibility(View.GONE);

        shareTv.setOnClickListener(this);
        homeTv.setOnClickListener(this);

        // Focusable, so it receives key events and the back key closes it. The window is dimmed to
        // 0.8 while it is open, and BackgroundResetListener restores it on dismiss.
        moreMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setTouchable(true);
        setBackgroundAlpha(0.8f);
        moreMenuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        moreMenuPopup.setOnDismissListener(new BackgroundResetListener());
        // A non-null background lets the popup close on outside touches on older Android versions.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show

        moreMenuPopup.showAsDropDown(parent, moreMenuPopup.getWidth(), 10);
    }

    /**
     * Sets the whole window's alpha, with 1.0 fully opaque. Popups call it with 0.6 or 0.8 to dim
     * the page, and their dismissal paths call it with 1.0.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Dismiss listener for the more menu that only undoes the dimming.
     */
    class BackgroundResetListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setBackgroundAlpha(1.0f);
        }
    }

    /**
     * Callback from the group list popup. It closes the list first, then applies the same checks
     * as a row's join button before asking for confirmation and calling startOrder with this
     * group's id.
     */
    @Override
    public void onMyItemClick(final MarketProdDetailResponse.BaseBean.Accolist accolist) {
        if (pintuanListPopup.isShowing()) {
            pintuanListPopup.dismiss();
            setBackgroundAlpha(1.0f);
        }

        if (activityEnded) {
            Toast.makeText(this, "活动已结束！", Toast.LENGTH_SHORT).show();
        } else {
            if (marketUserId.equals(accolist.getUser_id())) {
                Toast.makeText(this, "不能参加自己的拼团！", Toast.LENGTH_SHORT).show();
            } else {

                new AlertDialog.Builder(this).setTitle(String.format("您是否确认参与%s的团?", accolist.getUserName())).setNegativeButton("", new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("", new DialogInterface.OnClickListener() {//添加确定
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pintuanActType = activityType;
                        pintuanCoId = accolist.getId();
                        startOrder();
                    }
                }).show();

            }
        }
    }

    /**
     * 规格选择后的回调
     *
     * @param item
     */
    @Override
    public void itemClick(Map<String, Map<String, String>> item, String updateCount) {
        // Spec popup callback. The outer keys of item are spec names; the inner values feed
        // specfId, and the inner keys feed the display text.
        setBackgroundAlpha(1.0f);
        Log.i(TAG, "activity   -- itemClick: ");

        List<String> nameSorts = new ArrayList<String>();
        List<String> itemIdSorts = new ArrayList<String>();
        Map<String, String> normalSpecMap = new HashMap<String, String>();
        // The count is stored even when the selection turns out to be incomplete.
        buyCount = updateCount;

        if (item != null && item.size() > 0) {
            for (Map.Entry<String, Map<String, String>> entry : item.entrySet()) {
                nameSorts.add(entry.getKey());
                Log.i(TAG, "itemClick: name =" + entry.getKey());

                for (Map.Entry<String, String> itemEntry : entry.getValue().entrySet()) {
                    normalSpecMap.put(entry.getKey(), itemEntry.getValue());
                    itemIdSorts.add(itemEntry.getKey());
                    Log.i(TAG, "itemClick: itemId = " + itemEntry.getValue());
                }
            }

            List<String> itemIdList = new ArrayList<String>();

            // Only chosen values whose spec name matches an entry of specs are kept, so the size
            // of itemIdList counts the spec groups actually covered.
            for (MarketProdDetailResponse.BaseBean.SpecifeBean spec : specs) {
                String specName = spec.getName();
                for (Map.Entry<String, String> entry : normalSpecMap.entrySet()) {
                    if (specName.equals(entry.getKey())) {
                        itemIdList.add(entry.getValue());
                    }
                    System.out.println("key= " + entry.getKey() + " and value= "
                            + entry.getValue());
                }
            }
            Log.i(TAG, "itemClick: idSortList" + itemIdList);

            // Ids are sorted as strings before joining, so the key does not depend on HashMap
            // order. For example, "7" and "12" sort to "12", "7", giving "_12_7"; with goods id
            // "88", specfId becomes "88,12_7".
            Collections.sort(itemIdList);
            String itemIds = "";
            for (String string : itemIdList) {
                itemIds = itemIds.concat("_").concat(string);
            }

            String name = "";
            // Pairs each spec name with the inner key at the same index, producing text such as
            // "Color:Red Size:L " with a trailing space, in HashMap iteration order.
            for (int i = 0; i < nameSorts.size(); i++) {
                name = name.concat(nameSorts.get(i).concat(":").concat(itemIdSorts.get(i)).concat(" "));
            }

            // Sends the display text as a local broadcast within the app process, where any
            // registered receiver can show the current choice.
            Intent intent = new Intent("action_send_updata_specf");
            intent.putExtra("specf",name);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Log.i(TAG, "name=== " + name + "" + itemIds);

            // substring drops the leading underscore that the join loop puts before the first id.
            specfId = goodsId.concat(",").concat(itemIds.substring(1, itemIds.length()));
            Log.i(TAG, "mSpecfId: " + specfId );

            // Buying starts only when every spec group has a value. Otherwise nothing is sent, and
            // the next startOrder opens the popup again.
            if (specs.size() == itemIdList.size()) {
                specSelected = true;
                buyNow();
            }
        }

    }

    /**
     * BaseWebViewClient with a JS handler that ignores every message and with logging turned on;
     * both overrides only defer to the base class.
     */
    class LoggingWebViewClient extends BaseWebViewClient {

        public LoggingWebViewClient(WebView webView) {
            super(webView, new BaseWebViewClient.JsHandler() {
                @Override
                public void handle(Object data, BaseWebViewClient.JsResponder responder) {

                }
            });
            enableLogging();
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
