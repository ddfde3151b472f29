/*
 * Lets the user pick a coupon for a store order and returns the choice to the screen that started
 * it. onCreate reads the store id, the previously chosen coupon ids, the price and a position from
 * the intent, builds the list, and calls loadCoupons. loadCoupons POSTs the store id, user id and
 * price, then marks as checked any coupon whose id matches an earlier choice. The back key,
 * onBackPressed and the action bar's left button all go through goBack. goBack scans the adapter
 * for a checked coupon and puts its id and amounts, plus the position, into a RESULT_OK intent.
 * Pull to refresh repeats the load.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.tortenor.property.adapters.OrderCouponAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketOrderCouponResponse;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.network3.MyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCouponChooseActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Reloadable {

    public static final String EXTRA_STORE_ID = "extra_store_id";
    public static final String EXTRA_STORE_COUPON_ID = "extra_store_coupon_id";
    public static final String EXTRA_MARKET_COUPON_ID = "extra_market_coupon_id";
    public static final String EXTRA_STORE_PRICE = "extra_store_price";
    public static final String EXTRA_COUPON_TYPE = "extra_coupon_type";
    private static final String TAG = MarketCouponChooseActivity.class.getSimpleName();
    public static String EXTRA_POSITION = "extra_position";
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;

    private SecondHandApi modle;
    private SecondHandRequest param;
    private OrderCouponAdapter couponAdapter;
    private String mType = "4";
    private MyRequestQueue requestQueue;
    private Gson gson;
    private String storeId;
    private String marketCouponId;
    private String storeCouponId;
    private String storePrice;
    private int position;
    /* 用户id */
    private String userId;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips layout, binding, intent reading and the request. The activity shows
        // nothing, and couponAdapter stays null.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
        setXTContentView(R.layout.activity_market_order_search_result);
        ButterKnife.bind(this);
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        marketCouponId = getIntent().getStringExtra(EXTRA_MARKET_COUPON_ID);
        storeCouponId = getIntent().getStringExtra(EXTRA_STORE_COUPON_ID);
        storePrice = getIntent().getStringExtra(EXTRA_STORE_PRICE);
        // -1 when the caller passes no position. The value is sent back unchanged as
        // extra_back_position, so the caller can match the result to the request it made.
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());

        // With no market user id, userId stays null and getParams sends "" for it.
        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }

        initActionBar();
        // initView must come before bindListener and loadCoupons, which use recyclerView,
        // swiprefreshView and couponAdapter.
        initView();
        bindListener();
        loadCoupons();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 选择优惠券时，返回选中的优惠券数值
     */
    private void goBack() {
        // If several coupons are checked, the last one in list order wins. With none checked, all
        // three extras are empty strings. The result is RESULT_OK either way, so an empty id, not
        // the result code, marks "no coupon". Restored with isConflict, no list was built: the
        // screen closes with no result, so the caller keeps the coupons it had.
        if (couponAdapter == null) {
            finish();
            return;
        }
        String couponId = null;
        MarketOrderCouponResponse.ListBean.Coupon selectedCoupon = null;
        List<MarketOrderCouponResponse.ListBean> data = couponAdapter.getData();
        for (MarketOrderCouponResponse.ListBean listBean : data) {
            MarketOrderCouponResponse.ListBean.Coupon coupon = listBean.getCoupon();
            if (coupon.isChecked()) {
                couponId = listBean.getId();
                selectedCoupon = coupon;
            }
        }
        Intent intent = new Intent();
        if (selectedCoupon != null) {
            intent.putExtra("extra_coupon_id", couponId);
            intent.putExtra("extra_order_ammount", selectedCoupon.getCoupon_order_amount());
            intent.putExtra("extra_coupon_ammount", selectedCoupon.getCoupon_amount());
        } else {
            intent.putExtra("extra_coupon_id", "");
            intent.putExtra("extra_order_ammount", "");
            intent.putExtra("extra_coupon_ammount", "");
        }
        intent.putExtra("extra_back_position", position);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity before goBack has set the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    //---------------------private methods--------------------------//
    private void initActionBar() {
        getXTActionBar().setTitleText("使用优惠券");
        setStatusBarResource(R.color.market_theme_color);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(this));
        // The list starts empty. Only showData or the empty-response branch replace it.
        couponAdapter = new OrderCouponAdapter(new ArrayList());
        recyclerView.setAdapter(couponAdapter);
    }

    private void bindListener() {
        swiprefreshView.setOnRefreshListener(this);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReload() {
    }

    private void loadCoupons() {
        onShowLoadingView();
        final String couponByUserIdUrl = ApiConfig.MobileApi.getCouponByUserIdUrl;

        Log.i(TAG, "obtainEnableCoupon: " + couponByUserIdUrl);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, couponByUserIdUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loading and refresh indicators are cleared before parsing, so they stop
                // whatever the body holds.
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketOrderCouponResponse marketOrderCouponResponse;
                // A malformed body is treated like one without data, and falls into the empty
                // branch below.
                try {
                    marketOrderCouponResponse = gson.fromJson(response, MarketOrderCouponResponse.class);
                } catch (JsonSyntaxException e) {
                    marketOrderCouponResponse = null;
                }
                System.out.println("-------------------------------------");
                if (marketOrderCouponResponse != null && marketOrderCouponResponse.getData() != null) {
                    Log.i(TAG, "onResponse: " + marketOrderCouponResponse.getData());
                    List<MarketOrderCouponResponse.ListBean> couponLists = marketOrderCouponResponse.getData();
                    showData(couponLists);
                } else {
                    // Clearing the adapter as well as hiding the list makes sure a refresh that
                    // returns nothing leaves no stale coupons behind for goBack to scan.
                    couponAdapter.setNewData(new ArrayList<MarketOrderCouponResponse.ListBean>());
                    recyclerView.setVisibility(View.GONE);
                    emptyImg.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list and its check marks stay as they were, and no empty
                // image is shown.
                swiprefreshView.setRefreshing(false);
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(storeId)) {
                    map.put("storeId", "");
                } else {
                    map.put("storeId", storeId);
                }
                map.put("userId", userId == null ? "" : userId);
                map.put("useV", storePrice == null ? "" : storePrice);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

    /**
     * Both earlier ids are matched against each item's id, so two coupons can end up checked. For
     * example, ids [5, 9] with marketCouponId "9" and storeCouponId "5" check both, and goBack
     * then returns 9, the later one.
     */
    private void showData(List<MarketOrderCouponResponse.ListBean> couponLists) {
        if (couponLists != null && couponLists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyImg.setVisibility(View.GONE);
            for (int i = 0; i < couponLists.size(); i++) {
                MarketOrderCouponResponse.ListBean listBean = couponLists.get(i);
                if (marketCouponId != null && marketCouponId.equals(listBean.getId())) {
                    MarketOrderCouponResponse.ListBean.Coupon coupon = listBean.getCoupon();
                    coupon.setChecked(true);
                }
                if (storeCouponId != null && storeCouponId.equals(listBean.getId())) {
                    MarketOrderCouponResponse.ListBean.Coupon coupon = listBean.getCoupon();
                    coupon.setChecked(true);
                }
            }
            // The check marks are set on the items before they reach the adapter, so the first
            // draw already shows them.
            couponAdapter.setNewData(couponLists);
        } else {
            couponAdapter.setNewData(new ArrayList<MarketOrderCouponResponse.ListBean>());
            recyclerView.setVisibility(View.GONE);
            emptyImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback_iv:
                // This finishes without calling setResult, so the caller gets RESULT_CANCELED,
                // unlike the paths that go through goBack.
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh builds a fresh list whose checks come only from the ids in the intent. Any
        // choice the user made since the last load is replaced.
        loadCoupons();
        couponAdapter.setEnableLoadMore(true);
    }
}
