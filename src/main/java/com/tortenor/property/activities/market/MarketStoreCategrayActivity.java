/*
 * Shows a store's product categories in a vertical list and opens a product list for the tapped
 * category. onCreate reads the store id from the launching intent and builds the list with an
 * empty adapter. It then posts a form request carrying the store id and the market user id. Gson
 * parses the reply, which either replaces the adapter's data or switches to the empty view.
 * Tapping a row starts MarketStoreProdActivity with the row's id and the same store id, and
 * onReload repeats the request.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.CategoryAdapter2;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketStoreCategrayResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Reloadable so the same category request can be issued again through onReload.
 */
public class MarketStoreCategrayActivity extends XTActionBarActivity implements Reloadable {

    public static final String TAG = MarketStoreCategrayActivity.class.getSimpleName(); // 日志TAG

    ImageView emptyView;

    @Bind(R.id.progress_img) ImageView progressView;
    @Bind(R.id.recycler_view) RecyclerView recyclerView; // RecyclerView

    private Gson gson; // json解析器
    /**
     * storeId comes from EXTRA_STORE_ID in initView and userId from the application in onCreate;
     * both are read later inside the request's getParams.
     */
    private String userId, storeId;
    public static final String EXTRA_STORE_ID = "extra_store_id";

    private MyRequestQueue requestQueue;
    private CategoryAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_list);
        ButterKnife.bind(this);

        // Order matters: initView sets storeId and the adapter, and requestQueue, gson and userId
        // are assigned before loadCategories, whose callbacks and getParams read all of them.
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        loadCategories();
        bindListener();
    }

    private void initView() {
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        getXTActionBar().setTitleText("商品分类");
        setStatusBarResource(R.color.market_theme_color);

        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(MarketStoreCategrayActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new HomeItemDecoration(MarketStoreCategrayActivity.this));

        // Starts with an empty list so the RecyclerView has an adapter before the request returns;
        // the success callback swaps in the fetched list.
        adapter = new CategoryAdapter2(new ArrayList<MarketStoreCategrayResponse.ListBean>(), "0");
        recyclerView.setAdapter(adapter);
    }


    private void bindListener() {
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter baseQuickAdapter, View view, int i) {
                // The row's item is cast to ListBean, so the adapter must hold only category
                // entries; its id goes out as extra_class_id, and storeId goes under the same key
                // as EXTRA_STORE_ID.
                MarketStoreCategrayResponse.ListBean listBean = (MarketStoreCategrayResponse.ListBean) baseQuickAdapter.getItem(i);
                Intent intent = new Intent(MarketStoreCategrayActivity.this, MarketStoreProdActivity.class);
                intent.putExtra("extra_class_id", listBean.getId());
                intent.putExtra("extra_store_id", storeId);
                startActivity(intent);
            }
        });
    }


    /*
    获取分类列表
     */
    private void loadCategories() {

        String url = ApiConfig.MobileApi.storeClassifyUrl;

        Log.i(TAG, "获取店铺fenlei数据: " + url);

        // The loading view is shown before the request is queued; the success listener ends it
        // with onLoadingComplete.
        onShowLoadingView();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        MarketStoreCategrayResponse rsp = gson.fromJson(response, MarketStoreCategrayResponse.class);
                        // There are three outcomes: a non-empty data list replaces the adapter
                        // contents, an empty list shows the empty view, and a null response or
                        // null data leaves the list as it was once loading ends.
                        if (rsp != null && rsp.getData() != null) {
                            List<MarketStoreCategrayResponse.ListBean> list = rsp.getData();
                            if (list != null && list.size() > 0) {
                                adapter.setNewData(list);
                            } else {
                                onShowEmptyView(MarketStoreCategrayActivity.this);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse: " + error);
                        onShowErrorView(error, MarketStoreCategrayActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("store_id", MarketStoreCategrayActivity.this.storeId);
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
        loadCategories();
    }
}
