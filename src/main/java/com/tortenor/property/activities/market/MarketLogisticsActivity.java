/*
 * Shows delivery tracking for one order. The order id and goods logo come from the launching
 * Intent; the order id is posted to the express-info endpoint through the shared request queue,
 * and the Gson-parsed reply fills the company, code and phone views and the list adapter.
 * Creation, pull-to-refresh, load-more, reload and a tap on the empty or error image all go
 * through loadLogistics, which fetches the whole result again. Both the success and the failure
 * callback stop the refresh spinner and loading view, then swap between the list and the empty or
 * error image.
 */
package com.tortenor.property.activities.market;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.MarketLogisticsAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.market.MarketLogisticsInfoResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketLogisticsActivity extends XTActionBarActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    /**
     * Callers must put the order id under this key; it is read once in initView and becomes the
     * only request parameter.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_GOODS_LOGO = "extra_goods_logo";
    public static final String TAG = MarketStoreListActivity.class.getSimpleName();
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.logo_iv)
    ImageView logoIv;
    @Bind(R.id.status_tv)
    TextView statusTv;
    @Bind(R.id.company_tv)
    TextView companyTv;
    @Bind(R.id.code_tv)
    TextView codeTv;
    @Bind(R.id.phone_tv)
    TextView phoneTv;
    private MyRequestQueue requestQueue;
    private MarketLogisticsAdapter adapter;
    private Gson gson;
    private String userInfoId;
    private String orderId;
    private String goodsLogo;

    /**
     * ButterKnife.bind must come before initView, which touches recyclerView and logoIv. The queue
     * and Gson must be set before loadLogistics, since both are used when the request is queued
     * and when it is answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_logistics);
        ButterKnife.bind(this);
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        userInfoId = RedSunApplication.getInstance().getMarketUserInfoId();
        loadLogistics();
        bindListener();
    }

    private void initView() {
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        goodsLogo = getIntent().getStringExtra(EXTRA_GOODS_LOGO);
        getXTActionBar().setTitleText("物流信息");
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts empty; each successful load replaces its contents through setNewData
        // instead of appending.
        adapter = new MarketLogisticsAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The logo is loaded once here and is not reloaded on refresh.
        CdnImageLoader.displayCircleImageUrl(logoIv, goodsLogo);
    }

    private void bindListener() {
        swiprefreshView.setOnRefreshListener(this);
    }

    /**
     * Every call shows the loading view and queues a fresh request, whichever trigger caused it.
     */
    private void loadLogistics() {
        onShowLoadingView();
        String url = ApiConfig.MobileApi.getExpressInfoUrl;
        Log.i(TAG, "物流信息: " + url);
        // Method code 1 is Volley's POST, so the map from getParams is sent as the form body.
        StringRequest request = new StringRequest(1, url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Both callbacks clear the spinner and loading view first, so a refresh
                        // never stays stuck spinning whatever the outcome.
                        swiprefreshView.setRefreshing(false);
                        onLoadingComplete();
                        MarketLogisticsInfoResponse response = gson.fromJson(result, MarketLogisticsInfoResponse.class);
                        // Gson returns null for an empty body, so this check covers an empty reply
                        // as well as a reply without a data object.
                        if (response == null ||
                                null == response.getData()) {
                            showEmptyView();
                            return;
                        }
                        // The header text is filled whenever the outer data object exists, even
                        // when its inner tracking list is null and the empty image is shown.
                        showBaseInfo(response.getData());
                        if (null == response.getData().getData()) {
                            showEmptyView();
                        } else {
                            showContentView();
                            adapter.setNewData(response.getData().getData());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swiprefreshView.setRefreshing(false);
                onLoadingComplete();
                showError();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {

            // Volley calls this when the request is sent, so it reads orderId as it stands at that
            // moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> innerMap = new HashMap<>();
                innerMap.put("orderId", orderId);
                Log.i(TAG, "getParams: " + innerMap.toString());
                return innerMap;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * The caller has already checked that data is non-null.
     */
    private void showBaseInfo(MarketLogisticsInfoResponse.BaseBean data) {
        companyTv.setText(data.getCompanyName());
        codeTv.setText(data.getShipCode());
        phoneTv.setText(data.getPhone());
    }

    /**
     * Hiding the swipe layout also removes pull-to-refresh, so the click listener on the image
     * becomes the retry path, handled in onClick.
     */
    private void showEmptyView() {
        emptyImg.setVisibility(View.VISIBLE);
        emptyImg.setImageResource(R.drawable.empty_img);
        swiprefreshView.setVisibility(View.GONE);
        emptyImg.setOnClickListener(this);
    }

    private void showContentView() {
        emptyImg.setVisibility(View.GONE);
        swiprefreshView.setVisibility(View.VISIBLE);
    }


    /**
     * Same swap as showEmptyView, but with the error drawable; a tap also retries.
     */
    private void showError() {
        emptyImg.setVisibility(View.VISIBLE);
        swiprefreshView.setVisibility(View.GONE);
        emptyImg.setImageResource(R.drawable.error_img);
        emptyImg.setOnClickListener(this);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Reloadable hook; it runs the same full load as every other trigger.
     */
    @Override
    public void onReload() {
        loadLogistics();
    }




    /**
     * Load-more is re-enabled after a refresh so the adapter can request more again.
     */
    @Override
    public void onRefresh() {
        loadLogistics();
        adapter.setEnableLoadMore(true);
    }

    /**
     * getParams sends no page value, so a load-more request fetches the same full result and
     * replaces the list.
     */
    @Override
    public void onLoadMoreRequested() {
        loadLogistics();
    }

    /**
     * Only emptyImg registers this listener, in the empty and error states.
     */
    @Override
    public void onClick(View v) {
        if (v == emptyImg) {
            loadLogistics();
        }
    }
}
