/*
 * Shows one market store's home screen. A header holds a banner slider, up to three coupons and a
 * grid of hot goods, and below it is a two-column paged list of recommended goods. onCreate binds
 * the views, builds the adapters and the header in initView, then queues four independent Volley
 * POST requests whose callbacks fill the adapters and the store fields. storeId from the launching
 * intent and userId from the application go into the request parameters, and pageIndex drives
 * paging of the goods list through refresh and load-more. Clicks lead to search, categories, the
 * dialer, login or the favorite toggle, whose response flips the shared favorite flag.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.property.app.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.BrowserWebViewActivity;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.MarketPinTuanVAdapter;
import com.tortenor.property.adapters.MarketProdVAdapter;
import com.tortenor.property.adapters.StoreCouponAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.entities.market.MarketStoreCouponResponse;
import com.tortenor.property.entities.market.MarketStoreInfoResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.listener.OnSimpleItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺首页
 */

public class MarketStoreHomeActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, Reloadable, DrillTarget, BaseSliderView.OnSliderClickListener,
        BaseRecyclerAdapter.OnItemClickListener2 {
    public static final String TAG = MarketStoreHomeActivity.class.getSimpleName();
    public static final String EXTRA_KEY_WORD = "extra_key_word"; // 搜索关键字
    public static final String EXTRA_STORE_ID = "extra_store_id";
    /**
     * Bundle key under which each slider view carries its StoreSlide. setupBanners writes it and
     * onSliderClick reads it back.
     */
    private static final String EXTRA_BANNER = "extra_banner";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;//刷新组件
    @Bind(R.id.goback_iv)
    ImageView gobackIv;//返回按钮
    @Bind(R.id.attention_search_edit)
    TextView attentionSearchEdit;
    @Bind(R.id.sort_type_iv)
    ImageView sortTypeIv;//分类
    @Bind(R.id.store_iv)
    ImageView storeIv;//店铺头像
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;//店铺名称
    @Bind(R.id.store_phone_iv)
    ImageView storePhoneIv;
    @Bind(R.id.collect_iv)
    ImageView collectIv;
    /**
     * These header views come from the header layout inflated in initView, not from ButterKnife,
     * so they stay null until initView has run.
     */
    SliderLayout sliderLayout;
    RecyclerView couponRecyclerView;
    RecyclerView pintuanRecyclerView;
    private MarketProdVAdapter goodsAdapter;
    private StoreCouponAdapter couponAdapter;
    /**
     * Page of the goods list that loadLikeData requests. At 1 the adapter's list is replaced; at
     * higher values the page is appended.
     */
    private int pageIndex = 1;
    /**
     * Read once from the launching intent in initView. It is sent with every request and passed on
     * to the search, category and coupon-list screens.
     */
    private String storeId;//进入具体商家的需要传递的值
    private MyRequestQueue requestQueue;
    private Gson gson;
    private String userId;
    /**
     * Server flag for whether the user has favorited this store. Only the exact string "1" counts
     * as favorited; null or any other value does not.
     */
    private String favorite;//收藏

    /**
     * Banner list from the latest store-detail response. setupBanners iterates it, so it is
     * assigned before that call.
     */
    private List<MarketStoreInfoResponse.BaseBean.StoreSlide> storeSlides;//所有广告
    /**
     * May stay null if the store detail never loads or has no number; onClick then dials a fixed
     * fallback number.
     */
    private String storeTelephone;

    private MarketPinTuanVAdapter pintuanAdapter;
    /**
     * Re-read in onRestart, so a login finished on another screen applies once the user comes back
     * here.
     */
    private boolean isLogin;//是否已经登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_store_home);
        // Binding comes before initView and bindListener, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        isLogin = RedSunApplication.getInstance().isLogin();
        // initView reads storeId from the intent, so it must run before any request is queued.
        initView();
        setStatusBarDrawable(getResources().getDrawable(R.color.market_theme_color));
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // gson and requestQueue are set before the four loaders, whose callbacks and queueing use
        // them. The loaders do not depend on each other, so their responses can arrive in any
        // order.
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        loadLikeData();
        loadHotData();
        loadStoreDetail();//加载店铺的信息
        loadStoreCoupons();//优惠券
        // Listeners are attached last, after initView has created pintuanRecyclerView from the
        // header layout.
        bindListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The login screen launched from the favorite button returns here through onRestart, so
        // both values are refreshed for the next toggle and request.
        isLogin = RedSunApplication.getInstance().isLogin();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        Log.i(TAG, "onRestart: ");
    }

    @Override
    public Intent makeDrillIntent(String storeId) {
        // Returns an Intent carrying only the given store id under EXTRA_STORE_ID. No target
        // component is set here.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STORE_ID, storeId);
        return intent;
    }

    /**
     * Replaces the hot-goods grid in the header with the store's hot goods. Unlike loadLikeData it
     * has no paging and does not touch the loading or refresh indicators.
     */
    private void loadHotData() { // 获取热卖商品
        String url = ApiConfig.MobileApi.getStoreHotGoodsUrl;
        Log.i(TAG, "obtainHotData: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson returns null for an empty body, hence the null checks. A response
                        // without data leaves the grid as it was.
                        MarketProdResponse prodResponse = gson.fromJson(response, MarketProdResponse.class);
                        System.out.println("-------------------------------------");
                        if (prodResponse != null) {
                            if (prodResponse.getData() != null) {
                                List<MarketProdResponse.BaseBean.ListBean> data;
                                data = prodResponse.getData().getGoodsList();
                                pintuanAdapter.setNewData(data);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("storeId", storeId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void loadLikeData() {
        // Shows the loading view. Both callbacks dismiss it and stop the pull-to-refresh spinner,
        // so neither stays on after success or failure.
        onShowLoadingView();
        String url = ApiConfig.MobileApi.getStoreUserLikeGoodsUrl;
        Log.i(TAG, "obtainLikeDataFirst: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        swiprefreshView.setRefreshing(false);
                        MarketProdResponse prodResponse = gson.fromJson(response, MarketProdResponse.class);
                        System.out.println("-------------------------------------");
                        if (prodResponse != null) {
                            if (prodResponse.getData() != null) {
                                List<MarketProdResponse.BaseBean.ListBean> data;
                                data = prodResponse.getData().getGoodsList();
                                // Page 1 replaces the whole list with whatever came back. A later
                                // page is appended only when its list is non-null; for example,
                                // pageIndex 3 adds the third page below the first two.
                                if (pageIndex == 1) {
                                    goodsAdapter.setNewData(data);
                                } else if (data != null) {
                                    goodsAdapter.appendProds(data);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: " + error);
                showErrorMsg(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("storeId", storeId);
                // pageIndex is read here rather than captured at call time, so callers set it
                // before calling loadLikeData.
                map.put("currentPage", pageIndex + "");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Shows at most three of the store's coupons in the header and hides the coupon grid when
     * there are none.
     */
    private void loadStoreCoupons() { //   获取商家优惠券
        String url = ApiConfig.MobileApi.getCouponByStoreIdUrl;
        Log.i(TAG, "obtainStoreCoupon: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MarketStoreCouponResponse couponResponse = gson.fromJson(response, MarketStoreCouponResponse.class);
                        if (couponResponse != null) {
                            if (couponResponse.getData() != null) {
                                List<MarketStoreCouponResponse.ListBean> data = couponResponse.getData();
                                List<MarketStoreCouponResponse.ListBean> newConpons = new ArrayList<>();
                                // Example: 5 coupons means only indices 0, 1 and 2 are shown.
                                // Exactly 3 goes to the else branch and all three are shown. An
                                // empty list sets the grid to GONE.
                                if (data != null && data.size() > 0) {
                                    couponRecyclerView.setVisibility(View.VISIBLE);
                                    if (data != null && data.size() > 3) {
                                        newConpons.add(data.get(0));
                                        newConpons.add(data.get(1));
                                        newConpons.add(data.get(2));
                                        couponAdapter.setNewData(newConpons);
                                    } else {
                                        couponAdapter.setNewData(data);
                                    }
                                } else {
                                    couponRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the coupon grid keeps whatever it showed before.
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("storeId", storeId);
                map.put("userId", userId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void loadStoreDetail() {  // 获取店铺详情
        String url = ApiConfig.MobileApi.storeInfoUrl;
        Log.i(TAG, "obtainStoreDetail: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is stopped before parsing, so it also stops when the body
                        // holds no data.
                        swiprefreshView.setRefreshing(false);
                        MarketStoreInfoResponse storeResponse = gson.fromJson(response, MarketStoreInfoResponse.class);
                        System.out.println("-------------------------------------");
                        if (storeResponse != null) {
                            if (storeResponse.getData() != null) {
                                MarketStoreInfoResponse.BaseBean data = storeResponse.getData();
                                // Name and logo are set on every successful response, together
                                // with the banners, phone number and favorite state below.
                                storeNameTv.setText(data.getStore_name());
                                CdnImageLoader.displayAvatarUrl(data.getStore_logo(), storeIv);
                                storeSlides = data.getStoreSlide();
                                // Banners are rebuilt only for a non-empty list. An empty or
                                // missing list keeps the slides already shown.
                                if (storeSlides != null && storeSlides.size() > 0) {
                                    setupBanners();
                                }
                                storeTelephone = data.getStore_telphone();
                                favorite = data.getFavorite();
                                // Only the exact string "1" shows the collected icon. null, "0" or
                                // any other value shows the uncollected one, which matches how
                                // toggleCollect reads the same flag.
                                if ("1".equals(favorite)) {
                                    collectIv.setImageResource(R.mipmap.ic_collected);
                                } else {
                                    collectIv.setImageResource(R.mipmap.ic_collect);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swiprefreshView.setRefreshing(false);
                showErrorMsg(error);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                map.put("id", storeId);
                map.put("type", "0");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void setupBanners() { // 显示滚动的图片
        // Clearing first stops a repeated store-detail load from stacking duplicate slides.
        sliderLayout.removeAllSliders();
        DefaultSliderView sliderView;
        for (MarketStoreInfoResponse.BaseBean.StoreSlide slide : storeSlides) {
            sliderView = new DefaultSliderView(this);
            sliderView.image(slide.getImage())
                    .empty(R.drawable.default_banner_image)
                    .error(R.drawable.default_banner_image)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // Each slider gets its own bundle holding its slide, which onSliderClick reads back to
            // find the link to open.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putSerializable(EXTRA_BANNER, slide);
            sliderLayout.addSlider(sliderView);
        }
    }
    /**
     * The current favorite value picks the endpoint: an exact "1" cancels, anything else saves. On
     * success (status true) the flag and icon flip. On failure they stay unchanged.
     */
    private void toggleCollect() {  //判断一下收藏没
        String url;
        if (!"1".equals(favorite)) {
            url = ApiConfig.MobileApi.saveFavoriteInfoUrl;
        } else {
            url = ApiConfig.MobileApi.cancelFavoriteInfoUrl;
        }
        Log.i(TAG, "collectProd: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is expected to be a JSON object with a boolean status and, when
                        // status is false, a message string that is shown as a toast.
                        JsonObject bj = new JsonParser().parse(response).getAsJsonObject();
                        if (!bj.get("status").getAsBoolean()) {
                            Toast.makeText(MarketStoreHomeActivity.this, bj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else if ("1".equals(favorite)) {
                            favorite = "0";
                            collectIv.setImageResource(R.mipmap.ic_collect);
                            Toast.makeText(MarketStoreHomeActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            favorite = "1";
                            collectIv.setImageResource(R.mipmap.ic_collected);
                            Toast.makeText(MarketStoreHomeActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors produce no toast; only the log records them.
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Both endpoints get the same parameters: the store id as type_id, the user id and
                // follow_type "1".
                map.put("type_id", storeId);
                map.put("user_id", userId);
                map.put("follow_type", "1");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sliderLayout != null) {
            // The slider advances automatically only while the activity is resumed.
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner from advancing while the screen is out of the foreground; onResume
        // starts it again.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    private void setupSlider() {//滚动图的设置效果
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The value is 3000 ms between slides.
        sliderLayout.setDuration(3000);//循环时间
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = sliderLayout.getPagerIndicator();
        if (indicator != null) {
            // The first color goes to the selected dot and the second to the others.
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected));
            // A bottom padding of 50 pixels lifts the dots off the banner's lower edge.
            indicator.setPadding(0, 0, 0, 50);
        }
    }

    private void initView() {//初始化所有效果
        // storeId is read first because every loader and click handler uses it.
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        hideXTActionBar();
        // GridLayoutManager extends LinearLayoutManager, which is why it fits this variable. Here
        // it lays out the goods list in 2 columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(MarketStoreHomeActivity.this));
        goodsAdapter = new MarketProdVAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>(), "0");
        recyclerView.setAdapter(goodsAdapter);
        // The header is inflated without a parent. Its slider, coupon grid and hot-goods grid are
        // found here by id.
        View topView = LayoutInflater.from(this).inflate(R.layout.view_market_store_header, null);
        sliderLayout = (SliderLayout) topView.findViewById(R.id.slider);
        couponRecyclerView = (RecyclerView) topView.findViewById(R.id.coupon_recycleview);
        pintuanRecyclerView = (RecyclerView) topView.findViewById(R.id.pintuan_recycle_view);
        setupSlider();
        // The same variable is reused for a 4-column grid of hot goods and then a 3-column grid of
        // coupons, so three coupons fill one row.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pintuanRecyclerView.setLayoutManager(layoutManager);
        pintuanRecyclerView.setHasFixedSize(true);
        pintuanAdapter = new MarketPinTuanVAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>(), "0");
        pintuanRecyclerView.setAdapter(pintuanAdapter);
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecyclerView.setLayoutManager(layoutManager);
        couponRecyclerView.setHasFixedSize(true);
        couponAdapter = new StoreCouponAdapter(new ArrayList<MarketStoreCouponResponse.ListBean>());
        couponRecyclerView.setAdapter(couponAdapter);
        // Tapping any coupon opens the full coupon list for this store; the tapped position is
        // only logged.
        couponRecyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                Log.i(TAG, "couponGridview----onItemClick: " + position);
                Intent intent = new Intent(MarketStoreHomeActivity.this, MarketStoreCouponsListActivity.class);
                intent.putExtra(EXTRA_STORE_ID, storeId);
                startActivity(intent);
            }
        });
        // Added as a header of the goods adapter, the whole header scrolls as the first row of the
        // goods grid.
        goodsAdapter.addHeaderView(topView);
    }

    private void bindListener() {
        // Every click listener set here leads to onClick, which switches on the view id.
        swiprefreshView.setOnRefreshListener(this);
        gobackIv.setOnClickListener(this);
        sortTypeIv.setOnClickListener(this);
        storePhoneIv.setOnClickListener(this);
        attentionSearchEdit.setOnClickListener(this);
        collectIv.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The tapped item is cast to the goods type, and its goods id goes to the product
                // detail screen. The hot-goods grid below is handled the same way.
                MarketProdResponse.BaseBean.ListBean bean = (MarketProdResponse.BaseBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(MarketStoreHomeActivity.this, MarketProdDetailActivity.class);
                intent.putExtra("extra_goods_id", bean.getGoodsId());
                startActivity(intent);
            }
        });
        pintuanRecyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                MarketProdResponse.BaseBean.ListBean bean = (MarketProdResponse.BaseBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(MarketStoreHomeActivity.this, MarketProdDetailActivity.class);
                intent.putExtra("extra_goods_id", bean.getGoodsId());
                startActivity(intent);
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // A reload asks again for only the goods list, at the current pageIndex.
        loadLikeData();
    }

    /**
     * Only the goods list is reloaded, from page 1. Load-more is switched back on for the new list.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadLikeData();
        goodsAdapter.setEnableLoadMore(true);
    }


    @Override
    public void onLoadMoreRequested() {
        // Each request moves one page forward, and loadLikeData then appends that page. For
        // example, after page 1 this asks for page 2.
        pageIndex += 1;
        loadLikeData();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Only sliders built by setupBanners carry a bundle with a slide, and anything else is
        // ignored. The slide's url opens in the in-app browser under a fixed title.
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            MarketStoreInfoResponse.BaseBean.StoreSlide banner = (MarketStoreInfoResponse.BaseBean.StoreSlide) bundle.getSerializable(EXTRA_BANNER);
            if (banner != null) {
                Intent intent = new Intent(this, BrowserWebViewActivity.class);
                intent.putExtra("webview.title", "详情");
                intent.putExtra("webview.url", banner.getUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when at least one child is visible, the last visible position is the
     * adapter's final item and scrolling has stopped. Example: 20 items, last visible position 19
     * and state idle gives true; still flinging, or a last visible position of 18, gives false.
     * The layout manager must be a LinearLayoutManager or a subclass such as GridLayoutManager, or
     * the cast fails.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_search_edit:
                Intent searchIntent = new Intent(this, MarketOrderSearchActivity.class);
                // The search screen is told it was opened from a store and is given this store's
                // id.
                searchIntent.putExtra("from", "store");
                searchIntent.putExtra(EXTRA_STORE_ID, storeId);
                startActivity(searchIntent);
                break;
            case R.id.goback_iv://返回
                finish();
                break;
            case R.id.sort_type_iv://店铺分类
                Intent categraInten = new Intent(this, MarketStoreCategrayActivity.class);
                categraInten.putExtra(EXTRA_STORE_ID, storeId);
                startActivity(categraInten);
                break;
            case R.id.collect_iv:
                // A guest is sent to the login screen instead. onRestart then re-reads isLogin, so
                // the next tap can toggle.
                if (isLogin) {
                    toggleCollect();
                } else {
                    startActivity(LoginActivity.guestLoginIntent(this, "guest"));
                }
                break;
            case R.id.store_phone_iv:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // A null or empty store telephone falls back to a fixed number. ACTION_DIAL only
                // opens the dialer with the number filled in and needs no call permission.
                String telphone = TextUtils.isEmpty(storeTelephone) ? "4000000000" : storeTelephone;
                intent.setData(Uri.parse("tel:" + telphone));
                startActivity(intent);
                break;
            case R.id.coupon_recycleview:
                startActivity(new Intent(this, MarketStoreCouponsListActivity.class));
                break;
            default:
                break;
        }
    }
}
