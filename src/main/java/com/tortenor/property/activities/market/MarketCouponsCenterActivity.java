/*
 * Lists coupons that can be claimed, loading them page by page with Volley and parsing them with
 * Gson, and claims one when its receive button is tapped. onCreate sets the content view, binds
 * views, builds the adapter, then queues the first page request. Refresh, load-more and reload all
 * run the same loader, which reads currentPage to pick the page and to choose between replacing
 * and appending. A receive tap sends a claim request when loggedIn is true and opens the guest
 * login screen otherwise; loggedIn and userId come from the application in onCreate and again in
 * onRestart.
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
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.CouponCenterAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketCouponCenterResponse;
import com.tortenor.property.network3.MarketCouponReceiveResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取优惠券的中心
 */
public class MarketCouponsCenterActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    public static final String TAG = MarketCouponsCenterActivity.class.getSimpleName();

    private MyRequestQueue requestQueue;
    private Gson gson;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressView;
    /**
     * Copied from the application in onCreate and onRestart, so these reflect the state at the
     * last start, not at the moment of use.
     */
    private String userId;
    private boolean loggedIn;
    private int pageNo = 1;
    private CouponCenterAdapter couponAdapter;
    /**
     * Page count from the last response that had data; load-more stays on only while currentPage
     * is below it.
     */
    private int totalPages;
    /**
     * Page sent with each list request; refresh resets it to 1 and load-more raises it.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which finds the bound views in it.
        // gson and requestQueue are created before loadStoreCoupons queues a request whose
        // callbacks use gson.
        setXTContentView(R.layout.activity_market_order_search_result);
        ButterKnife.bind(this);

        initView();

        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        loadStoreCoupons();
        bindListener();

        loggedIn = RedSunApplication.getInstance().isLogin();
    }

    /**
     * Runs when the activity returns from being stopped, for example after the login screen opened
     * by a receive tap closes. The next tap then uses the current login state and user id.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loggedIn = RedSunApplication.getInstance().isLogin();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        Log.i(TAG, "onRestart: ");
    }

    private void bindListener() {
        // Only taps on receive_tv inside a row are handled; the row's item is cast to the center
        // list bean, so the adapter must hold only such items.
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                MarketCouponCenterResponse.BaseBean.ListBean item = (MarketCouponCenterResponse.BaseBean.ListBean) adapter.getItem(position);
                String couponId = item.getId();
                switch (view.getId()) {
                    case R.id.receive_tv:
                        if (loggedIn) {
                            receiveCoupon(couponId);
                        } else {
                            startActivity(LoginActivity.guestLoginIntent(MarketCouponsCenterActivity.this, "guest"));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Creates the adapter with an empty list before anything loads; the first page replaces it
     * through setNewData.
     */
    private void initView() {
        getXTActionBar().setTitleText("领券中心");
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        couponAdapter = new CouponCenterAdapter(new ArrayList());
        recyclerView.setAdapter(couponAdapter);
        swiprefreshView.setOnRefreshListener(this);
    }


    /**
     * 获取领取优惠券列表
     */
    private void loadStoreCoupons() {

        // The loading image runs until either callback calls onLoadingComplete.
        onShowLoadingView();

        String url = ApiConfig.MobileApi.couponCenterListUrl;
        Log.i(TAG, "obtainStoreCoupon: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketCouponCenterResponse couponResponse = gson.fromJson(response, MarketCouponCenterResponse.class);
                System.out.println("-------------------------------------");
                // A missing body or data object shows the empty view through the base class.
                if (couponResponse == null || couponResponse.getData() == null) {
                    onShowEmptyView(MarketCouponsCenterActivity.this);
                } else {
                    MarketCouponCenterResponse.BaseBean result = couponResponse.getData();
                    List<MarketCouponCenterResponse.BaseBean.ListBean> ListBeenResult = result.getResult();
                    // An empty pages string counts as 0, which turns load-more off on every page.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(couponResponse.getPages()) ? "0" : couponResponse.getPages());

                    if (ListBeenResult != null && ListBeenResult.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Load-more is on only while pages remain: with pages "3", page 2 enables
                        // it and page 3 disables it.
                        if (currentPage < totalPages) {
                            couponAdapter.setEnableLoadMore(true);
                        } else {
                            couponAdapter.setEnableLoadMore(false);
                        }
                        // When currentPage is 1 the list is replaced; any other value appends through
                        // addData.
                        if (currentPage == 1) {
                            couponAdapter.setNewData(ListBeenResult);
                        } else {
                            couponAdapter.addData(ListBeenResult);
                        }
                        couponAdapter.loadMoreComplete();
                    } else {
                        onShowEmptyView(MarketCouponsCenterActivity.this);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the loading image and refresh spinner are cleared; the list and currentPage
                // stay as they were.
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("currentPage", ""+currentPage);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 领取优惠券
     */
    private void receiveCoupon(String couponId) {
        // The dialog is removed in both callbacks before anything else happens.
        showProgressDialog("请稍后...");
        String url = ApiConfig.MobileApi.receiveStoreCouponUrl;
        Log.i(TAG, "reciveStoreCoupon: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        removeProgressDialog();
                        MarketCouponReceiveResponse data = gson.fromJson(response, MarketCouponReceiveResponse.class);
                        // A body that parses to null is only logged; the dialog is already gone.
                        if (data == null) {
                            Log.i(TAG, "onResponse: empty receive response");
                            return;
                        }
                        // On status "true" the toast text comes from the data object, otherwise
                        // from the top-level message field.
                        if ("true".equals(data.getStatus())) {
                            Toast.makeText(MarketCouponsCenterActivity.this, data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MarketCouponsCenterActivity.this, data.getMessage(), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        Log.i(TAG, "onErrorResponse: " + error);
                        Toast.makeText(MarketCouponsCenterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("couponId", couponId);
                params.put("userId", userId);
                Log.i(TAG, "getParams: " + params.toString());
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
        loadStoreCoupons();
    }

    @Override
    public void onRefresh() {
        currentPage=1;
        loadStoreCoupons();
        couponAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {

        currentPage++;
        loadStoreCoupons();


    }
}
