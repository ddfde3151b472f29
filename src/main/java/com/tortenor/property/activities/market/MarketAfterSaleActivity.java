/*
 * Lists the market user's refund and after-sale orders, loaded by a form POST to the buyer order
 * endpoint and shown in a vertical list. Pull-to-refresh, the reload from the error view and the
 * load-more callback all go through one loading method. That method sends the current page number,
 * a fixed order status and the market user id. Each successful non-empty response replaces the
 * list contents, and tapping an order opens its detail screen.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.adapters.MarketOrderAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能概述：退款／售后订单列表
 */
public class MarketAfterSaleActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    /**
     * Log tag, also returned from setTag.
     */
    public static final String TAG = MarketAfterSaleActivity.class.getSimpleName();
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    /**
     * Singleton queue obtained with the application context; loadOrders adds every request to it.
     */
    private MyRequestQueue requestQueue;
    private Gson gson;
    private String userId;
    private String storeName;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;

    private MarketOrderAdapter orderAdapter;
    /**
     * Page number sent with every request. It starts at 1 and only grows, in onLoadMoreRequested.
     */
    private int currentPage = 1;

    /**
     * initView must run before loadOrders because the response callbacks use the adapter and
     * refresh view it sets up. The queue, Gson and user id are also set first, since loadOrders
     * and its callbacks read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_list_sf);
        ButterKnife.bind(this);
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        loadOrders();
        bindListener();
    }

    private void initView() {
        // Read from the launching intent under EXTRA_KEY_WORD; it is null when the extra is
        // absent.
        storeName = getIntent().getStringExtra(EXTRA_KEY_WORD);
        getXTActionBar().setTitleText("退款／售后");
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(this));
        // The adapter starts empty; loadOrders fills it through replaceOrders.
        orderAdapter = new MarketOrderAdapter(this, new ArrayList<MarketOrderListResponse.ListBean>());
        recyclerView.setAdapter(orderAdapter);
        swiprefreshView.setOnRefreshListener(this);
    }


    private void bindListener() {
        // Passes the tapped order to the detail screen under "extra_entity", so the entity type
        // must be one that putExtra accepts.
        orderAdapter.setOnItemClickListener(new MarketOrderAdapter.OnOrderItemClickListener() {
            @Override
            public void onOrderItemClick(View v, MarketOrderListResponse.ListBean entity) {
                Intent intent = new Intent(MarketAfterSaleActivity.this, MarketOrderDetailActivity.class);
                intent.putExtra("extra_entity", entity);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loading view, then posts the request; both callbacks hide loading and stop the
     * refresh spinner first. On success a non-empty data list replaces the adapter's orders, an
     * empty one shows the empty view, and a null response or data leaves the list as it was.
     * Errors show the error view with this activity as the Reloadable.
     */
    private void loadOrders() {
        String orderUrl = ApiConfig.MobileApi.buyerOrderUrl;
        Log.i(TAG, "获取全部订单列表数据: " + orderUrl);
        onShowLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, orderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketOrderListResponse orderListResponse = gson.fromJson(s, MarketOrderListResponse.class);
                if (orderListResponse != null && orderListResponse.getData() != null) {
                    List<MarketOrderListResponse.ListBean> datas = orderListResponse.getData();
                    if (datas != null && datas.size() > 0) {
                        orderAdapter.replaceOrders(datas);
                    } else {
                        onShowEmptyView(MarketAfterSaleActivity.this);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: " + volleyError);
                onShowErrorView(volleyError, MarketAfterSaleActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields. currentPage is read when Volley builds the body for
                // sending, and user_id carries the market user id from onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("currentPage", currentPage + "");
                params.put("order_status", "45");
                params.put("condition", "");
                params.put("user_id", userId);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Called from the error view to retry with the same page number.
     */
    @Override
    public void onReload() {
        loadOrders();
    }

    /**
     * Swipe refresh reloads using whatever page currentPage holds.
     */
    @Override
    public void onRefresh() {
        loadOrders();

    }


    /**
     * Moves to the next page before loading, and its result goes through the same replaceOrders
     * path as the first page.
     */
    @Override
    public void onLoadMoreRequested() {
        currentPage++;
        loadOrders();
    }

}
