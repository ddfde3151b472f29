/*
 * Shows the market user's orders in a paged XRecyclerView and lets each order be opened, tracked,
 * paid, cancelled, confirmed, evaluated or bought again. onCreateView binds the views, and
 * onViewCreated sets up the request queue, Gson and user id before initView, bindListener and
 * loadOrders run, in that order. Every list load is a Volley POST to buyerOrderUrl; the shared
 * currentPage decides whether results replace the adapter's data or are appended to it. Order
 * actions POST to their own endpoints and, on success, reset to page 1 and reload. A local
 * broadcast receiver registered in onResume reloads page 1 when any of five actions arrives.
 */
package com.tortenor.property.activities.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tortenor.property.adapters.MarketOrderAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.network3.MarketBaseResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketOrderFragment1 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    public static String[] TYPE = {"0", "1", "2"};
    /**
     * Request code used when starting the evaluate screen; onActivityResult reloads page 1 only
     * for this code with RESULT_OK.
     */
    public static int REQUEST_CODE_EVALUATE = 10;
    public static final String FROM = "FROM";
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Both actions are among the five the receiver listens for, and each reloads page 1.
     */
    public static final String ACTION_UPDATE_FRAGMENT1 = "action_send_updata_framgment1";
    public static final String ACTION_UPDATE_EVALUATE = "action_send_updata_evaluate";
    private static int mPosition;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    /**
     * Read from the application in onViewCreated and sent as user_id with every request.
     */
    private String userId;
    private boolean hasLoaded = false;
    private Gson gson;
    private MyRequestQueue requestQueue;
    /**
     * One-based page number sent as currentPage. Value 1 makes a response replace the list; any
     * higher value appends to it.
     */
    private int currentPage = 1;
    private MarketOrderAdapter orderAdapter;
    /**
     * Only "first" makes loadOrders show the loading image. After onRefresh or onLoadMoreRequested
     * changes it, later loads in this instance show no loading image.
     */
    private String loadType = "first"; //加载类型：first为初次加载，refresh为刷新，load为加载更多
    private String mTypeId;
    /**
     * The progress image's background, kept so onLoadingComplete can stop the animation.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Parsed from the response's pages field, 0 when that field is empty; it decides whether
     * load-more stays enabled.
     */
    private int totalPages;
    /**
     * Kept so onCreateView can return the same view when the fragment's view is created again.
     */
    private View rootView;
    /**
     * Created at most once per instance, in onResume, and unregistered in onDestroy.
     */
    private MarketOrderReceiver receiver;


    /**
     * Writes a static field, so the value is shared by every instance of this fragment.
     */
    public static void setSelectType(int position) {
        mPosition = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when not built through newInstance, mTypeId stays null.
        if (getArguments() != null) mTypeId = getArguments().getString(EXTRA_TYPE_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume. The null check keeps the receiver from being registered
        // again, because receiver is never set back to null.
        if (receiver == null) {
            receiver = new MarketOrderReceiver(this);
            Log.i("BroadcastReceiver", "register Receiver");
            // The same receiver is registered once per action; LocalBroadcastManager keeps each
            // filter, and a single unregisterReceiver call removes them all.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_send_updata_cancel"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_send_updata_on_receive"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_send_updata_receive"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(ACTION_UPDATE_FRAGMENT1));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(ACTION_UPDATE_EVALUATE));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();

        // initView must run first, because bindListener sets listeners on the adapter that
        // initView creates. loadOrders comes last, so the adapter exists when the response
        // arrives.
        initView();
        bindListener();

        loadOrders();

    }

    private void bindListener() {
        orderAdapter.setOnItemClickListener(new MarketOrderAdapter.OnOrderItemClickListener() {
            @Override
            public void onOrderItemClick(View view, MarketOrderListResponse.ListBean order) {
                Intent intent = new Intent(getActivity(), MarketOrderDetailActivity.class);
                // The order bean itself travels in the intent, so the detail screen needs no new
                // request.
                intent.putExtra("extra_entity", order);
                startActivity(intent);
            }
        });

        orderAdapter.setOnExpressClickListener(new MarketOrderAdapter.OnExpressClickListener() {
            @Override
            public void onExpressClick(View view, MarketOrderListResponse.ListBean order, int position) {
                Intent intent = new Intent(getActivity(), MarketLogisticsActivity.class);
                intent.putExtra("extra_order_id", order.getId());
                // Only the first goods item's photo is sent, and only when the goods list is
                // non-empty; otherwise the logistics screen gets no logo extra.
                if (order.getGcpList() != null && order.getGcpList().size() > 0) {
                    intent.putExtra("extra_goods_logo", order.getGcpList().get(0).getGoodsMainPhotos());
                }
                startActivity(intent);
            }
        });

        orderAdapter.setOnCancelClickListener(new MarketOrderAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick(View view, final MarketOrderListResponse.ListBean order, int position) {
                //应该先询问，再执行操作
                new AlertDialog.Builder(getContext()).setTitle("确认取消订单").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(order.getId());
                    }
                }).show();
            }
        });

        orderAdapter.setOnEvaluateClickListener(new MarketOrderAdapter.OnEvaluateClickListener() {
            @Override
            public void onEvaluateClick(View view, MarketOrderListResponse.ListBean order, int position) {
                Intent intent = new Intent(getActivity(), MarketEvaluteActivity.class);
                intent.putExtra("extra_entity", order);
                // Started for a result so that a successful evaluation comes back through
                // onActivityResult and reloads page 1.
                startActivityForResult(intent, REQUEST_CODE_EVALUATE);
            }
        });

        orderAdapter.setOnBuyAgainClickListener(new MarketOrderAdapter.OnBuyAgainClickListener() {
            @Override
            public void onBuyAgainClick(View view, MarketOrderListResponse.ListBean order, int position) {
                // On success buyAgain finishes the host activity instead of reloading the list.
                buyAgain(order.getId());
            }
        });

        orderAdapter.setOnPayClickListener(new MarketOrderAdapter.OnPayClickListener() {
            @Override
            public void onPayClick(View view, MarketOrderListResponse.ListBean order, int position) {
                Intent intent = new Intent(getActivity(), MarketPayForActivity.class);
                intent.putExtra("extra_order_id", order.getId());
                intent.putExtra("extra_total_money", order.getTotalPrice());
                startActivity(intent);
            }
        });

        orderAdapter.setOnReceiveClickListener(new MarketOrderAdapter.OnReceiveClickListener() {
            @Override
            public void onReceiveClick(View view, final MarketOrderListResponse.ListBean order, int position) {
                // Same confirm-first pattern as cancel: only the positive button calls
                // confirmReceipt.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认收货？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmReceipt(order.getId());
                            }
                        })
                        .show();
            }
        });

        // Tapping the empty or error image retries loadOrders with the current page through
        // onClick.
        emptyView.setOnClickListener(this);
    }


    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter starts empty; loadOrders fills it with replaceOrders or appendOrders.
        orderAdapter = new MarketOrderAdapter(getActivity(), new ArrayList<MarketOrderListResponse.ListBean>());
        xrecycleView.setLayoutManager(manager);
        xrecycleView.setLoadingListener(xLoadingListener);
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(orderAdapter);
    }

    private void loadOrders() {
        String url = ApiConfig.MobileApi.buyerOrderUrl;
        Log.i("GifHeaderParser", "获取全部订单列表数据: " + url);
        // Only the first load shows the full-screen loading image; pull-to-refresh and load-more
        // rely on the list's own indicators.
        if ("first".equals(loadType)) {
            onShowLoadingView();
        }

        // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Loading indicators are cleared before parsing, whatever the outcome. If the
                // result is null or its status is not "true", the list keeps its old content and
                // no error view is shown.
                onLoadingComplete();
                MarketOrderListResponse result = gson.fromJson(response, MarketOrderListResponse.class);

                if (result != null && "true".equals(result.getStatus())) {
                    String pages = result.getPages();
                    String page = "";
                    // An empty or missing pages value becomes "0", so totalPages is 0 and
                    // load-more is disabled for this page.
                    if (!TextUtils.isEmpty(pages)) {
                        page = result.getPages();
                    } else {
                        page = "0";
                    }
                    totalPages = Integer.parseInt(page);
                    if (result != null && result.getData() != null) {
                        List<MarketOrderListResponse.ListBean> orderList = result.getData();
                        if (orderList != null && orderList.size() > 0) {
                            showListView();
                            // Example: pages "3" and currentPage 3 keep load-more enabled, but
                            // onLoadMore then finds 3 < 3 false and only finishes the footer, so
                            // no fourth page is requested.
                            if (currentPage <= totalPages) {
                                xrecycleView.setLoadingMoreEnabled(true);
                            } else {
                                xrecycleView.setLoadingMoreEnabled(false);
                            }
                            if (currentPage == 1) {
                                orderAdapter.replaceOrders(orderList);
                            } else {
                                orderAdapter.appendOrders(orderList);
                            }
                        } else {
                            // An empty page shows the empty image only on page 1; on later pages
                            // the existing list stays visible and load-more is turned off.
                            showEmptyView();
                        }
                    } else {
                        // A "true" status with no data field is treated as an error, not as an
                        // empty list.
                        onShowErrorView();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failure hides the loading image, shows the error state, and toasts only
                // while the fragment is still attached to an activity.
                onLoadingComplete();
                onShowErrorView();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(volleyError), Toast.LENGTH_SHORT).show();
                }
                Log.i("GifHeaderParser", "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the currentPage value at send
                // time is used.
                params.put("currentPage", currentPage + "");
                params.put("order_status", "");
                params.put("condition", "");
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    private void cancelOrder(String orderId) {
        String url = ApiConfig.MobileApi.orderCancelUrl;
        Log.i("GifHeaderParser", "取消订单: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response arriving after the fragment has left its activity is ignored, before
                // any view or toast is touched.
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                MarketBaseResponse result = gson.fromJson(response, MarketBaseResponse.class);
                // Cancel accepts status "true" or "1", while confirmReceipt and buyAgain accept
                // only "true".
                if ("true".equals(result.getStatus()) || "1".equals(result.getStatus())) {
                    //重新获取列表数据
                    currentPage = 1;
                    loadOrders();
                    // This fragment's own receiver also listens for this action, so it triggers a
                    // second load of page 1 in addition to the direct call above.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_updata_cancel"));
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(volleyError), Toast.LENGTH_SHORT).show();
                }
                Log.i("GifHeaderParser", "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // This endpoint takes the order id as "id", while confirmReceipt sends it as
                // "orderId".
                params.put("id", orderId);
                params.put("user_id", userId);
                params.put("state_info", "");
                params.put("other_state_info", "");
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    private void confirmReceipt(String orderId) {
        String url = ApiConfig.MobileApi.confirmReceiptUrl;
        Log.i("GifHeaderParser", "toReceive: " + url);

        onShowLoadingView();

        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                // Only the status "true" counts as a confirmed receipt; any other status shows the
                // server's message.
                MarketBaseResponse result = gson.fromJson(response, MarketBaseResponse.class);
                if ("true".equals(result.getStatus())) {
                    currentPage = 1;
                    loadOrders();
                    // The receive action also reaches this fragment's own receiver and reloads
                    // page 1 again. The finish action is not in this fragment's filters.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_updata_receive"));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_updata_finish"));
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(volleyError), Toast.LENGTH_SHORT).show();
                }
                Log.i("GifHeaderParser", "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);

    }

    private void buyAgain(String orderId) {
        String url = ApiConfig.MobileApi.buyAgainUrl;
        Log.i("GifHeaderParser", "buyAgain: " + url);

        onShowLoadingView();

        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();

                MarketBaseResponse result = gson.fromJson(response, MarketBaseResponse.class);
                if ("true".equals(result.getStatus())) {
                    // finish() only schedules the activity's end, so getContext() on the next line
                    // still returns a context.
                    getActivity().finish();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_change_cart"));
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(volleyError), Toast.LENGTH_SHORT).show();
                }
                Log.i("GifHeaderParser", "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", orderId);
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    private void showListView() {
        xrecycleView.setVisibility(View.VISIBLE);
        // The empty image is hidden whenever data arrives, so a retry tap target never overlaps
        // the list.
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // On page 1 the list is replaced by the empty image. On later pages the already loaded
        // orders stay visible and only load-more is switched off.
        if (currentPage == 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImageResource(R.drawable.empty_img);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        xrecycleView.setLoadingMoreEnabled(false);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Same page-1 and later-page split as showEmptyView, but the image is then set to error_img.
     * So page 1 shows the error picture even though empty_img was set first.
     */
    private void onShowErrorView() {
        if (currentPage == 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImageResource(R.drawable.empty_img);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        xrecycleView.setLoadingMoreEnabled(false);
        emptyView.setImageResource(R.drawable.error_img);
        progressImg.setVisibility(View.GONE);
    }

    private void onLoadingComplete() {
        // The null checks let this run from network callbacks even when the views are not bound.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (progressImg != null) {
            progressImg.setVisibility(View.GONE);
        }
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // 获得AnimationDrawable对象
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        // The isRunning check keeps an animation that is already playing from being restarted.
        if (!animationDrawable.isRunning()) {
            // 启动动画
            animationDrawable.start();
        }
    }

    /**
     * 下拉刷新和加载更多
     */
    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // Pull-down always goes back to page 1, so the response replaces the list.
            currentPage = 1;
            loadOrders();
            // refreshComplete is called right after queueing, so the header hides before the
            // response arrives.
            xrecycleView.refreshComplete();
        }

        @Override
        public void onLoadMore() {

            // currentPage is advanced before the request is queued, so the next page is sent.
            // When currentPage has already reached totalPages nothing is requested.
            if (currentPage < totalPages) {
                currentPage++;
                // The footer is stopped before the request is queued; the new rows are appended
                // when the response arrives. Example: totalPages 3, currentPage 1 becomes 2, and
                // page 2 is requested.
                xrecycleView.loadMoreComplete();
                loadOrders();
                xrecycleView.refreshComplete();
            } else {
                // At the last page the adapter is only redrawn and the footer stopped.
                orderAdapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once per instance; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        }

        // A cached view may still be attached to its old container. Removing it first avoids the
        // exception thrown when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Fills xrecycleView, emptyView and progressImg, which onViewCreated and initView need
        // right away.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Both values go into the arguments; onCreate reads back only the type id.
     */
    public static MarketOrderFragment1 newInstance(String typeId, String type) {
        MarketOrderFragment1 fragment = new MarketOrderFragment1();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, typeId);
        args.putString(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除广播接收器
        if (receiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            // Removes all five registrations made in onResume in one call.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        loadType = "refresh";
        loadOrders();
    }


    @Override
    public void onLoadMoreRequested() {
        // Unlike onLoadMore, this advances the page without comparing it with totalPages.
        loadType = "load";
        currentPage++;
        loadOrders();
    }

    /**
     * Holds the fragment through a WeakReference, so the registered receiver does not keep a
     * destroyed fragment reachable.
     */
    private static class MarketOrderReceiver extends BroadcastReceiver {

        private WeakReference<MarketOrderFragment1> fragmentRef;

        public MarketOrderReceiver(MarketOrderFragment1 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketOrderFragment1 fragment = fragmentRef.get();
            // Broadcasts that arrive after the fragment has been collected are dropped.
            if (null != fragment) {
                // Accepts the same five actions registered in onResume; each one reloads from page
                // 1.
                if ("action_send_updata_cancel".equals(action) || "action_send_updata_on_receive".equals(action) || "action_send_updata_receive".equals(action) || MarketOrderFragment1.ACTION_UPDATE_FRAGMENT1.equals(action) || MarketOrderFragment1.ACTION_UPDATE_EVALUATE.equals(action)) {
                    fragment.currentPage = 1;
                    fragment.loadOrders();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the empty or error image has this listener, and a tap retries the current page.
        switch (v.getId()) {
            case R.id.empty_img:
                loadOrders();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed evaluation leaves the list as it is; only RESULT_OK for
        // REQUEST_CODE_EVALUATE reloads page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EVALUATE) {
            currentPage = 1;
            loadOrders();
        }
    }
}
