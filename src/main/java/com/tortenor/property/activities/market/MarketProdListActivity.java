/*
 * Shows a searchable, sortable and filterable list of market goods, fetched with POST requests
 * through a shared Volley queue and parsed with Gson. onCreate binds views and builds the layout
 * managers and the filter popup in initView, then queues the goods request, wires listeners and
 * fetches filter options; bindListener must follow initView because it uses the popup created
 * there. Search text, sort order and popup filters live in fields that loadGoodsList's parameter
 * builder reads, so every tap sets a field first and then reloads. Tapping an item asks the server
 * for its activity type and opens one of two detail screens.
 */
package com.tortenor.property.activities.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CheckedGridAdapter;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.MarketProdVAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.entities.ScreenEntity;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.entities.market.MarketProdScreenResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.ClearEditText;
import com.tortenor.property.views.ScreenPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城商品列表页面
 *
 */
public class MarketProdListActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Reloadable, ScreenPopupWindow.OnScreenConfirmListener {

    public static final String TAG = MarketProdListActivity.class.getSimpleName();

    public static final String EXTRA_AREA_ID = "extra_area_id";
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    public static final String EXTRA_TYPE_ID = "extra_type_id";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";//搜索类型
    public static final String EXTRA_STORE_ID = "extra_store_id";//店铺id

    /**
     * The generated binder fills these fields from the R ids, so they must stay non-private.
     */
    @Bind(R.id.back_iv)
    ImageView ivBack;
    @Bind(R.id.attention_search_edit)
    ClearEditText clearEt;
    @Bind(R.id.attention_search_bar)
    RelativeLayout attentionSearchBar;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    @Bind(R.id.search_tv)
    TextView searchTv;
    @Bind(R.id.valume_selector_text)
    TextView valumeSelectorText;
    @Bind(R.id.valume_selector_layout)
    FrameLayout valumeSelectorLayout;
    @Bind(R.id.price_selector_text)
    TextView priceSelectorText;
    @Bind(R.id.price_selector_layout)
    FrameLayout priceSelectorLayout;
    @Bind(R.id.baobei_tv)
    TextView baobeiTv;
    @Bind(R.id.composite_selector_text)
    TextView compositeSelectorText;
    @Bind(R.id.composite_selector_layout)
    FrameLayout compositeSelectorLayout;
    @Bind(R.id.sort_type_iv)
    ImageView sortTypeIv;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.screen_selector_text)
    TextView screenSelectorText;
    @Bind(R.id.screen_selector_layout)
    FrameLayout screenSelectorLayout;
    @Bind(R.id.root_view)
    LinearLayout rootView;
    /**
     * Fetched once in onCreate and used only by hideSoftKeyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Sent as gc_id in the goods request and left out when null; it is set from the starting
     * intent only.
     */
    private String categoryId;
    private String areaId;
    /**
     * Sent as goods_name whenever non-null. It starts from the intent and is replaced by the
     * search box text on each search, so later sorts and refreshes keep the last search.
     */
    private String keyWord;
    private String from;
    private MyRequestQueue requestQueue;
    private Gson gson;
    private MarketProdVAdapter goodsAdapter;
    private String[] sortOrders = new String[]{"desc", "asc"};
    /**
     * The counters start at 1, which is odd and shows the down arrow; the selectors look only at
     * parity, with an even count meaning the highlighted up-arrow state.
     */
    private int compositeClickCount = 1;//综合点击次数
    private int volumeClickCount = 1;//销量点击次数
    private int priceClickCount = 1;//价格点击次数
    /**
     * Flipped by toggleLayoutType; false matches the grid manager installed in initView.
     */
    private boolean isListLayout = false;//当前是否是list的布局
    private CommunityToken communityToken;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private CheckedGridAdapter itemDecoration;
    private ItemSpacingDecoration spaceDecoration;
    /**
     * The volume selector sets "3", the price selector sets "1" or "2", and the composite selector
     * resets it to null; loadGoodsList sends null as an empty string.
     */
    private String orderBy = null;//排序参数，为null时不排序
    private String marketUserId;

    /**
     * These three are set by the popup's itemCallBack. Empty prices and a null brandId are not
     * sent.
     */
    private String beginPrice;
    private String endPrice;
    private String brandId;
    private int pageBegin = 1;//每页加载12条，同时也是当前加载的页数
    private String status = "refresh";//刷新状态
    private List<String> rentTypeSearchList;
    private List<MarketProdScreenResponse.BaseBean.ListBean> storeTypes;
    private List<String> priceRange;
    /**
     * Starts empty but is overwritten from the intent in initView, so it can become null;
     * loadGoodsList then sends an empty goods_store_id.
     */
    private String storeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_pro_list);
        // Binding must come before initView and bindListener, which dereference the bound views.
        ButterKnife.bind(this);
        hideXTActionBar();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
        // initView reads the intent filters and creates screenPopup. loadGoodsList below needs
        // those filters, and bindListener needs the popup.
        initView();
        from = getIntent().getStringExtra(MarketProdListActivity.EXTRA_FROM);
        // Only queues the request. Volley delivers responses on the main thread, so they arrive
        // after onCreate returns and the listeners are bound.
        loadGoodsList();
        bindListener();
        // Filter options load alongside the goods list; until they arrive, storeTypes and
        // priceRange stay null.
        loadScreenOptions();//加载屏选器信息数据
    }

    /**
     * 请求筛选器数据
     */
    private void loadScreenOptions() {
        // No parameters are sent. The response fills the two option lists that the screen selector
        // passes to the popup when it opens.
        String getScreenInfoUrl = ApiConfig.MobileApi.getScreenInfoUrl;
        Log.i(TAG, "HomeCategroy: " + getScreenInfoUrl);
        final StringRequest request = new StringRequest(Request.Method.POST, getScreenInfoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final MarketProdScreenResponse marketProdScreenResponse =
                                gson.fromJson(response, MarketProdScreenResponse.class);
                        System.out.println("-------------------------------------");
                        // A null body or null data leaves both lists unchanged: null on the first
                        // load, otherwise the earlier values.
                        if (marketProdScreenResponse != null && marketProdScreenResponse.getData() != null) {
                            storeTypes = marketProdScreenResponse.getData().getStoreTypes();
                            priceRange = marketProdScreenResponse.getData().getPriceRange();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged, so the popup then receives whatever options are stored,
                // null if none ever arrived.
                Log.i(TAG, "onErrorResponse: " + error);
            }
        });
        requestQueue.addToRequestQueue(request);

    }

    private void bindListener() {
        // All these tap targets go to onClick, which switches on the view id.
        searchTv.setOnClickListener(this);
        compositeSelectorLayout.setOnClickListener(this);
        valumeSelectorLayout.setOnClickListener(this);
        priceSelectorLayout.setOnClickListener(this);
        screenSelectorLayout.setOnClickListener(this);
        sortTypeIv.setOnClickListener(this);
        swiprefreshView.setOnRefreshListener(this);
        // An item tap looks up the goods entry by adapter position and asks the server which
        // detail screen fits before opening anything.
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                MarketProdResponse.BaseBean.ListBean listBean =
                        (MarketProdResponse.BaseBean.ListBean) goodsAdapter.getItem(position);
                checkActivityGoods(listBean.getGoodsId());

            }
        });
        // Restores full window opacity however the popup closes, including outside taps and the
        // dismiss in itemCallBack, undoing the dim set in toggleScreenPopup.
        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                screenPopup.dismiss();
                setBackgroundAlpha(1f);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the detail screens, not only on first
        // creation.
        ClickReporter.reportModuleClick(this, "homepagecommunityapi", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created in initView and used by bindListener, onClick, toggleScreenPopup and itemCallBack,
     * so it must exist before bindListener runs.
     */
    private ScreenPopupWindow screenPopup;

    private void initView() {
        setStatusBarResource(R.color.market_theme_color);
        // Any missing extra leaves its field null. loadGoodsList null-checks each field before
        // sending it.
        keyWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
        categoryId = getIntent().getStringExtra(EXTRA_TYPE_ID);
        areaId = getIntent().getStringExtra(EXTRA_AREA_ID);
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        Log.i(TAG, "initView: mKeyWord==" + keyWord);
        // Prefills the search box and puts the cursor at the end; for a four-character keyword,
        // the selection is set to 4.
        if (!TextUtils.isEmpty(keyWord)) {
            clearEt.setText(keyWord);
            clearEt.setSelection(keyWord.length());
        }

        rentTypeSearchList = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_type_search));
        screenPopup = new ScreenPopupWindow(this);
        screenPopup.setOnScreenListener(this);
        //需要添加网格布局管理器
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Two columns in grid mode. The same instance is reinstalled when the user toggles back
        // from list mode.
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 网格样式
        itemDecoration = new CheckedGridAdapter(this, DensityUtils.dip2px(this, 1), getResources().getColor(R.color.gray));
        // Kept ready for list mode, so toggleLayoutType swaps it in without creating a new
        // manager.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 线性样式
        spaceDecoration = new ItemSpacingDecoration(DensityUtils.dip2px(this, 10));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Only this decoration is attached, and it stays attached in list mode because
        // toggleLayoutType never changes decorations.
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with an empty list and receives both item layouts together; which
        // layout an item uses is left to the adapter.
        goodsAdapter =
                new MarketProdVAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>(),
                        new int[]{R.layout.view_market_prod_v_item, R.layout.view_market_prod_h_item});

        recyclerView.setAdapter(goodsAdapter);
        // The back button is wired here rather than in bindListener; both routes end in onClick.
        ivBack.setOnClickListener(this);
    }

    /**
     * Asks the server for the goods' activity type before navigating, with goods_id as the only
     * POST parameter.
     */
    private void checkActivityGoods(final String goodsId) {
        String checkActivityGoodsUrl = ApiConfig.MobileApi.checkActivityGoodsUrl;

        Log.i(TAG, "checkActivityGoods: " + checkActivityGoodsUrl);
        final StringRequest request = new StringRequest(Request.Method.POST, checkActivityGoodsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        final MarketActivityGoodsResponse activityGoodsResponse =
                                gson.fromJson(response, MarketActivityGoodsResponse.class);
                        // A null body or null data ends the tap quietly and opens no screen.
                        if (activityGoodsResponse == null || activityGoodsResponse.getData() == null) {
                            return;
                        }
                        // Type "0" opens MarketProdDetailActivity with the id under
                        // extra_goods_id. Type "4" opens MarketPinTuanDetailActivity with the same
                        // id under extra_rid. Any other type does nothing.
                        if ("0".equals(activityGoodsResponse.getData().getActivityType())) {
                            Intent intent = new Intent(MarketProdListActivity.this, MarketProdDetailActivity.class);
                            intent.putExtra("extra_goods_id", goodsId);
                            startActivity(intent);
                        } else if ("4".equals(activityGoodsResponse.getData().getActivityType())) {
                            Intent intent = new Intent(MarketProdListActivity.this, MarketPinTuanDetailActivity.class);
                            intent.putExtra("extra_rid", goodsId);
                            startActivity(intent);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a short toast with the Volley error message.
                Toast.makeText(MarketProdListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id", goodsId);
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Each call queues a fresh request built from the current search, sort and filter fields,
     * asking for up to 12 goods from position pageBegin.
     */
    private void loadGoodsList() {
        String queryGoodsListUrl = ApiConfig.MobileApi.queryGoodsListUrl;
        Log.i(TAG, "获取商品列表数据: " + queryGoodsListUrl);
        // Both the success and error listeners clear this loading view, so every way out of the
        // request hides it.
        onShowLoadingView();
        final StringRequest request = new StringRequest(Request.Method.POST, queryGoodsListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        // Stops the pull-to-refresh spinner whether a pull started this load or
                        // any other reload did.
                        swiprefreshView.setRefreshing(false);
                        final MarketProdResponse marketProdResponse =
                                gson.fromJson(response, MarketProdResponse.class);
                        // An empty body parses to null and shows the error image.
                        if (marketProdResponse == null) {
                            showErrorView();
                            return;
                        }
                        // Status is compared as a string. Anything other than "true" shows the
                        // error image and toasts the server message. A "true" status with null
                        // data changes nothing except clearing the loading view.
                        if ("true".equals(marketProdResponse.getStatus())) {
                            // 成功
                            if (marketProdResponse != null && marketProdResponse.getData() != null) {
                                List<MarketProdResponse.BaseBean.ListBean> data = marketProdResponse.getData().getGoodsList();
                                // A null or empty goods list, such as a search with no matches,
                                // shows the empty image. Only a non-empty list makes the refresh
                                // container visible again after an earlier empty or error state.
                                if (data != null && data.size() > 0) {
                                    goodsAdapter.setNewData(data);
                                    swiprefreshView.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                } else {
                                    showEmptyView();
                                }
                            }
                        } else {
                            // 失败
                            showErrorView();
                            Toast.makeText(MarketProdListActivity.this, marketProdResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same cleanup as the success path, then the tap-to-reload error image.
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                showErrorView();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this while building the request body, so the fields are read at
                // send time, not at the moment loadGoodsList ran.
                Map<String, String> params = new HashMap<>();
                // pageBegin stays 1 in this class, so begin is 1, with max fixed at 12.
                params.put("begin", "" + pageBegin);
                if (categoryId != null) {
                    params.put("gc_id", categoryId);
                }
                params.put("max", "" + 12);
                // orderBy is sent on every request; a null sort goes out as an empty value.
                if (orderBy != null) {
                    params.put("orderBy", orderBy);
                } else {
                    params.put("orderBy", "");
                }
                if (brandId != null) {
                    params.put("storeType", brandId);
                }
                // Prices are sent only when non-empty, so an emptied bound drops that limit.
                // storeType and goods_name are sent whenever non-null, even when empty.
                if (!TextUtils.isEmpty(beginPrice)) {
                    params.put("begin_price", beginPrice);
                }
                if (!TextUtils.isEmpty(endPrice)) {
                    params.put("end_price", endPrice);
                }
                if (keyWord != null) {
                    params.put("goods_name", keyWord);
                }
                // goods_store_id is sent on every request, empty when the intent gave no store.
                if (storeId != null) {
                    params.put("goods_store_id", storeId);
                } else {
                    params.put("goods_store_id", "");
                }
                // After a single price tap with no intent extras, the map holds begin=1, max=12,
                // orderBy=1 and an empty goods_store_id.
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {

        // Hides the keyboard only when the window's soft-input mode isn't already the hidden
        // state. HIDE_NOT_ALWAYS leaves a keyboard that was force-shown.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(clearEt.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_tv:// 搜索
                // The box text becomes the saved keyword, so an empty box sends an empty
                // goods_name rather than dropping it.
                keyWord = clearEt.getText().toString();
                loadGoodsList();
                hideSoftKeyboard();
                break;
            case R.id.sort_type_iv:// 排列样式选择
                toggleLayoutType();
                break;
            case R.id.composite_selector_layout:// 综合排序
                // The counter goes even here, and updateCompositeSelector at once steps it back to
                // odd. For example, 1 becomes 2 and is drawn with the up arrow, then becomes 3 and
                // is redrawn with the gray down arrow, so this selector ends unhighlighted after
                // every tap.
                compositeClickCount++;
                updateCompositeSelector(true);
                // Set after the update, so composite clears any price or volume sort. The volume
                // and price arrows keep their current look.
                orderBy = null;//不排序
                loadGoodsList();
                break;
            case R.id.valume_selector_layout:// 销量排序
                // Parity flips the arrow: 1 to 2 highlights it, 2 to 3 reverts it. orderBy becomes
                // "3" after the update either way, replacing any price sort.
                volumeClickCount++;
                updateVolumeSelector(true);
                orderBy = "3";//销量排序
                loadGoodsList();
                break;
            case R.id.price_selector_layout:// 价格排序
                // orderBy is not set here because updatePriceSelector sets it: count 2 gives "1",
                // count 3 gives "2", and count 4 gives "1" again.
                priceClickCount++;
                updatePriceSelector(true);
                loadGoodsList();
                break;
            case R.id.screen_selector_layout:// 屏选器
                // The latest options are pushed on every open, so options that arrived after an
                // earlier open still appear; before any arrive, null lists are passed.
                screenPopup.bindData(storeTypes,priceRange);// 通知数据变化
                toggleScreenPopup();
                break;
        }
    }

    /**
     * 切换布局样式
     */
    private void toggleLayoutType() {
        // Switching to list mode passes 4889 and installs the linear manager. Switching back
        // passes 4888, installs the grid manager and then calls onAttachedToRecyclerView, so that
        // call sees the grid manager.
        if (!isListLayout) {
            goodsAdapter.setLayoutType(4889);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            goodsAdapter.setLayoutType(4888);
            recyclerView.setLayoutManager(gridLayoutManager);
            goodsAdapter.onAttachedToRecyclerView(recyclerView);
        }
        // Flipped only after the swap, so the check above reads the mode being left.
        isListLayout = !isListLayout;

    }

    /**
     * 更新综合排序选择器显示
     */
    private void updateCompositeSelector(boolean isLoadMore) {
        // An even count draws the theme-colored up arrow, bumps the count to odd and recurses once
        // with false, which redraws the gray down arrow. The odd branch does not recurse, so the
        // depth is at most two. The flag argument is not read here.
        if (compositeClickCount % 2 == 0) {
            compositeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_market_arrow_up, 0);
            compositeSelectorText.setTextColor(getResources().getColor(R.color.market_theme_color));
            if (compositeClickCount % 2 == 0) {
                compositeClickCount++;
                updateCompositeSelector(false);
            }
        } else {
            compositeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_market_arrow_down, 0);
            compositeSelectorText.setTextColor(getResources().getColor(R.color.gray_535353));
        }
    }

    /**
     * 更新销量排序选择器显示
     */
    private void updateVolumeSelector(boolean isLoadMore) {
        // An even count highlights volume. If price is also highlighted, price is bumped to odd
        // and redrawn unhighlighted with isLoadMore false, so that call leaves orderBy for onClick
        // to set to "3".
        if (volumeClickCount % 2 == 0) {
            valumeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_market_arrow_up, 0);
            valumeSelectorText.setTextColor(getResources().getColor(R.color.market_theme_color));
            if (priceClickCount % 2 == 0) {
                // 需要切换其他选项
                priceClickCount++;
                updatePriceSelector(false);
            }
        } else {
            valumeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_market_arrow_down, 0);
            valumeSelectorText.setTextColor(getResources().getColor(R.color.gray_535353));
        }
    }

    /**
     * 更新价格排序选择器显示
     */
    private void updatePriceSelector(boolean isLoadMore) {
        // An even count highlights price and sets orderBy "1", then unhighlights volume if needed.
        // The nested updateVolumeSelector call lands in its odd branch, so the two methods never
        // call each other more than once.
        if (priceClickCount % 2 == 0) {
            priceSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_market_arrow_up, 0);
            priceSelectorText.setTextColor(getResources().getColor(R.color.market_theme_color));
            orderBy = "1";//价格排序
            if (volumeClickCount % 2 == 0) {
                // 需要切换其他选项
                volumeClickCount++;
                updateVolumeSelector(false);
            }
        } else {
            priceSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_market_arrow_down, 0);
            priceSelectorText.setTextColor(getResources().getColor(R.color.gray_535353));
            // Only a direct tap passes true and sets "2". The unhighlight requested from
            // updateVolumeSelector passes false and does not touch orderBy.
            if (isLoadMore) {
                orderBy = "2";//价格排序
            }
        }
    }

    /**
     * 显示/隐藏屏选器对话框
     */
    private void toggleScreenPopup() {
        // Opening anchors the popup on the root view at the right edge and dims the activity
        // window to 0.8 alpha; closing restores 1.
        if (!screenPopup.isShowing()) {

            screenPopup.showAtLocation((View) findViewById(R.id.root_view), Gravity.RIGHT, 0, 0);
            setBackgroundAlpha(0.8f);
        } else {

            screenPopup.dismiss();
            setBackgroundAlpha(1f);
        }
    }

    /**
     * 显示空数据以及 点击重新加载
     */
    private void showEmptyView() {
        // Hides the list and turns the image into a tap-to-reload button.
        swiprefreshView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.empty_img);
        // A new listener replaces the previous one, so repeated empty or error states do not stack
        // reloads. The refresh container stays hidden until a non-empty response arrives.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsList();
            }
        });
    }

    /**
     * 显示错误的View
     */
    private void showErrorView() {
        // Same layout as the empty state with the error image. Pull-to-refresh cannot be reached
        // while the container is gone, so tapping the image is the only retry.
        swiprefreshView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.error_img);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsList();
            }
        });
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.8 dims everything behind the popup,
        // and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onReload() {
        // Reloads with the current search, sort and filter fields unchanged.
        loadGoodsList();
    }

    @Override
    public void onRefresh() {
        loadGoodsList();
        // Load-more is re-enabled right after the request is queued, before its response arrives.
        goodsAdapter.setEnableLoadMore(true);
    }

    @Override
    public void itemCallBack(ScreenEntity screenEntity) {
        Log.i(TAG, "itemClick: " + screenEntity);
        // A null entity clears all three filters. A non-null one overwrites each, even with null
        // or empty values, which loadGoodsList then omits: null ones for storeType, null or empty
        // ones for prices.
        if (screenEntity != null) {
            brandId = screenEntity.getBrandId();
            beginPrice = screenEntity.getMinprice();
            endPrice = screenEntity.getMaxprice();
        } else {
            brandId = null;
            beginPrice = null;
            endPrice = null;
        }
        loadGoodsList();
        // Dismissing here also fires the dismiss listener set in bindListener, which restores
        // window opacity.
        if (screenPopup != null && screenPopup.isShowing()) {
            screenPopup.dismiss();
        }
    }

}
