/*
 * Lists a store's coupons and lets a logged-in user claim one. onCreate reads the store id, binds
 * the views, and sets up an empty CouponAdapter and the pull-to-refresh listener. loadCoupons then
 * posts the store id and user id and either fills the adapter or shows the empty image. Tapping a
 * row's receive_tv calls receiveCoupon, which posts the coupon id and user id and toasts the
 * server's message, or it opens the guest login screen. loggedIn and userId are shared by these
 * paths and are re-read in onRestart.
 */
package com.tortenor.property.activities.market;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.CouponAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketStoreCouponResponse;
import com.tortenor.property.network3.MarketCouponReceiveResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh listener and as Reloadable; onRefresh and onReload both re-run
 * loadCoupons.
 */
public class MarketStoreCouponsListActivity extends XTActionBarActivity implements
        SwipeRefreshLayout.OnRefreshListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    private int pageIndex = 1;

    public static final String TAG = MarketStoreCouponsListActivity.class.getSimpleName(); // 日志TAG

    @Bind(R.id.empty_img) ImageView emptyView;

    @Bind(R.id.progress_img) ImageView progressView;

    @Bind(R.id.recycler_view) RecyclerView recyclerView; // RecyclerView

    @Bind(R.id.swiprefresh_view) SwipeRefreshLayout swiprefreshView; // Swipe

    private Gson gson; // json解析器

    private MyRequestQueue requestQueue;

    private String userId;//登录id

    private CouponAdapter adapter;

    /**
     * Holds the login state taken in onCreate and onRestart; the receive tap checks this field
     * instead of asking the application again.
     */
    private boolean loggedIn;//是否登录

    private String storeId;
    public static final String EXTRA_STORE_ID = "extra_store_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // storeId is read before any request so getParams can send it; a missing extra is sent as
        // an empty string.
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        setXTContentView(R.layout.activity_market_order_search_result);
        ButterKnife.bind(this);
        loggedIn = RedSunApplication.getInstance().isLogin();
        initView();
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        // userId is assigned before the load: the request's getParams may run on Volley's thread
        // before onCreate returns.
        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }
        loadCoupons();
        bindListener();
    }

    @Override
    protected void onRestart() {
        // Returning to this screen, for example from the login screen opened by a receive tap,
        // refreshes loggedIn and userId so the next tap and request use the new session; the list
        // itself is not reloaded here.
        super.onRestart();
        loggedIn = RedSunApplication.getInstance().isLogin();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        Log.i(TAG, "onRestart: ");
    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter baseQuickAdapter, View view, int i) {
                // getItem(i) is cast to ListBean, and only the receive_tv child is handled; any
                // other child click falls to the empty default.
                MarketStoreCouponResponse.ListBean listBean = (MarketStoreCouponResponse.ListBean) baseQuickAdapter.getItem(i);
                String couponId = listBean.getCouponId();
                switch (view.getId()) {
                    case R.id.receive_tv:
                        if (loggedIn) {
                            receiveCoupon(couponId);
                        } else {
                            // When not logged in, this opens LoginActivity with the "guest"
                            // argument instead of claiming; the new state is picked up in
                            // onRestart.
                            startActivity(LoginActivity.guestLoginIntent(MarketStoreCouponsListActivity.this, "guest"));
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        getXTActionBar().setTitleText("领券中心");

        setStatusBarResource(R.color.market_theme_color);

        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(MarketStoreCouponsListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Starts empty; setNewData in loadCoupons replaces the whole list on each successful
        // fetch, including refreshes.
        adapter = new CouponAdapter(new ArrayList<MarketStoreCouponResponse.ListBean>());
        recyclerView.setAdapter(adapter);

        // 下拉刷新监听
        swiprefreshView.setOnRefreshListener(this);

    }

    /*
     * 获取店铺优惠券列表
     */
    private void loadCoupons() {

        // Shows the loading view on every call, including pull-to-refresh, where the swipe spinner
        // is also running.
        onShowLoadingView();

        String url = ApiConfig.MobileApi.getCouponByStoreIdUrl;
        Log.i(TAG, "obtainStoreCoupon: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        onLoadingComplete();

                        // Stops the pull-to-refresh spinner in both callbacks, whichever way the
                        // request ends.
                        swiprefreshView.setRefreshing(false);

                        MarketStoreCouponResponse rsp = gson.fromJson(response, MarketStoreCouponResponse.class);
                        System.out.println("-------------------------------------");
                        if (rsp != null && rsp.getData() != null) {
                            List<MarketStoreCouponResponse.ListBean> list = null;
                            list = rsp.getData();
                            // A non-empty list shows the RecyclerView and hides empty_img, and an
                            // empty list does the reverse; a null response or null data changes
                            // neither, so the previous rows stay visible.
                            if (list != null && list.size() > 0) {

                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                                adapter.setNewData(list);
                            } else {

                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        // A network or server error ends loading and shows the base class's empty
                        // view rather than an error view.
                        onShowEmptyView(MarketStoreCouponsListActivity.this);
                        swiprefreshView.setRefreshing(false);
                        Log.i(TAG, "onErrorResponse: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The storeId key is always sent, as an empty string when the extra was null or
                // empty; userId is left out entirely when no user id is known.
                if (!TextUtils.isEmpty(storeId)) {
                    map.put("storeId", storeId);
                } else {
                    map.put("storeId", "");
                }
                if (userId != null) {
                    map.put("userId", userId);
                }
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);

    }

    private void receiveCoupon(final String couponId) {
        // The progress dialog stays up until one of the two callbacks removes it.
        showProgressDialog("请稍后...");
        String url = ApiConfig.MobileApi.receiveStoreCouponUrl;
        Log.i(TAG, "reciveStoreCoupon: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>
                () {
            @Override
            public void onResponse(String response) {
                removeProgressDialog();
                MarketCouponReceiveResponse rsp = gson.fromJson(response, MarketCouponReceiveResponse.class);
                // Gson returns null for an empty body, so an empty reply only logs, after the
                // dialog has been removed.
                if (rsp == null) {
                    Log.i(TAG, "onResponse: empty receive response");
                    return;
                }
                // status is compared as the string "true"; on success the toast shows data.msg,
                // and on anything else it shows the top-level message.
                if ("true".equals(rsp.getStatus())) {
                    Toast.makeText(MarketStoreCouponsListActivity.this, rsp.getData().getMsg(), Toast
                            .LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MarketStoreCouponsListActivity.this, rsp.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                Log.i(TAG, "onErrorResponse: " + error);
                Toast.makeText(MarketStoreCouponsListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("couponId", couponId);
                // Unlike loadCoupons, userId is put here even when null; this path is only reached
                // when loggedIn is true.
                map.put("userId", userId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        loadCoupons();
    }

    @Override
    public void onRefresh() {
        // Replaces the list with a fresh fetch and turns the adapter's load-more back on.
        loadCoupons();
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
