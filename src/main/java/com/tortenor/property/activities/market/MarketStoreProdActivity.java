/*
 * Lists a store's goods page by page in a two-column grid, optionally narrowed by class id and
 * goods name, and routes a tapped item to a detail screen the server chooses. currentPage is the
 * shared paging state: refresh and a new search reset it to 1, and load-more increments it.
 * requestProdList captures it into requestPage, so the request body and the response handling
 * agree on one page. Page 1 results replace the adapter's data, and later pages are appended. The
 * screen switches between the grid, an empty image and an error image that retries when tapped.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.tortenor.property.adapters.StoreProdAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.market.MarketStoreProdResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.ClearEditText;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketStoreProdActivity extends XTActionBarActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    /**
     * Log tag, also the value setTag returns.
     */
    public static final String TAG = MarketStoreProdActivity.class.getSimpleName();
    /**
     * Intent extra keys read in initView; the store id, class id and keyword become the store_id,
     * class_id and goods_name request parameters.
     */
    public static final String EXTRA_STORE_ID = "extra_store_id";
    public static final String EXTRA_CLASS_ID = "extra_class_id";
    public static final String EXTRA_KEY_WORD = "extra_key_word";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;

    @Bind(R.id.empty_img)
    ImageView emptyView;

    @Bind(R.id.progress_img)
    ImageView progressView;

    @Bind(R.id.back_iv)
    ImageView backIv;

    @Bind(R.id.baobei_tv)
    TextView baobeiTv;

    @Bind(R.id.attention_search_edit)
    ClearEditText attentionSearchEdit;

    @Bind(R.id.search_tv)
    TextView searchTv;

    @Bind(R.id.attention_search_bar)
    RelativeLayout attentionSearchBar;

    /**
     * Page count reported by the last successful response; an empty or missing pages value counts
     * as 0.
     */
    private int totalPages;
    /**
     * Page the next requestProdList asks for. It starts at 1 and is not reset on an error, so a
     * retry requests the page that failed.
     */
    private int currentPage = 1;

    private StoreProdAdapter storeProdAdapter;
    private MyRequestQueue requestQueue;
    private Gson gson;
    private String storeId = "";
    private String classId = "";
    private String keyword = "";
    private String userId;
    /**
     * The layout's original empty image, kept because showErrorView overwrites the ImageView with
     * the error drawable.
     */
    private Drawable emptyDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the store list layout, which is why this class binds the same nine views as the
        // store list screen.
        setXTContentView(R.layout.activity_market_store_list);
        ButterKnife.bind(this);
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // Called after requestQueue and gson are assigned, because the request and its response
        // handler use both.
        requestProdList();
        bindListener();
    }

    private void initView() {
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        keyword = getIntent().getStringExtra(EXTRA_KEY_WORD);
        // Any missing extra is null here; getParams turns a null or empty class id or keyword into
        // "".
        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);

        attentionSearchEdit.setHint("输入商品名称");
        emptyDrawable = emptyView.getDrawable();

        hideXTActionBar();
        setStatusBarResource(R.color.market_theme_color);
        // A GridLayoutManager with two spans, held in its LinearLayoutManager supertype and laid
        // out vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // CheckedGridAdapter is added as an item decoration, given a 1dp size and the gray color.
        recyclerView.addItemDecoration(new CheckedGridAdapter(this,
                DensityUtils.dip2px(this, 1), getResources().getColor(R.color.gray)));
        storeProdAdapter = new StoreProdAdapter(new ArrayList<MarketStoreProdResponse.BaseBean.ListBean>());
        recyclerView.setAdapter(storeProdAdapter);
        // Registers this activity with the adapter so that it calls onLoadMoreRequested.
        storeProdAdapter.setOnLoadMoreListener(this);
        swiprefreshView.setOnRefreshListener(this);
    }

    private void bindListener() {
        searchTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Only the goods id leaves this screen; checkActivityGoods decides which detail
                // screen opens.
                MarketStoreProdResponse.BaseBean.ListBean bean = (MarketStoreProdResponse.BaseBean.ListBean) adapter.getItem(position);
                checkActivityGoods(bean.getId());
            }
        });
    }

    /**
     * POSTs goods_id and opens a screen based on the returned activity type. "0" opens
     * MarketProdDetailActivity with extra_goods_id, and "4" opens MarketPinTuanDetailActivity with
     * the same id as extra_rid. A null body, null data or any other type does nothing, and a
     * network error shows a toast with the error message.
     */
    private void checkActivityGoods(final String goodsId) {
        String url = ApiConfig.MobileApi.checkActivityGoodsUrl;
        Log.i(TAG, "checkActivityGoods: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MarketActivityGoodsResponse goodsResponse = gson.fromJson(response, MarketActivityGoodsResponse.class);
                        if (goodsResponse == null || goodsResponse.getData() == null) {
                            return;
                        }
                        if ("0".equals(goodsResponse.getData().getActivityType())) {
                            Intent intent = new Intent(MarketStoreProdActivity.this, MarketProdDetailActivity.class);
                            intent.putExtra("extra_goods_id", goodsId);
                            startActivity(intent);
                        } else if ("4".equals(goodsResponse.getData().getActivityType())) {
                            Intent intent = new Intent(MarketStoreProdActivity.this, MarketPinTuanDetailActivity.class);
                            intent.putExtra("extra_rid", goodsId);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MarketStoreProdActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("goods_id", goodsId);
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 网络请求：获取店铺商品列表数据
     */
    private void requestProdList() {
        String prodUrl = ApiConfig.MobileApi.queryGoodsBySpecUrl;

        Log.i(TAG, "获取店铺列表数据: " + prodUrl);

        onShowLoadingView();
        // Captured once, so a later change to currentPage does not alter what this request sends
        // or where its response goes. For example, a refresh may reset currentPage to 1 while a
        // page-3 request is still pending.
        final int requestPage = currentPage;

        StringRequest storeListReq = new StringRequest(Request.Method.POST, prodUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Loading and the refresh spinner end before parsing, so they clear even
                        // when the body holds no usable data.
                        onLoadingComplete();
                        swiprefreshView.setRefreshing(false);

                        MarketStoreProdResponse storeProdResponse = gson.fromJson(response, MarketStoreProdResponse.class);
                        // A null body or null data block skips every branch below and leaves the
                        // current views as they are.
                        if (storeProdResponse != null && storeProdResponse.getData() != null) {
                            List<MarketStoreProdResponse.BaseBean.ListBean> prodList = storeProdResponse.getData().getResult();

                            // Example: pages "3" gives totalPages 3; a null or empty value gives
                            // 0.
                            totalPages = Integer.parseInt(TextUtils.isEmpty(storeProdResponse.getData().getPages()) ? "0" : storeProdResponse.getData().getPages());

                            if (prodList != null && prodList.size() > 0) {
                                showListView();

                                // Page 1 comes from the first load, a refresh or a new search, so
                                // it replaces the grid; any later page extends it.
                                if (requestPage == 1) {
                                    storeProdAdapter.setNewData(prodList);
                                } else {
                                    storeProdAdapter.appendProds(prodList);
                                }

                                // Load-more stays on while the page just fetched is at most
                                // totalPages. With pages "3", fetching page 3 keeps it on; the
                                // next load-more then asks for page 4, and its empty result
                                // reaches loadMoreEnd.
                                if (requestPage <= totalPages) {
                                    storeProdAdapter.setEnableLoadMore(true);
                                } else {
                                    storeProdAdapter.setEnableLoadMore(false);
                                }

                            } else {
                                // An empty first page shows the empty image, while an empty later
                                // page only tells the adapter there is nothing more to load.
                                if (requestPage == 1) {
                                    showEmptyView();
                                } else {
                                    storeProdAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
                swiprefreshView.setRefreshing(false);
                onLoadingComplete();
                showErrorView();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The page number captured when this request was created is sent, for example "2".
                params.put("currentPage", "" + requestPage);
                params.put("store_id", storeId);
                // class_id and goods_name are sent as "" when absent, while store_id is sent
                // exactly as read from the intent.
                params.put("class_id", TextUtils.isEmpty(classId) ? "" : classId);
                params.put("goods_name", TextUtils.isEmpty(keyword) ? "" : keyword);

                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(storeListReq);
    }

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    public void onReload() {
        currentPage++;
        requestProdList();
    }

    /**
     * Restores the saved original drawable and removes any retry listener showErrorView installed,
     * so tapping the empty image does nothing.
     */
    private void showEmptyView() {
        swiprefreshView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageDrawable(emptyDrawable);
        emptyView.setOnClickListener(null);
    }

    /**
     * Only changes visibility; the next call to showEmptyView or showErrorView resets the image's
     * drawable and click listener.
     */
    private void showListView() {
        swiprefreshView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Tapping the error image reruns requestProdList with currentPage unchanged, so the page that
     * failed is the one retried.
     */
    private void showErrorView() {
        swiprefreshView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestProdList();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the grid. Load-more is switched back on
        // in case an earlier last page turned it off.
        currentPage = 1;
        requestProdList();
        storeProdAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before requesting, for example from 1 to 2, so the response is appended as page
        // 2.
        currentPage++;
        requestProdList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_tv:
                // Searching only runs when the typed text is non-empty and differs from the
                // current keyword.
                if (!TextUtils.isEmpty(attentionSearchEdit.getText().toString())
                        && !attentionSearchEdit.getText().toString().equals(keyword)) {
                    keyword = attentionSearchEdit.getText().toString();
                    // A new keyword starts again from page 1, so its results replace the old ones
                    // instead of being appended.
                    currentPage = 1;
                    requestProdList();
                }
                break;
        }
    }
}
