/*
 * Shows a paged list of the buyer's orders fetched by POST, and lets the user open an order, view
 * its logistics, or confirm receipt. onCreateView binds the views, then onViewCreated sets up the
 * request queue, Gson and user id, builds the adapter in initView, attaches click handlers to that
 * adapter in bindListener and loads the first page. The shared field currentPage steers each load:
 * refresh paths set it to 1 so the response replaces the list, while load-more increments it so
 * the response is appended. A local broadcast receiver registered in onResume reloads from page 1,
 * and a successful receipt confirmation reloads and broadcasts two further actions.
 */
package com.tortenor.property.activities.market;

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
import com.android.volley.Request;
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

public class MarketOrderFragment4 extends BaseFragment2 implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {

    public static final String FROM = "FROM";
    /**
     * Local-broadcast action that RefreshReceiver listens for; receiving it reloads the list from
     * page 1.
     */
    public static final String ACTION_UPDATE_RECEIVE = "action_send_updata_receive";
    /**
     * Sent unchanged as the order_status parameter of every list request.
     */
    public static final String status = "30";
    public static String[] TYPE = new String[]{"0", "1", "2"};

    @Bind(R.id.empty_img)// 空布局
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    private String mTypeId;
    private String mType;

    private boolean hasLoaded = false;
    private MyRequestQueue requestQueue;
    private MarketOrderAdapter orderAdapter;
    /**
     * Taken from the pages field of the last successful list response, with 0 when that field is
     * empty.
     */
    private int totalPages;
    /**
     * One-based page index; loadOrders reads it when building a request, and the response handler
     * uses it to choose between replacing and appending.
     */
    private int currentPage = 1;
    private Gson gson;
    /**
     * Static, so a value set through setSelectType is shared by every instance of this fragment.
     */
    private static int mPosition;
    private RefreshReceiver receiver;
    /**
     * Kept so that onLoadingComplete can stop the animation that onShowLoadingView started.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Read once in onViewCreated and sent as user_id in both the list and the confirm-receipt
     * requests.
     */
    private String userId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, and the two type
        // fields then stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }

    public static void setSelectType(int mPosition) {
        MarketOrderFragment4.mPosition = mPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check means repeated onResume calls register only one receiver; the same
        // instance is unregistered in onDestroy.
        if (receiver == null) {
            receiver = new RefreshReceiver(MarketOrderFragment4.this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter(ACTION_UPDATE_RECEIVE));
        }

    }

    /**
     * Reaches the fragment through a WeakReference, so the registered receiver does not by itself
     * keep the fragment reachable; once the fragment is collected, broadcasts are ignored.
     */
    private static class RefreshReceiver extends BroadcastReceiver {
        private WeakReference<MarketOrderFragment4> fragmentRef;

        public RefreshReceiver(MarketOrderFragment4 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketOrderFragment4 fragment = fragmentRef.get();
            if (fragment != null && ACTION_UPDATE_RECEIVE.equals(action)) {
                // Reset to page 1 so the response replaces the adapter's list instead of appending
                // to it.
                fragment.currentPage = 1;
                fragment.loadOrders();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These must be set before loadOrders runs, because its request parameters and response
        // handler read them.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // initView creates orderAdapter and bindListener dereferences it, so initView has to come
        // first.
        initView();
        bindListener();

        loadOrders();
    }

    private void bindListener() {
        orderAdapter.setOnItemClickListener(new MarketOrderAdapter.OnOrderItemClickListener() {
            @Override
            public void onOrderItemClick(View view, MarketOrderListResponse.ListBean entity) {
                Intent intent = new Intent(getActivity(), MarketOrderDetailActivity.class);
                intent.putExtra("extra_entity", entity);
                startActivity(intent);
            }
        });
        orderAdapter.setOnExpressClickListener(new MarketOrderAdapter.OnExpressClickListener() {
            @Override
            public void onExpressClick(View view, MarketOrderListResponse.ListBean entity, int position) {
                Intent intent = new Intent(getActivity(), MarketLogisticsActivity.class);
                intent.putExtra("extra_order_id", entity.getId());
                // The goods logo extra is only added when the order has at least one goods entry,
                // and it comes from the first entry.
                if (entity.getGcpList() != null && entity.getGcpList().size() > 0) {
                    intent.putExtra("extra_goods_logo",
                            entity.getGcpList().get(0).getGoodsMainPhotos());
                }
                startActivity(intent);
            }
        });

        orderAdapter.setOnReceiveClickListener(new MarketOrderAdapter.OnReceiveClickListener() {
            @Override
            public void onReceiveClick(View view, final MarketOrderListResponse.ListBean entity, int position) {
                // Only the positive button sends the confirm-receipt request; the negative one
                // just dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认收货？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmReceipt(entity.getId());
                            }
                        }).show();

            }
        });
        emptyView.setOnClickListener(this);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new MarketOrderAdapter(getActivity(), new ArrayList<MarketOrderListResponse.ListBean>());
        xrecycleView.setLayoutManager(layoutManager);
        xrecycleView.setLoadingListener(xLoadingListener);
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(orderAdapter);
    }

    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // refreshComplete runs right after the request is queued rather than when the response
            // arrives; the list itself changes later in onResponse.
            currentPage = 1;
            loadOrders();
            xrecycleView.refreshComplete();
        }

        @Override
        public void onLoadMore() {
            // For example, with totalPages 3 and currentPage 2 the page becomes 3 and is
            // requested; with currentPage already 3, no request is sent and load-more is simply
            // ended.
            if (currentPage < totalPages) {
                currentPage++;
                xrecycleView.loadMoreComplete();
                loadOrders();
                xrecycleView.refreshComplete();
            } else {
                orderAdapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }
    };

    private void loadOrders() {
        String url = ApiConfig.MobileApi.buyerOrderUrl;
        // getParams runs later on the request queue, so the page is copied here; the request
        // carries the page number as it was when loadOrders was called, even if currentPage
        // changes before sending.
        final int page = currentPage;
        Log.i("GifHeaderParser", "获取全部订单列表数据: " + url);

        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                // A body that is not valid JSON makes Gson throw here, and a status other than the
                // string true leaves the views as onLoadingComplete left them.
                MarketOrderListResponse orderListResponse = gson.fromJson(response, MarketOrderListResponse.class);
                if (orderListResponse != null && "true".equals(orderListResponse.getStatus())) {
                    // An empty or missing pages value counts as 0; for example, "5" gives 5, while
                    // a non-numeric value would make parseInt throw.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(orderListResponse.getPages()) ? "0" : orderListResponse.getPages());
                    if (orderListResponse != null && orderListResponse.getData() != null) {
                        List<MarketOrderListResponse.ListBean> list = orderListResponse.getData();
                        if (list != null && list.size() > 0) {
                            showList();
                            // Load-more stays enabled only while pages remain: page 2 of 5 enables
                            // it, but page 5 of 5 disables it.
                            if (currentPage < totalPages) {
                                xrecycleView.setLoadingMoreEnabled(true);
                            } else {
                                xrecycleView.setLoadingMoreEnabled(false);
                            }
                            // Page 1 comes from a refresh, a broadcast or a receipt confirmation
                            // and replaces the whole list; any later page is appended.
                            if (currentPage == 1) {
                                orderAdapter.replaceOrders(list);
                            } else {
                                orderAdapter.appendOrders(list);
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {
                        onShowErrorView();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null activity means the fragment is no longer attached, so the views and the
                // Toast are skipped.
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                onShowErrorView();
                Log.i("GifHeaderParser", "onErrorResponse: " + error);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The page goes as a string, and condition is always sent empty.
                params.put("currentPage", page + "");
                params.put("order_status", MarketOrderFragment4.status);
                params.put("condition", "");
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void confirmReceipt(final String orderId) {
        String url = ApiConfig.MobileApi.confirmReceiptUrl;
        Log.i("GifHeaderParser", "toReceive: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may have been detached while the request was in flight, in which
                // case nothing is updated.
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                MarketBaseResponse result = gson.fromJson(response, MarketBaseResponse.class);
                if (result != null && "true".equals(result.getStatus())) {
                    // Reloading from page 1 shows the confirmed order's new state, and the two
                    // local broadcasts go to whatever receivers are registered for those actions.
                    currentPage = 1;
                    loadOrders();
                    Toast.makeText(getActivity(), "确认收货成功！", Toast.LENGTH_SHORT).show();
                    // 发送广播通知我的订单切换到最新的状态
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                            new Intent("action_send_updata_framgment1"));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                            new Intent("action_send_updata_finish"));
                } else {
                    Toast.makeText(getActivity(), "失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                Log.i("GifHeaderParser", "onErrorResponse: " + error);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind has to run here so that the bound fields are set before onViewCreated
        // uses them.
        View view = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void showList() {
        xrecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * On page 1 the empty image replaces the list; on later pages the rows already loaded stay
     * visible and only load-more is turned off.
     */
    private void showEmptyView() {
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
     * The branches mirror showEmptyView, but the image is set to error_img after the branch, so
     * error_img is what ends up shown in both cases.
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

    /**
     * 请求结束之后需要去掉提示
     */
    private void onLoadingComplete() {
        // Hides the empty image as well, so an error or empty state from an earlier request does
        // not linger once a new response arrives.
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        progressImg.setVisibility(View.GONE);
    }

    /**
     * 请求数据时: 显示加载动画
     */
    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Requires that progressImg's background be an AnimationDrawable; any other background
        // makes this cast throw ClassCastException.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Storing the values as arguments lets the framework restore them when it recreates the
     * fragment, and onCreate reads them back.
     */
    public static MarketOrderFragment4 newInstance(String typeId, String type) {
        MarketOrderFragment4 fragment = new MarketOrderFragment4();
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
        // Unregisters the same receiver instance that onResume registered.
        if (receiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the other refresh paths, this one does not reset currentPage, so it requests
        // whichever page is current.
        loadOrders();
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty or error image retries the request for the current page.
            case R.id.empty_img:
                loadOrders();
                break;
            default:
                break;
        }
    }
}
