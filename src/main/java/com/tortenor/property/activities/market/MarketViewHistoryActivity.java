/*
 * Shows the market user's browsing history in a two-column paged grid, clears it on request, and
 * opens a product screen when an item is tapped. onCreate binds the views, reads the market user
 * id from the application, requests page one and then installs the item-tap listener. The network
 * callbacks share paging state: loadType records whether the request in flight is a refresh or a
 * load-more, and currentPage is advanced before a load-more and stepped back when that load fails.
 * A tap first asks the server for the goods' activity type, and that answer picks which detail
 * screen opens.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.tortenor.property.adapters.HistoryProdAdapter;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.market.MarketVIewHistoryResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketViewHistoryActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,Reloadable,BaseRecyclerAdapter.RequestLoadMoreListener{

    public static final String TAG = MarketViewHistoryActivity.class.getSimpleName();

    /**
     * Only two values are used: "refresh" makes loadHistory show the full loading view, and "load"
     * makes a failed request roll currentPage back.
     */
    private String loadType = "refresh";//默认tag为刷新
    private Gson gson;
    /**
     * Page number sent to the server. A response with 12 or more items counts as a full page and
     * keeps load-more enabled.
     */
    private int currentPage = 1;//默认第一页 12个一页
    /**
     * Parsed from each successful response; an empty pages field counts as 0.
     */
    private int totalPages;

    private MyRequestQueue requestQueue;
    /**
     * Stays null when the application has no market user id, and is then sent as is in the request
     * parameters.
     */
    private String userId;

    public static final String EXTRA_KEY_WORD = "extra_key_word";
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private HistoryProdAdapter historyAdapter;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife can only bind after the content view is set, and initView needs the bound
        // views, so these three calls must stay in this order.
        setXTContentView(R.layout.activity_market_order_search_result);
        ButterKnife.bind(this);
        initView();
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }
        loadHistory();
        bindListener();
    }

    private void initView() {
        getXTActionBar().setTitleText("浏览历史");
        setStatusBarResource(R.color.market_theme_color);
        //设置双列布局
        LinearLayoutManager linearLayoutManager  = new GridLayoutManager(this,2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(this));

        // The adapter starts with an empty list; loadHistory fills or extends it.
        historyAdapter = new HistoryProdAdapter(new ArrayList(),"0");
        historyAdapter.openLoadAnimation(3);
        recyclerView.setAdapter(historyAdapter);
        swiprefreshView.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the list scrolls near its end, while
        // load-more is enabled.
        historyAdapter.setOnLoadMoreListener(this);

        TextView rightView = new TextView(this);
        rightView.setText("全部清空");
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(this.getResources().getColor(com.ralmenix.lxj.R.color.white));
        getXTActionBar().addRightViewWithListener(rightView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only when the adapter has a data list. Only its
                // positive button reaches the server.
                if (historyAdapter!=null&&historyAdapter.getData()!=null){
                    AlertDialog dialog = (new AlertDialog.Builder(MarketViewHistoryActivity.this))
                            .setTitle("确认清除所有浏览记录？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearHistory();
                                }
                            })
                            .show();

                }
            }
        });
    }

    private void loadHistory() {
        // Only a refresh shows the full-screen loading view; a load-more relies on the adapter's
        // footer.
        if("refresh".equals(loadType)){
            onShowLoadingView();
        }
        String url = ApiConfig.MobileApi.getMyBrowseHistoryUrl;
        // The page is captured at send time, so getParams and the response use the page actually
        // requested. For example, if a page-2 load-more is in flight and a pull-to-refresh resets
        // currentPage to 1, the page-2 response still appends instead of replacing the list.
        final int requestPage = currentPage;
        Log.i(TAG, "obtainViewHistory: "+url);
        StringRequest requestss = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both loading indicators are cleared on every HTTP success, before the body is
                // checked.
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketVIewHistoryResponse data = gson.fromJson(response, MarketVIewHistoryResponse.class);
                // The status must be the string "true". Any other status rolls back a load-more;
                // for a refresh nothing more is done.
                if(data != null && "true".equals(data.getStatus())){
                    // A non-numeric pages value makes parseInt throw NumberFormatException out of
                    // this listener.
                    totalPages =Integer.parseInt(TextUtils.isEmpty(data.getPages())? "0" : data.getPages());
                    if (data!=null&&data.getData()!=null){
                        List<MarketVIewHistoryResponse.BaseBean.ListBean> list = data.getData().getHistories();
                        if (list!=null&&list.size()>0){
                            // Page 1 replaces the adapter's contents and later pages are appended.
                            if (requestPage == 1) {
                                historyAdapter.setNewData(list);
                            } else {
                                historyAdapter.addData(list);
                            }
                            // A full page suggests that more may follow. For example, 12 items
                            // keep load-more on, so the next scroll requests currentPage + 1,
                            // while 5 items mark the last page and turn it off.
                            if (list.size()>=12){
                                historyAdapter.setEnableLoadMore(true);
                            }else {
                                historyAdapter.setEnableLoadMore(false);

                            }
                            // Tells the adapter that the current load has finished, so its footer
                            // is ready for the next one.
                            historyAdapter.loadMoreComplete();

                        }else {
                            // An empty page on any request stops further loading and installs the
                            // tap-to-retry empty view; currentPage is not rolled back here.
                            historyAdapter.setEnableLoadMore(false);
                            showEmptyView();
                        }
                    }
                }else if ("load".equals(loadType)){
                    // Stepping back lets the next load-more ask for the same page again. For
                    // example, if page 3 fails, currentPage goes back to 2 and the next request
                    // asks for 3 again.
                    currentPage -= 1;
                    onLoadMoreFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: "+error);
                if ("load".equals(loadType)){
                    currentPage -= 1;
                    onLoadMoreFailed();
                }
                // The error view is shown for both refreshes and load-mores.
                onShowErrorView(error,MarketViewHistoryActivity.this);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("currentPage", ""+requestPage);
                params.put("userId", userId);
                Log.i(TAG, "getParams: "+params.toString());
                return params;
            }

        };

        requestQueue.addToRequestQueue(requestss);

    }

    //清空浏览历史
    private void clearHistory(){
        // Any HTTP success counts as cleared, because the response body is never parsed. On
        // success the adapter is emptied and the base class's empty view is shown.
        onShowLoadingView();
        String url = ApiConfig.MobileApi.clearHistoryUrl;
        Log.i(TAG, "clearHistory: "+url);
        StringRequest requestss = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                Toast.makeText(MarketViewHistoryActivity.this,"清除成功！",Toast.LENGTH_SHORT).show();
                historyAdapter.setNewData(null);
                onShowEmptyView(MarketViewHistoryActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: "+error);
                Toast.makeText(MarketViewHistoryActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the user id is sent; the server decides which records to remove.
                params.put("userId", userId);
                Log.i(TAG, "getParams: "+params.toString());
                return params;
            }

        };

        requestQueue.addToRequestQueue(requestss);

    }

    /**
     * Asks the server for the goods' activity type. Type "0" opens MarketProdDetailActivity with
     * the id under extra_goods_id, and "4" opens MarketPinTuanDetailActivity with the same id
     * under extra_rid. Any other type, or a reply with no data, opens nothing.
     */
    private void openGoodsDetail(final String goodsid){
        String url = ApiConfig.MobileApi.checkActivityGoodsUrl;
        Log.i(TAG, "checkActivityGoods: "+url);
        StringRequest requestss = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MarketActivityGoodsResponse data = gson.fromJson(response, MarketActivityGoodsResponse.class);
                if (data == null || data.getData() == null) {
                    return;
                }
                if ("0".equals(data.getData().getActivityType())){
                    Intent intent = new Intent(MarketViewHistoryActivity.this, MarketProdDetailActivity.class);
                    intent.putExtra("extra_goods_id",goodsid);
                    startActivity(intent);
                }else if ("4".equals(data.getData().getActivityType())){
                    Intent intent = new Intent(MarketViewHistoryActivity.this, MarketPinTuanDetailActivity.class);
                    intent.putExtra("extra_rid",goodsid);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MarketViewHistoryActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: "+error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the goods id is sent with this request, not the user id.
                params.put("goods_id",goodsid );

                return params;
            }

        };

        requestQueue.addToRequestQueue(requestss);
    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The cast relies on the adapter holding only the ListBean items that loadHistory
                // supplies.
                MarketVIewHistoryResponse.BaseBean.ListBean listBean = (MarketVIewHistoryResponse.BaseBean.ListBean) adapter.getItem(position);
                openGoodsDetail(listBean.getGoodsId());
            }
        });
    }

    private void onLoadMoreFailed() {

        historyAdapter.loadMoreFail();
    }

    /**
     * Tapping the empty view repeats loadHistory with whatever loadType and currentPage hold. For
     * example, after an empty page 3 from a load-more, currentPage is still 3 and loadType is
     * "load", so the tap asks for page 3 again without the loading view.
     */
    private void showEmptyView(){
        View notDataView = getLayoutInflater().inflate(R.layout.view_market_empty, null);
        historyAdapter.setEmptyView(notDataView);

        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory();
            }
        });

    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // currentPage is left unchanged, so the reload repeats the page last requested, this time
        // with the loading view.
        loadType = "refresh";
        loadHistory();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and switches load-more back on at once; the response may turn it off
        // again if the page is short or empty.
        currentPage = 1;
        loadType = "refresh";
        loadHistory();
        historyAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadType = "load";
        // The page is advanced before the request. Both failure paths in loadHistory undo this
        // step.
        currentPage += 1;
        loadHistory();
    }
}
