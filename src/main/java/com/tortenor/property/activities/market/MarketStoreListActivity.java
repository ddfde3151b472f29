/*
 * Shows the stores returned by a name search and opens a store's home screen when one is tapped.
 * onCreate binds the views and sets up the list, then creates the request queue and Gson and reads
 * the market user id. Only after that does it call requestStoreList, which uses all three.
 * requestStoreList POSTs the current storeName and userId with no page number, and each successful
 * response replaces the whole adapter list. The search button, swipe refresh, reload and load-more
 * callbacks all go back through that one request.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.StoreListAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketStoreListResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.ClearEditText;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketStoreListActivity extends XTActionBarActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {

    /**
     * Used both as the log tag and as the value setTag returns.
     */
    public static final String TAG = MarketStoreListActivity.class.getSimpleName();
    /**
     * Intent extra key whose string becomes the initial storeName search term.
     */
    public static final String EXTRA_KEY_WORD="extra_key_word";

    /**
     * These fields are not private because the ViewBinder assigns them directly during
     * ButterKnife.bind in onCreate; they are null before that call and after unbinding.
     */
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

    private StoreListAdapter storeListAdapter;
    private MyRequestQueue requestQueue;
    private Gson gson;
    /**
     * Current search term: it starts as the EXTRA_KEY_WORD extra, which is null if the caller sent
     * none, and only a search that passes the check in onClick replaces it.
     */
    private String storeName;
    /**
     * Read once in onCreate and sent with every store search.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_store_list);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because it configures the bound RecyclerView and
        // SwipeRefreshLayout and also reads the intent extra into storeName before the first
        // request.
        initView();
        requestQueue=MyRequestQueue.getInstance(getApplicationContext());
        gson=new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        requestStoreList();
        bindListener();
    }

    private void initView(){
        storeName=getIntent().getStringExtra(EXTRA_KEY_WORD);

        hideXTActionBar();
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                new ItemSpacingDecoration(DensityUtils.dip2px(this,2)));
        // Starts with an empty list, so the screen shows no stores until the first response calls
        // setNewData.
        storeListAdapter=new StoreListAdapter(new ArrayList<MarketStoreListResponse.ListBean>(),
                "0");
        recyclerView.setAdapter(storeListAdapter);
        swiprefreshView.setOnRefreshListener(this);
    }

    private  void bindListener(){
        searchTv.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The tapped row's store id is forwarded as the "extra_store_id" extra for
                // MarketStoreHomeActivity.
                MarketStoreListResponse.ListBean bean = (MarketStoreListResponse.ListBean) adapter.getItem(position);
                Intent intent = new Intent(MarketStoreListActivity.this,MarketStoreHomeActivity.class);
                intent.putExtra("extra_store_id",bean.getId());
                startActivity(intent);
            }
        });

        backIv.setOnClickListener(this);
    }

    /**
     * 网络请求：获取店铺列表数据
     */
    private void requestStoreList(){
       String storeUrl= ApiConfig.MobileApi.searchStoreByParamsUrl;

        Log.i(TAG,"获取店铺列表数据: "+storeUrl);

        // The loading view stays up until the success branch calls onLoadingComplete; the error
        // branch hands over to onShowErrorView instead.
        onShowLoadingView();

        StringRequest storeListReq=new StringRequest(Request.Method.POST, storeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        onLoadingComplete();
                        swiprefreshView.setRefreshing(false);

                        MarketStoreListResponse storeListResponse = gson.fromJson(response, MarketStoreListResponse.class);

                        // A null body or null data list leaves the previous list on screen.
                        // Otherwise setNewData swaps in the full result, so repeated requests
                        // never add up rows.
                        if (storeListResponse!=null&&storeListResponse.getData()!=null){
                            List<MarketStoreListResponse.ListBean> hotStoreList = storeListResponse.getData();
                            storeListAdapter.setNewData(hotStoreList);
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"onErrorResponse: "+error);
                swiprefreshView.setRefreshing(false);
                // Passes this activity as the Reloadable; its onReload simply repeats
                // requestStoreList.
                onShowErrorView(error, MarketStoreListActivity.this);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params=new HashMap<String, String>();
                params.put("store_name",storeName);
                params.put("userId",userId);
                Log.i(TAG,"getParams: "+params.toString());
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
        requestStoreList();
    }

    @Override
    public void onRefresh() {
        // Reruns the same search, then switches load-more back on in the adapter.
        requestStoreList();
        storeListAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the same search again with no page parameter, and its response replaces the list
        // rather than extending it.
        requestStoreList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_tv:
                // Searching needs a non-empty existing storeName as well as non-empty typed text
                // that differs from it. With storeName "tea", typing "rice" searches for "rice"
                // and typing "tea" does nothing. If the screen was opened without a keyword, the
                // button never searches.
                if (!TextUtils.isEmpty(storeName)&&!TextUtils.isEmpty(attentionSearchEdit.getText().toString())
                        &&!storeName.equals(attentionSearchEdit.getText().toString())){
                    storeName=attentionSearchEdit.getText().toString();
                    requestStoreList();
                }
                break;
        }
    }
}
