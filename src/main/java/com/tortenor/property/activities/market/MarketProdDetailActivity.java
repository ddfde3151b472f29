/*
 * Shows one market product. onCreate reads the goods id from the intent and posts it, with the
 * market user id, to the detail endpoint. A successful reply fills the shared fields (data, goods
 * name and id, store id and phone, activity type, spec list, favorite flag), and only then does
 * initView build the four tab pages from them. Buy and add-to-cart need a chosen spec, which the
 * spec popup hands back through itemClick or sedMessage; itemClick then carries on with the action
 * chosen by addToCartFlag. Collect, share, dial and store buttons read the same loaded fields, and
 * the login state is re-read on restart.
 */
package com.tortenor.property.activities.market;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.TabPagerAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.market.MarketByNowResponse;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.views.SpecSelectPopup;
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

/**
 * 商品详情活动
 */
public class MarketProdDetailActivity extends XTActionBarActivity implements
        View.OnClickListener,
        MarketProdDetailFragment.FragmentInteraction,
        Reloadable, DrillTarget, SpecSelectPopup.OnItemClickListener2 {
    public static final String TAG = MarketProdDetailActivity.class.getSimpleName();
    /**
     * Intent extra key that carries the goods id to load; makeDrillIntent writes it and onCreate
     * reads it.
     */
    public static final String EXTRA_GOODS_ID = "extra_goods_id";//商品ID

    @Bind(R.id.id_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_page)
    ViewPager viewPage;
    @Bind(R.id.kefu_tv)
    TextView kefuTv;//客服
    @Bind(R.id.shop_home_tv)
    TextView shopHomeTv;//店铺
    @Bind(R.id.collect_tv)
    TextView collectTv;//收藏
    @Bind(R.id.into_cart_tv)
    TextView intoCartTv;//入购物车
    @Bind(R.id.buy_tv)
    TextView buyTv;//立即购买
    /**
     * Tab titles in page order. initView builds exactly one fragment per entry and process selects
     * index 3, so adding or reordering titles shifts those pages.
     */
    private String[] tabNames = {"商品详情", "商品介绍", "商品参数", "商品评价"};
    private PopupWindow popupWindow;
    private MyRequestQueue requestQueue;

    /**
     * "1" means the product is already collected. Any other value, including null, counts as not
     * collected in loadProdDetail, collectProd and updateCollectState.
     */
    private String favorite;//是否已经关注
    private String goodsId;
    private String marketUserId;
    private String goodsName;
    private String storeTelephone;
    private String storeId;//店铺Id
    /**
     * Sku id sent with buy and cart requests: the goods id, a comma, then the underscore-joined
     * spec item ids. For goods without specs it is just the goods id followed by a comma.
     */
    private String skuId;
    /**
     * Quantity as a string. It is set by the spec popup callbacks or setCount, and defaulted to
     * "1" only on the no-spec path in onClick.
     */
    private String count;
    private String activityType;//活动类型
    private Drawable collectDrawable;
    private Drawable collectedDrawable;
    /**
     * True only once every spec group has a value. Buy and cart skip the popup only when this is
     * set together with count and skuId.
     */
    private boolean specSelected;//是否选择了规格
    /**
     * Remembers which button opened the spec popup, so itemClick can continue with addToCart
     * (true) or buyNow (false).
     */
    private boolean addToCartFlag;//是否加入购物车
    /**
     * Detail payload from the last successful load, null until then. onClick, showSpecDialog and
     * the tab fragments all read it.
     */
    private MarketProdDetailResponse.BaseBean data;
    /**
     * Static, so it outlives this activity and holds whatever the most recent load of any instance
     * set.
     */
    public static String detailUrl;//商品详情的链接
    private Gson gson;
    private SpecSelectPopup specDialog;
    /**
     * Spec groups in server order; itemClick walks this list to order the chosen ids and compares
     * its size with the number matched.
     */
    private List<MarketProdDetailResponse.BaseBean.SpecifeBean> specifeList = new ArrayList<>();//保存所有的规格
    /**
     * Static handle to the live activity; it is set in onCreate and cleared in onDestroy only when
     * it still points to this instance.
     */
    public static MarketProdDetailActivity instance = null;
    /**
     * Filled inside buyNow's getParams and passed on to the order confirm page, so it holds the
     * parameters of the last sent buy request; it is empty before any.
     */
    private Map<String, String> requestParams = new HashMap<>();//立即购买的请求参数
    private IWXAPI msgApi;//微信的api
    private boolean isLogin;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_prod_detail);
        ButterKnife.bind(this);
        initActionBar();
        instance = this;
        // Login state and market user id are cached here and refreshed in onRestart; every button
        // check reads these copies.
        isLogin = RedSunApplication.getInstance().isLogin();
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);
        //微信分享api
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // setCompoundDrawables uses the drawable's existing bounds, so both collect icons get
        // their minimum size once here before any swap.
        collectDrawable = getResources().getDrawable(R.mipmap.ic_collect);
        collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());

        collectedDrawable = getResources().getDrawable(R.mipmap.ic_collected);
        collectedDrawable.setBounds(0, 0, collectedDrawable.getMinimumWidth(), collectedDrawable.getMinimumHeight());
        Log.i(TAG, "mGoodsId== " + goodsId);

        gson = new Gson();

        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        appPrefs.openGlobalPreference();
        appPrefs.getMarketUserId();
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();

        bindListener();
        // The request reads goodsId and marketUserId, so it runs only after both are set; the tab
        // pages appear only if it succeeds.
        loadProdDetail();
    }

    /**
     * Changes the quantity that the next buy or cart request sends.
     */
    public void setCount(String tCount) {
        count = tCount;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reading here means that after the guest login page returns, the buttons act for the
        // signed-in user without a reload.
        isLogin =  RedSunApplication.getInstance().isLogin();
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
        Log.i(TAG, "onRestart: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the more-menu popup and restores full window opacity, so the dim is not left
        // behind when the activity leaves the foreground.
        if (popupWindow != null) {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void onDestroy() {
        // The check comes first because a newer instance may already have replaced the static
        // handle, and clearing it would drop the live one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * From any tab but the first, back returns to tab 0; for example, on the fourth tab the first
     * press shows the first page and a second press finishes. With no tab 0 yet, because the
     * detail has not loaded, it finishes at once.
     */
    private void goBack() {
        //返回时回到第一个页面
        if (mTabLayout.getTabAt(0) != null && !mTabLayout.getTabAt(0).isSelected()) {
            mTabLayout.getTabAt(0).select();
        } else {
            finish();
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("商品详情");
        setStatusBarResource(R.color.market_theme_color);
        ImageView intoCartIv = new ImageView(this);
        intoCartIv.setImageResource(R.mipmap.ic_cart);
        intoCartIv.setPadding(0, 0, -10, 0);//向左偏移x

        ImageView moreIv = new ImageView(this);
        moreIv.setImageResource(R.mipmap.ic_more);

        getXTActionBar().addActionView(intoCartIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MarketProdDetailActivity.this, MarketCartActivity.class));
            }
        });

        getXTActionBar().addActionView(moreIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopup(view);
            }
        });
    }

    private void bindListener() {
        kefuTv.setOnClickListener(this);
        shopHomeTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        intoCartTv.setOnClickListener(this);
        buyTv.setOnClickListener(this);
        // The action bar's back arrow follows the same tab-first rule as the hardware back key.
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Runs on each successful load, after loadProdDetail has set goodsId, storeId, data, detailUrl
     * and goodsName, because the fragments receive those values as arguments when created. A
     * reload therefore builds a new adapter and new pages.
     */
    private void initView() {
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.market_theme_color));
        mTabLayout.setSelectedTabIndicatorHeight(10);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //将fragment装进列表中
        List<Fragment> fragments = new ArrayList<>();

        fragments.add(MarketProdDetailFragment.newInstance(tabNames[0], goodsId, storeId, data));
        fragments.add(MarketWebFragment.newInstance(detailUrl));
        fragments.add(MarketPropertyFragment.newInstance(tabNames[2], data));
        fragments.add(MarketProdEvaluationFragment.newInstance(tabNames[3], goodsName));

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                fragments, tabNames);
        viewPage.setAdapter(adapter);
        viewPage.setCurrentItem(0);
        // Links the tab strip to the pager so each adapter title becomes a tab.
        mTabLayout.setupWithViewPager(viewPage);
        //根据adapter设置tabs
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 显示商品右上角的弹窗
     */
    private void showMorePopup(View v) {
        //把弹窗布局赋值给contentView
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_market_popup, null);
        // Each menu row reports to this activity's onClick, which tells the rows apart by view id.
        TextView shareTv = (TextView) popupView.findViewById(R.id.share_tv);
        TextView messageTv = (TextView) popupView.findViewById(R.id.message_tv);
        TextView homeTv = (TextView) popupView.findViewById(R.id.home_tv);
        TextView searchTv = (TextView) popupView.findViewById(R.id.search_tv);

        shareTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        //创建弹窗
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The focusable flag in the constructor plus the background set below let a tap outside
        // close the popup.
        popupWindow.setTouchable(true);
        //设置阴影
        backgroundAlpha(0.8f);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // Every way the popup closes, including outside taps and onPause, ends in this listener,
        // which undoes the 0.8 dim set above.
        popupWindow.setOnDismissListener(new AlphaResetListener());
        //设置空的背景，使其在外面点击关闭窗口
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //把弹窗放在控件的下方 向下偏移10
        popupWindow.showAsDropDown(v, popupWindow.getWidth(), 10);
    }

    /**
     * Dims or restores the whole activity window through its alpha: 1f is fully opaque, and 0.8f
     * is the dim used while the more-menu is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        //获取当前界面属性
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //设置透明度
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Restores the window opacity that was dimmed when the more-menu popup opened.
     */
    class AlphaResetListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//透明度设置为原来
        }
    }

    /**
     * Retry hook. The error view is given this activity, and a reload repeats the full detail
     * request and rebuilds the pages on success.
     */
    @Override
    public void onReload() {
        //全部重新加载
        loadProdDetail();
    }

    /**
     * Returns an intent with only the goods id extra; no target component is set here.
     */
    @Override
    public Intent makeDrillIntent(String goodsId) {

        Intent intent = new Intent();
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        return intent;
    }

    @Override
    public String setTag() {
        return null;
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        //先查询是否登录
        if (isLogin) {
            // Guest users are sent to login instead. A signed-in user gets a progress dialog that
            // both response paths remove.
            showProgressDialog("请稍后...");
            String byNowUrl = ApiConfig.MobileApi.buyNowUrl;
            Log.i(TAG, "byNow: " + byNowUrl);
            StringRequest request = new StringRequest(Request.Method.POST, byNowUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    removeProgressDialog();
                    System.out.println("-------------------------------------");
                    // The reply is read twice: first as a raw object for status and message, then,
                    // on success, through Gson into the typed order data for the confirm page.
                    JsonObject bj = new JsonParser().parse(response).getAsJsonObject();

                    boolean success = bj.get("status").getAsBoolean();
                    String message = bj.get("message").getAsString();
                    if (success) {

                        MarketByNowResponse marketByNowResponse = gson.fromJson(response, MarketByNowResponse.class);
                        // A success reply without data opens no page and shows no message.
                        if (marketByNowResponse != null && marketByNowResponse.getData() != null) {
                            //实体类包含了订单里的一系列数据，跳转的时候可以直接Intent.put（）
                            Intent intent = new Intent(MarketProdDetailActivity.this, MarketOrderConfimActivity.class);
                            intent.putExtra("extra_entity", marketByNowResponse.getData());
                            // The saved request parameters go along, so the confirm page receives
                            // the same fields this request sent.
                            intent.putExtra("extra_qequest_map", (Serializable) requestParams);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(MarketProdDetailActivity.this, message, Toast.LENGTH_SHORT).show();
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
                    // Volley asks for this map when it builds the body, so goodsId, skuId and
                    // count are read as they are at send time. The store id falls back to an empty
                    // string when the detail had no store.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("goods_id", goodsId);
                    params.put("user_id", marketUserId);
                    params.put("sku_id", skuId);
                    params.put("store_id", storeId == null ? "" : storeId);
                    params.put("count", count);
                    //默认值
                    params.put("actype", "");
                    // An empty or null activity type is sent as an empty string; otherwise the
                    // loaded value is sent.
                    if (TextUtils.isEmpty(activityType)) {
                        params.put("actype", "");
                    } else {
                        params.put("actype", activityType);
                    }
                    // Address, cart, invoice and coId fields go out empty for a direct buy.
                    params.put("addr_id", "");
                    params.put("goodscart_id", "");
                    params.put("invoiceAddr", "");
                    params.put("coId", "");
                    requestParams = params;//保存一份，在订单确认页面会用到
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
     * 加入购物车
     */
    private void addToCart() {
        // This method does not check login itself; the into-cart branch of onClick does that
        // before calling it.
        showProgressDialog("请稍后...");
        final String addCartUrl = ApiConfig.MobileApi.addCartUrl;
        Log.i(TAG, "addToCart: " + addCartUrl);
        StringRequest request = new StringRequest(Request.Method.POST, addCartUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeProgressDialog();
                JsonObject bj = new JsonParser().parse(response).getAsJsonObject();

                boolean success = bj.get("status").getAsBoolean();
                String message = bj.get("message").getAsString();
                // Success only shows a toast. count and skuId stay as they are, so another tap
                // sends the same selection again.
                if (success) {
                    Toast.makeText(MarketProdDetailActivity.this, "加入购物车成功！", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(MarketProdDetailActivity.this, message, Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                // goods_id, count and user_id are read when the body is built, the same as in
                // buyNow.
                params.put("goods_id", goodsId);
                params.put("count", count);//数量
                params.put("user_id", marketUserId);
                // sku_id is left out of the body entirely when no spec id exists.
                if (skuId != null) {
                    params.put("sku_id", skuId);//规格Id
                }
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 加载商品详情
     */
    private void loadProdDetail() {
        // Shows the loading view; both response paths call onLoadingComplete before anything else.
        onShowLoadingView();
        final String categoryDetailsUrl = ApiConfig.MobileApi.categoryDetailsUrl;
        Log.i(TAG, "obtainProdDetail: " + categoryDetailsUrl);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, categoryDetailsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                // Unlike the other calls, this parses straight into the response type and compares
                // the status with the string "true". Any other status, or an unparsable null
                // result, shows the error view with a fixed message.
                MarketProdDetailResponse detailResponse = gson.fromJson(response, MarketProdDetailResponse.class);
                System.out.println("-------------------------------------");
                if (detailResponse != null && "true".equals(detailResponse.getStatus())) {
                    // A true status with no data ends the loading view but shows neither pages nor
                    // an error.
                    if (detailResponse != null && detailResponse.getData() != null) {
                            Log.i(TAG, "onResponse: " + detailResponse.getData());

                        MarketProdDetailResponse.BaseBean.GoodsBean goods = detailResponse.getData().getGoods();
                        data = detailResponse.getData();
                        detailUrl = goods.getGoods_details_h5();//详情的链接
                        goodsName = goods.getGoods_name();
                        // goodsId is replaced by the server's id, which later requests, the share
                        // text and reloads use.
                        goodsId = goods.getId();
                        activityType = goods.getActivity_type();
                        specifeList = data.getGsf();//商品规格集合
                        // Without a store object, the phone and store id keep their previous
                        // values (null on the first load); the store button then sends a null id
                        // and the dial button an empty number.
                        if (goods.getGoods_store() != null) {
                            storeTelephone = goods.getGoods_store().getStore_telephone();
                            storeId = goods.getGoods_store().getId();
                        }
                        Log.i(TAG, "mGoodsId= " + goodsId + "\nmGoodsName= " + goodsName + "\nmStoreId= " + storeId);

                        favorite = goods.getFavorite();
                        // The icon must match favorite, because collectProd picks save or cancel
                        // from the same string.
                        if ("1".equals(favorite)) {
                            collectTv.setCompoundDrawables(null, collectedDrawable, null, null);
                        } else {
                            collectTv.setCompoundDrawables(null, collectDrawable, null, null);
                        }
                        // Pages are built only after every field above is set, because the
                        // fragments take them as arguments at creation.
                        initView();
                    }
                }else {
                    onShowErrorView(new VolleyError("获取商品详情失败！"),MarketProdDetailActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + error);
                onShowErrorView(error,MarketProdDetailActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                // Sends the goods id from the intent on the first load, or the server's id on a
                // reload.
                Map<String, String> params = new HashMap<String, String>();
                params.put("goods_id", goodsId);
                params.put("user_id", marketUserId);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 商品收藏
     */
    private void collectProd() {
        //先查询是否登录
        if (isLogin) {
            showProgressDialog("请稍后...");
            String collectUrl = null;
            // The endpoint follows the current state: "1" cancels the favorite, anything else
            // saves it. On success, updateCollectState flips favorite to match.
            if (!"1".equals(favorite)) {
                collectUrl = ApiConfig.MobileApi.saveFavoriteInfoUrl;
            } else {
                collectUrl = ApiConfig.MobileApi.cancelFavoriteInfoUrl;
            }
            Log.i(TAG, "collectProd: " + collectUrl);
            StringRequest request = new StringRequest(Request.Method.POST, collectUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    removeProgressDialog();
                    // Only a response whose status is true flips the local state.
                    JsonObject bj = new JsonParser().parse(response).getAsJsonObject();
                    if (bj.get("status").getAsBoolean()) {
                        updateCollectState();
                    } else {
                        Toast.makeText(MarketProdDetailActivity.this, bj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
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
                    Map<String, String> params = new HashMap<String, String>();
                    // The goods id is sent as type_id, with follow_type fixed at "0".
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
     * 更新收藏图标
     */
    private void updateCollectState() {
        // Runs only after the server confirms, so the local flag and icon toggle between "1" and
        // "0"; a null or any other value becomes "1".
        if ("1".equals(favorite)) {//取消收藏
            favorite = "0";
            collectTv.setCompoundDrawables(null, collectDrawable, null, null);
            Toast.makeText(this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
        } else {
            favorite = "1";
            collectTv.setCompoundDrawables(null, collectedDrawable, null, null);
            Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示规格选择弹窗
     */
    private void showSpecDialog() {
        // Builds a new spec popup from the loaded data on every call and registers this activity
        // for both of its callbacks, itemClick and sedMessage.
        specDialog = new SpecSelectPopup(this, data, "");
        specDialog.setItemClickListener(this);
        //显示窗口
        if (!specDialog.isShowing()) {
            specDialog.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
            setBackgroundAlpha(0.8f);
        } else {
            specDialog.dismiss();
            setBackgroundAlpha(1f);
        }

        // However the spec popup closes, this listener restores full window opacity.
        specDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                specDialog.dismiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Same window-alpha change as backgroundAlpha; the spec popup uses this one and the more-menu
     * uses the other.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 点击具体的评价回调到评价tab中
     *
     * @param s
     */
    @Override
    public void process(String s) {
        Log.i(TAG, "process: 回调");
        // Jumps to the fourth page, whose title is the last entry in tabNames; that tab exists
        // only after initView has run.
        mTabLayout.getTabAt(3).select();
    }

    /**
     * Stores the popup's current quantity, sku id and whether every spec group is chosen, without
     * starting a request; the next tap on buy or cart uses them.
     */
    @Override
    public void sedMessage(String selectedCount, String selectedSkuId, boolean isAllItemCheck) {
        count = selectedCount;
        skuId = selectedSkuId;
        specSelected = isAllItemCheck;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Menu rows from showMorePopup and the bottom buttons share this switch; search opens
            // the history page and closes this one.
            case R.id.search_tv:
                startActivity(new Intent(this, MarketSearchHistoryActivity.class));
                finish();
                break;
            case R.id.home_tv:
                finish();
                break;
            case R.id.message_tv:
                Toast.makeText(this, "消息", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_tv:
                shareToWeChat();
                break;
            case R.id.buy_tv://立即购买
                if (isLogin) {
                    // false tells itemClick to continue with buyNow once a spec is chosen.
                    addToCartFlag = false;
                    // With spec groups, the request goes out only when count, skuId and
                    // specSelected are all set; otherwise the popup opens and itemClick finishes
                    // the action. Without specs, an empty skuId becomes the goods id plus a comma
                    // (goods id "88" gives "88,"), and an empty count becomes "1".
                    if (data.getGsf().size() > 0) {//有规格
                        if (count != null && skuId != null && specSelected) {
                            buyNow();
                        } else {
                            showSpecDialog();
                        }
                    } else {
                        if (TextUtils.isEmpty(skuId)) {
                            skuId = data.getGoods().getId().concat(",");
                            if (TextUtils.isEmpty(count)) {
                                count = "1";
                            }
                            buyNow();
                        } else {
                            buyNow();
                        }
                    }
                } else {
                    startActivity(LoginActivity.guestLoginIntent(this, "guest"));
                }
                break;
            case R.id.into_cart_tv://加入购物车

                if (isLogin) {
                    // true makes itemClick continue with addToCart instead of buyNow.
                    addToCartFlag = true;
                    // Same rules as the buy branch: a full spec choice posts at once, otherwise
                    // the popup opens, and goods without specs get default skuId and count.
                    if (data.getGsf().size() > 0) {//有规格
                        if (count != null && skuId != null && specSelected) {
                            addToCart();
                        } else {
                            showSpecDialog();
                        }
                    } else {
                        if (TextUtils.isEmpty(skuId)) {
                            skuId = data.getGoods().getId().concat(",");
                            if (TextUtils.isEmpty(count)) {
                                count = "1";
                            }
                            addToCart();
                        } else {
                            addToCart();
                        }
                    }
                } else {
                    startActivity(LoginActivity.guestLoginIntent(this, "guest"));
                }
                break;
            case R.id.collect_tv:
                collectProd();
                break;
            case R.id.shop_home_tv:  //店铺
                Intent intent = new Intent(this, MarketStoreHomeActivity.class);
                // storeId may still be null here when the loaded detail had no store.
                intent.putExtra("extra_store_id", storeId);
                startActivity(intent);
                break;
            case R.id.kefu_tv: //客服
                Intent intentKefu = new Intent();
                // ACTION_DIAL opens the dialer with the store phone filled in, or an empty number
                // when none was loaded; the call itself is left to the user.
                intentKefu.setAction("android.intent.action.DIAL");
                intentKefu.setData(Uri.parse("tel:" + (storeTelephone == null ? "" : storeTelephone)));
                startActivity(intentKefu);
                break;
            default:
                break;
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat() {
        // Nothing happens until the user confirms. Then the more-menu closes, a ten-letter random
        // token is built, and the share text goes to the clipboard and preferences before WeChat
        // opens.
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("提示")
                .setContentText("是否分享口令到微信？")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        //实现获取微信的口令
                        String url = "";
                        Random random = new Random();
                        // Each of the ten rounds picks lower or upper case at random, so the token
                        // is always ten ASCII letters from a-z and A-Z.
                        for (int i = 0; i < 10; i++) {
                            //每次取0或1的随机数
                            switch (random.nextInt(2)) {
                                case 0:
                                    //生成随机小写字母,0-26+97刚好是小写字母
                                    url += (char) (random.nextInt(26) + 97);
                                    break;
                                case 1:
                                    //生成随机大写字母,0-26 + 65 刚好是A-Z的ASC码
                                    url += (char) (random.nextInt(26) + 65);
                                    break;
                            }
                        }

                        // The share text embeds goodsName, goodsId, activityType and the token;
                        // String.format prints any null field as "null".
                        String format = String.format("【%s】复制整段描述￥商品=%s&actype=%s&#%s￥到【示例商城】", goodsName, goodsId, activityType, url);
                        ClipboardManager cmb = (ClipboardManager) getSystemService(MarketProdDetailActivity.this.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("market", format));
                        //保存剪切板的新内容和随机的口令
                        AppPrefs.getInstance(MarketProdDetailActivity.this).saveMarketClipboard(format);
                        AppPrefs.getInstance(MarketProdDetailActivity.this).saveMarketClipboardRandom(url);

                        msgApi.openWXApp();
                    }
                })
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * param  选择的规格 map<规格类名，map<规格值，skuId>>
     */
    @Override
    public void itemClick(Map<String, Map<String, String>> param, String Mcount)  {
        // Restores opacity first, then takes the quantity even if no spec was passed. With a null
        // or empty param nothing else changes and no request is sent.
        setBackgroundAlpha(1f);
        Log.i(TAG, "activity   -- itemClick: ");
        List<String> keyList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        count = Mcount;
        if (param != null && param.size() > 0) {
            // Flattens the choice: keyList gets each group name, valueList each chosen value
            // label, and map each group name to its item id. When an inner map has several
            // entries, the last one wins in map.
            for (Map.Entry<String, Map<String, String>> entry : param.entrySet()) {
                keyList.add(entry.getKey());
                Log.i(TAG, "itemClick: name =" + entry.getKey());
                for (Map.Entry<String, String> entry1 : entry.getValue().entrySet()) {
                    //保存了规格类名和对应的skuId
                    map.put(entry.getKey(), entry1.getValue());
                    valueList.add(entry1.getKey());
                    Log.i(TAG, "itemClick: itemId = " + entry1.getValue());
                }
            }

            List<String> idSortList = new ArrayList<>();
            //按照顺序,先拿到从data中拿到规格名称，然后到上层传递出来的map中找
            for (MarketProdDetailResponse.BaseBean.SpecifeBean bean : specifeList) {
                String name = bean.getName();
                for (Map.Entry<String, String> entry1 : map.entrySet()) {
                    if (name.equals(entry1.getKey())) {
                        idSortList.add(entry1.getValue());
                    }
                    System.out.println("key= " + entry1.getKey() + " and value= " + entry1.getValue());

                }
            }
            Log.i(TAG, "itemClick: idSortList" + idSortList);
            // Ids sort as strings, not numbers, so the joined key does not depend on group order;
            // for example, "5" and "12" sort to "12", "5" and join to "_12_5".
            Collections.sort(idSortList);
            String id = "";
            for (String item : idSortList) {
                id = id.concat("_").concat(item);
            }
            String specText = "";
            // Pairs the i-th group name with the i-th value label, which lines up while each group
            // holds one value, giving text such as "Color:Red Size:L ".
            for (int i = 0; i < keyList.size(); i++) {
                specText = specText.concat(keyList.get(i).concat(":").concat(valueList.get(i)).concat(" "));
            }

            // Broadcasts the chosen spec text in-process under action_send_updata_specf to any
            // registered receiver.
            Intent intent = new Intent("action_send_updata_specf");
            intent.putExtra("specf", specText);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Log.i(TAG, "name=== " + specText + "\n id = " + id);
            // Drops the leading underscore and puts the goods id and a comma in front: goods id
            // "88" with "_12_5" gives "88,12_5".
            skuId = data.getGoods().getId().concat(",").concat(id.substring(1, id.length()));
            Log.i(TAG, "mSpecfId: " + skuId);
            //已经选中了规格
            if (specifeList.size() == idSortList.size()) {
                specSelected = true;
                if (addToCartFlag) {
                    addToCart();
                } else {
                    buyNow();
                }
            }
        }
    }
}
