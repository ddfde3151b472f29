/*
 * Shows a paged list of group-buy goods with pull-to-refresh and load-more, fetching each page by
 * a POST to the current-group endpoint. onCreate binds the views, builds the adapter and then
 * starts the first load. Refresh resets currentPage to 1 and load-more increments it, and
 * loadPinTuanList sends whatever currentPage holds. The response callback replaces the list on
 * page 1 and appends on later pages. It also stores the activity-wide status that decides what
 * tapping an item does. The most recently created activity is kept in a static field.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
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
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.MarketPinTuanAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketHomePinTuanResponse;
import com.tortenor.property.entities.market.MarketHomePinTuanResponse.BaseBean.Goods;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团列表
 */
public class MarketPinTuanActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {
    public static final String EXTRA_ADDRESS_ENTITY = "extra_address_entity";
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    public static final String EXTRA_ADDRESS_FROM_CODE = "extra_address_from_code";
    public static final String TAG = MarketPinTuanActivity.class.getSimpleName();
    /**
     * Set to the most recently created instance in onCreate and cleared when that instance is
     * destroyed.
     */
    public static MarketPinTuanActivity instance;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressView;
    private String from;
    /**
     * Page number sent with the next request. It starts at 1, onRefresh sets it back to 1, and
     * onLoadMoreRequested increments it before loading.
     */
    private int currentPage = 1;
    private MyRequestQueue requestQueue;
    private Gson gson;
    private MarketPinTuanAdapter goodsAdapter;
    /**
     * Stays 0 until a successful response sets it, so taps made before that show the not-started
     * toast.
     */
    private int pinTuanStatus;//拼团列表显示，1--拼团进行中，2--活动已结束，其他--活动未开始


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because bind looks up every field's
        // view by id in it.
        setXTContentView(R.layout.activity_market_order_search_result);
        ButterKnife.bind(this);
        instance = this;
        initView();
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        // gson and requestQueue must exist before this call, since the request is queued through
        // requestQueue and its callback parses with gson.
        loadPinTuanList();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here. If a newer instance was
        // created in the meantime, destroying this older one leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (pinTuanStatus == 1) {
                    // Positions come from the adapter, whose items are Goods; the goods id travels
                    // to the detail screen as extra_rid.
                    Goods item = (Goods) adapter.getItem(position);
                    Intent intent = new Intent(MarketPinTuanActivity.this, MarketPinTuanDetailActivity.class);
                    intent.putExtra("extra_rid", item.getGoodsId());
                    intent.putExtra("extra_FROM","list");
                    startActivity(intent);
                } else if (pinTuanStatus == 2) {
                    Toast.makeText(MarketPinTuanActivity.this, "活动已结束", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MarketPinTuanActivity.this, "活动未开始", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        getXTActionBar().setTitleText("拼团");
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Spacing of 10dp between items, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dip2px(this, 10.0F)));
        goodsAdapter = new MarketPinTuanAdapter(new ArrayList<Goods>());
        recyclerView.setAdapter(goodsAdapter);
        swiprefreshView.setOnRefreshListener(this);
        goodsAdapter.setOnLoadMoreListener(this);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone into epoch milliseconds. A
     * string with only the date part throws ParseException.
     */
    private Long parseTimeMillis(String time) throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTime(sdf.parse(time));
        return cal.getTimeInMillis();
    }

    private void loadPinTuanList() {
        onShowLoadingView();
        String url = ApiConfig.MobileApi.currentGroupUrl;
        Log.i(TAG, "obtainPinTuanList: " + url);

        StringRequest pinTuanListRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        // The pull-to-refresh spinner is stopped on both success and error, so a
                        // refresh never leaves it spinning.
                        swiprefreshView.setRefreshing(false);
                        MarketHomePinTuanResponse pinTuanResponse = gson.fromJson(response, MarketHomePinTuanResponse.class);
                        System.out.println("-------------------------------------");
                        // The status must be exactly the string "true". Any other value, or an
                        // empty body, shows the error view, and the list keeps what it had.
                        if (pinTuanResponse != null && "true".equals(pinTuanResponse.getStatus())) {
                            // An empty status in the data is read as "0", so taps then show the
                            // not-started toast. A non-numeric status makes Integer.parseInt throw
                            // NumberFormatException.
                            pinTuanStatus = Integer.parseInt(TextUtils.isEmpty(pinTuanResponse.getData().getStatus()) ? "0" : pinTuanResponse.getData().getStatus());
                            List<Goods> goodsList = pinTuanResponse.getData().getGoodsList();
                            if (goodsList != null && goodsList.size() > 0) {
                                // Page 1 comes from the first load or a refresh, so it replaces
                                // the whole list; later pages append to it.
                                if (currentPage == 1) {
                                    goodsAdapter.setNewData(goodsList);
                                } else {
                                    goodsAdapter.addData(goodsList);
                                }
                                //不足12条数据时关闭加载更多
                                if (goodsList.size() >= 12) {
                                    goodsAdapter.setEnableLoadMore(true);
                                } else {
                                    goodsAdapter.setEnableLoadMore(false);
                                }
                                // Ends the adapter's current load-more cycle so it can ask for
                                // another page.
                                goodsAdapter.loadMoreComplete();
                            } else {
                                // An empty first page shows the empty view, while an empty later
                                // page only ends the loading cycle. Either way, load-more ends up
                                // disabled.
                                if (currentPage == 1) {
                                    onShowEmptyView(MarketPinTuanActivity.this);
                                } else {
                                    goodsAdapter.setEnableLoadMore(false);
                                    goodsAdapter.loadMoreComplete();
                                }
                                goodsAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            onShowErrorView(new VolleyError("获取商品详情失败！"), MarketPinTuanActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: " + error);
                onShowErrorView(error, MarketPinTuanActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("currentPage", "" + currentPage);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(pinTuanListRequest);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // Reloads the current page without changing currentPage.
        loadPinTuanList();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the list. Load-more is enabled again
        // right after the request is queued, and the response may switch it off.
        currentPage = 1;
        loadPinTuanList();
        goodsAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage is incremented before the request, and neither callback changes it.
        currentPage++;
        loadPinTuanList();
    }
}
