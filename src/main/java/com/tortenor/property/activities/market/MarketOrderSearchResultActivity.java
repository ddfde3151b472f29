/*
 * Shows a keyword-filtered list of the user's market orders, with actions on each order. onCreate
 * binds the views, builds the adapter, reads the keyword and the market user id, wires the
 * adapter's per-order callbacks, and then posts the first list request. Each network action shows
 * the loading view, queues a Volley StringRequest whose form fields come from getParams, and
 * parses the JSON reply with the shared Gson instance. Cancel and confirm-receipt reload the list
 * on success and send local broadcasts. Refresh, reload, load-more and an OK evaluation result all
 * run the same list request again.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.network3.MarketBaseResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own refresh, reload and load-more listener, and all three routes end in
 * loadOrderList.
 */
public class MarketOrderSearchResultActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Reloadable, BaseRecyclerAdapter.RequestLoadMoreListener {
    /**
     * Intent extra key for the search text, which is read in both onCreate and initView.
     */
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    private String userId;
    private SecondHandRequest param = new SecondHandRequest();
    private MyRequestQueue requestQueue;
    private Gson gson;
    private String keyword;
    /**
     * Sent as currentPage in each list request; it starts at 1 and is not changed in this class,
     * so every request asks for page 1.
     */
    private int currentPage = 1;
    private MarketOrderAdapter orderAdapter;
    /**
     * These four fields are set by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressView;
    public static final String TAG = MarketOrderSearchResultActivity.class.getSimpleName();
    /**
     * Request code for the evaluation screen; onActivityResult reloads only for an OK result that
     * carries this code.
     */
    public static int REQUEST_CODE_EVALUATE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding because bind looks up the annotated ids in it.
        setXTContentView(R.layout.activity_market_order_search_result);
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra(EXTRA_KEY_WORD);
        // initView creates orderAdapter, so it must run before bindListener attaches callbacks to
        // that adapter.
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        // getParams reads userId only when Volley builds the request body, so the value set here
        // is the one sent.
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        bindListener();
        // Depends on requestQueue, gson and userId, which are all set above.
        loadOrderList();
    }

    /**
     * Routes each adapter callback either to another screen or to a request. Detail, logistics,
     * pay and evaluate open activities, buy-again posts straight away, and cancel and receive
     * first ask for confirmation in a dialog. It also registers this activity as the swipe-refresh
     * listener and as the empty image's click listener.
     */
    private void bindListener() {
        orderAdapter.setOnItemClickListener(new MarketOrderAdapter.OnOrderItemClickListener() {
            @Override
            public void onOrderItemClick(View view, MarketOrderListResponse.ListBean entity) {
                //进入订单详情页面
                Intent intent = new Intent(MarketOrderSearchResultActivity.this, MarketOrderDetailActivity.class);
                // The whole order entity travels as an extra, so ListBean has to be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("extra_entity", entity);
                startActivity(intent);
            }
        });
        orderAdapter.setOnExpressClickListener(new MarketOrderAdapter.OnExpressClickListener() {
            @Override
            public void onExpressClick(View view, MarketOrderListResponse.ListBean entity, int position) {
                Intent intent = new Intent(MarketOrderSearchResultActivity.this, MarketLogisticsActivity.class);
                intent.putExtra("extra_order_id", entity.getId());
                // Only the first goods entry's main photo is passed; a null or empty goods list
                // adds no logo extra.
                if (entity.getGcpList() != null && entity.getGcpList().size() > 0) {
                    intent.putExtra("extra_goods_logo", entity.getGcpList().get(0).getGoodsMainPhotos());
                }
                startActivity(intent);
            }
        });
        orderAdapter.setOnCancelClickListener(new MarketOrderAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick(View view, final MarketOrderListResponse.ListBean entity, int position) {
                // The cancel request runs only from the positive button, while the negative button
                // just dismisses the dialog.
                new AlertDialog.Builder(MarketOrderSearchResultActivity.this)
                        .setTitle("确认取消订单")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(entity.getId());
                            }

                        })
                        .show();

            }
        });

        //待评价
        orderAdapter.setOnEvaluateClickListener(new MarketOrderAdapter.OnEvaluateClickListener() {
            @Override
            public void onEvaluateClick(View view, MarketOrderListResponse.ListBean entity, int position) {
                Intent intent = new Intent(MarketOrderSearchResultActivity.this, MarketEvaluteActivity.class);
                intent.putExtra("extra_entity", entity);
                // Started for a result so that a successful evaluation can refresh the list in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_EVALUATE);
            }
        });
        //再次购买
        orderAdapter.setOnBuyAgainClickListener(new MarketOrderAdapter.OnBuyAgainClickListener() {
            @Override
            public void onBuyAgainClick(View view, MarketOrderListResponse.ListBean entity, int position) {
                // Only the order id is passed here; the success path shows a toast and does not
                // reload the list.
                buyAgain(entity.getId());
            }
        });
        orderAdapter.setOnPayClickListener(new MarketOrderAdapter.OnPayClickListener() {
            @Override
            public void onPayClick(View view, MarketOrderListResponse.ListBean entity, int position) {
                //去支付
                Intent intent = new Intent(MarketOrderSearchResultActivity.this, MarketPayForActivity.class);
                intent.putExtra("extra_order_id", entity.getId());
                // The total price is passed exactly as getTotalPrice returns it, with no
                // formatting here.
                intent.putExtra("extra_total_money", entity.getTotalPrice());
                startActivity(intent);
            }
        });
        orderAdapter.setOnReceiveClickListener(new MarketOrderAdapter.OnReceiveClickListener() {
            @Override
            public void onReceiveClick(View view, final MarketOrderListResponse.ListBean entity, int position) {
                //确认收货到商城接口
                //确认收货
                new AlertDialog.Builder(MarketOrderSearchResultActivity.this)
                        .setTitle("确认收货？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                confirmReceive(entity.getId());
                            }

                        })
                        .show();
            }
        });
        // A pull gesture calls onRefresh, which runs the same list request again.
        swiprefreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
    }


    private void initView() {
        keyword = getIntent().getStringExtra(EXTRA_KEY_WORD);
        getXTActionBar().setTitleText("搜索结果");
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // This tells the RecyclerView that adapter changes do not resize the view itself, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration itemDecoration = new HomeItemDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        // Starts with an empty list, and the first successful response fills it through
        // replaceOrders.
        orderAdapter = new MarketOrderAdapter(this, new ArrayList<MarketOrderListResponse.ListBean>());
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Posts the page, an empty order_status and the keyword as condition, then hands the returned
     * rows to the adapter. A null parse result or null data only hides the spinners and keeps the
     * old rows. An empty list shows the empty view, whose reload calls this method again, and a
     * network error shows the error view with this activity as the Reloadable.
     */
    private void loadOrderList() {
        String orderUrl = ApiConfig.MobileApi.buyerOrderUrl;
        Log.i(TAG, "获取全部订单列表数据: " + orderUrl);
        onShowLoadingView();
        // Both listeners stop the refresh spinner, because this method also serves
        // pull-to-refresh.
        StringRequest request = new StringRequest(1, orderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketOrderListResponse orderListResponse = gson.fromJson(response, MarketOrderListResponse.class);
                // On this early return no empty view is shown and the list keeps whatever rows it
                // already had.
                if (orderListResponse == null || orderListResponse.getData() == null) {
                    return;
                }
                List<MarketOrderListResponse.ListBean> orderList = orderListResponse.getData();
                if (orderList != null && orderList.size() > 0) {
                    orderAdapter.replaceOrders(orderList);
                } else {
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadOrderList();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                onShowErrorView(error, MarketOrderSearchResultActivity.this);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("currentPage", currentPage + "");
                // order_status is sent empty on every search from this screen.
                map.put("order_status", "");
                // A null or empty keyword becomes an empty condition, so the key is sent in every
                // case.
                map.put("condition", TextUtils.isEmpty(keyword) ? "" : keyword);
                map.put("user_id", userId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /*
* 再次购买的网络请求
* orderId	订单id
* user_id  用户id
* */
    private void buyAgain(final String order_id) {
        String buyAgainUrl = ApiConfig.MobileApi.buyAgainUrl;
        Log.i(TAG, "buyAgain: " + buyAgainUrl);
        onShowLoadingView();
        StringRequest request = new StringRequest(1, buyAgainUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                MarketBaseResponse marketBaseResponse = gson.fromJson(response, MarketBaseResponse.class);
                // Only the exact status "true" counts as success; any other status, including
                // null, makes a toast of the server's message.
                if ("true".equals(marketBaseResponse.getStatus())) {
                    Toast.makeText(MarketOrderSearchResultActivity.this, "已重新加入购物车!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MarketOrderSearchResultActivity.this, marketBaseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the loading view and logs the error, and nothing is
                // shown to the user.
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", order_id);
                map.put("user_id", userId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /*
    * 取消订单
    * id	订单id
    * state_info	状态描述
    * other_state_info	其它原因描述
    * user_id  用户id
    * */
    private void cancelOrder(final String orderId) {
        String orderCancelUrl = ApiConfig.MobileApi.orderCancelUrl;
        Log.i(TAG, "取消订单: " + orderCancelUrl);
        onShowLoadingView();
        StringRequest request = new StringRequest(1, orderCancelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                // Stops any pull-to-refresh spinner as well as the loading view.
                swiprefreshView.setRefreshing(false);
                MarketBaseResponse marketBaseResponse = gson.fromJson(response, MarketBaseResponse.class);
                if ("true".equals(marketBaseResponse.getStatus())) {
                    // On success the list is fetched again so the order's new state shows, and
                    // other screens are told through a local broadcast.
                    loadOrderList();
                    //发送广播
                    LocalBroadcastManager.getInstance(MarketOrderSearchResultActivity.this).sendBroadcast(new Intent("action_send_updata_cancel"));
                } else {
                    Toast.makeText(MarketOrderSearchResultActivity.this, marketBaseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", orderId);
                map.put("user_id", userId);
                // Both cancel-reason fields are sent empty, so only the order id and user id carry
                // values.
                map.put("state_info", "");
                map.put("other_state_info", "");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /*
    * 确定收货到商城
    * orderId	订单id
    * user_id  用户id
    * */
    private void confirmReceive(final String orderId) {
        String confirmReceiptUrl = ApiConfig.MobileApi.confirmReceiptUrl;
        Log.i(TAG, "toReceive: " + confirmReceiptUrl);
        onShowLoadingView();
        StringRequest request = new StringRequest(1, confirmReceiptUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact status "true" counts as a confirmed receipt. Any other status
                // shows the server's message.
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketBaseResponse marketBaseResponse = gson.fromJson(response, MarketBaseResponse.class);
                if ("true".equals(marketBaseResponse.getStatus())) {
                    // Reloads the list first, then sends two broadcasts so listeners for either
                    // the receive action or the finish action can update.
                    loadOrderList();
                    //发送广播
                    LocalBroadcastManager.getInstance(MarketOrderSearchResultActivity.this).sendBroadcast(new Intent("action_send_updata_receive"));
                    LocalBroadcastManager.getInstance(MarketOrderSearchResultActivity.this).sendBroadcast(new Intent("action_send_updata_finish"));
                } else {
                    Toast.makeText(MarketOrderSearchResultActivity.this, marketBaseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with cancel, an error clears both spinners and is only logged, with no
                // message for the user.
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // This endpoint takes the id under the key orderId, while the cancel request uses
                // the key id.
                map.put("orderId", orderId);
                map.put("user_id", userId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Supplies TAG to the base activity.
     */
    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Called from the error view, which was given this activity as its Reloadable.
     */
    @Override
    public void onReload() {
        loadOrderList();
    }

    @Override
    public void onRefresh() {
        loadOrderList();
    }

    /**
     * Load-more sends the same request with currentPage unchanged.
     */
    @Override
    public void onLoadMoreRequested() {
        loadOrderList();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so a cancelled or any other non-OK result never reloads,
        // whatever the request code.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_CODE_EVALUATE) {
                    loadOrderList();
                }
                break;
        }
    }

}
