/*
 * Shows recommended goods in a two-column grid, loaded page by page from a POST endpoint.
 * Pull-to-refresh resets to page 1, and the adapter's load-more callback moves to the next page;
 * both go through loadRecommendList. Tapping an item first asks the server for the goods' activity
 * type, then opens either the plain product detail or the group-buy detail. currentPage is the
 * state shared by refresh, load-more and reload.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.tortenor.property.adapters.MarketProdVAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐商品列表
 */

public class MarketRecommendListActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    public final static String TAG = MarketRecommendListActivity.class.getSimpleName();
    public static final String EXTRA_KEY_WORD = "extra_key_word";


    /**
     * These four views are assigned by the generated binder when ButterKnife.bind runs in
     * onCreate.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;

    private MyRequestQueue requestQueue;
    private Gson gson;

    private MarketProdVAdapter adapter;
    /**
     * 1-based page index sent to the server. Refresh sets it back to 1, and load-more raises it by
     * one.
     */
    private int currentPage = 1;
    /**
     * Filled from the response's pages value, with an empty value counted as 0.
     */
    private int totalPages;

    private String storeName;
    private String userInfoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before binding, and views and the adapter are built before the first
        // load, because the response handler uses adapter and swiprefreshView. The queue and Gson
        // also have to exist before loadRecommendList queues its request and parses the reply.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_list_sf);
        ButterKnife.bind(this);
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        userInfoId = RedSunApplication.getInstance().getMarketUserInfoId();
        loadRecommendList();
        bindListener();
    }

    private void initView() {
        storeName = getIntent().getStringExtra(EXTRA_KEY_WORD);
        getXTActionBar().setTitleText("精品推荐");
        setStatusBarResource(R.color.market_theme_color);
        // Two columns, scrolling vertically. The item decoration draws a 1dp gray gap between
        // cells.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        ((GridLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new CheckedGridAdapter(this, DensityUtils.dip2px(this, 1.0f),
                this.getResources().getColor(R.color.gray)));
        // The adapter starts out empty. The first successful page replaces its data through
        // setNewData.
        adapter = new MarketProdVAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>(),"");
        recyclerView.setAdapter(adapter);
        swiprefreshView.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
    }

    private void bindListener() {
        // Casts the tapped row to ListBean, so the adapter must only hold ListBean items. Only the
        // goods id is passed on.
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                MarketProdResponse.BaseBean.ListBean item =
                        (MarketProdResponse.BaseBean.ListBean) adapter.getItem(position);
                openGoodsDetail(item.getGoodsId());
            }
        });
    }

    /**
     * Posts goods_id to the check endpoint and decides the detail screen from the reply's activity
     * type. Type "0" opens MarketProdDetailActivity under extra_goods_id, and type "4" opens
     * MarketPinTuanDetailActivity under extra_rid. Any other type, or a null body or data, opens
     * nothing.
     */
    private void openGoodsDetail(final String goodsId) {
        String url = ApiConfig.MobileApi.checkActivityGoodsUrl;
        Log.i(TAG, "checkActivityGoods: "+url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                MarketActivityGoodsResponse activityGoodsResponse = gson.fromJson(s,
                        MarketActivityGoodsResponse.class);
                if (activityGoodsResponse == null || activityGoodsResponse.getData() == null) {
                    return;
                }
                if ("0".equals(activityGoodsResponse.getData().getActivityType())){
                    Intent intent = new Intent(MarketRecommendListActivity.this, MarketProdDetailActivity.class);
                    intent.putExtra("extra_goods_id", goodsId);
                    startActivity(intent);
                }else if ("4".equals(activityGoodsResponse.getData().getActivityType())){
                    Intent intent = new Intent(MarketRecommendListActivity.this, MarketPinTuanDetailActivity.class);
                    intent.putExtra("extra_rid", goodsId);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure only a toast with the error message is shown, and no screen
                // opens.
                Toast.makeText(MarketRecommendListActivity.this,
                        volleyError.getMessage(),Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: "+volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("goods_id",goodsId);
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Requests one page of 12 recommended goods. Page 1 replaces the list and later pages are
     * appended.
     */
    private void loadRecommendList() {
        String url = ApiConfig.MobileApi.recommendListUrl;
        Log.i(TAG, "更多推荐: "+url);
        onShowLoadingView();
        // Captures the page at request time, so the response branch and the sent parameter match
        // even if currentPage changes before the reply arrives.
        final int requestPage = currentPage;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketProdResponse result = gson.fromJson(s, MarketProdResponse.class);

                // Only a status of "true" is handled. Any other status leaves the list as it was,
                // after the spinners have already been stopped.
                if (null != result && "true".equals(result.getStatus())) {
                    // An empty pages string is treated as "0" before parsing.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(result.getPages()) ? "0" : result.getPages());
                    if (null != result && null != result.getData()) {
                        List<MarketProdResponse.BaseBean.ListBean> listBean = result.getData().getGoodsList();
                        if (null != listBean && listBean.size() > 0) {
                            if (requestPage == 1) {
                                adapter.setNewData(listBean);
                            } else {
                                adapter.appendProds(listBean);
                            }
                            // Load-more stays on only when a full page came back. For example, 12
                            // items means there may be a page 2, while 7 items marks the last
                            // page. The 12 must match pageSize in getParams.
                            if(listBean.size() >=12){
                                adapter.setEnableLoadMore(true);
                            }else{
                                adapter.setEnableLoadMore(false);
                            }
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page 1 shows the empty view. An empty later page just turns
                            // load-more off and ends the pending load-more state.
                            if (requestPage == 1) {
                                onShowEmptyView(MarketRecommendListActivity.this);
                            } else {
                                adapter.setEnableLoadMore(false);
                                adapter.loadMoreComplete();
                            }
                            adapter.setEnableLoadMore(false);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "onErrorResponse: "+volleyError);
                swiprefreshView.setRefreshing(false);
                // The base class shows the error view, and a retry from it comes back through
                // onReload.
                onShowErrorView(volleyError,MarketRecommendListActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The page number captured when this request was created is sent.
                params.put("currentPage", "" + requestPage);
                // The page size must stay equal to the 12 threshold the response handler uses to
                // detect a last page.
                params.put("pageSize","12");
                Log.i(TAG, "getParams: "+params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        loadRecommendList();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so the response replaces the list, and turns load-more back on in case
        // a short page had turned it off.
        currentPage = 1;
        loadRecommendList();
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before loading. For example, 1 becomes 2, and the reply is appended.
        currentPage += 1;
        loadRecommendList();
    }
}
