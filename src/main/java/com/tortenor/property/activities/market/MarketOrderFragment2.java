/*
 * Shows a paged list of the current market user's orders and lets each row open its details, start
 * payment or cancel the order. loadOrderList posts the page number, a fixed order status and the
 * user id through Volley. Gson parses the reply, and the rows are then replaced or appended, or
 * the empty or error image is shown. Load-more stays on only while currentPage is below
 * totalPages. Pull-down refresh and the cancel broadcast reset currentPage to 1, while load-more
 * increments it. A successful cancel sends a local broadcast that RefreshReceiver turns into a
 * reload from page 1; the receiver is registered in onResume and removed in onDestroy.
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

/**
 * Reacts to refresh callbacks, empty-image clicks and adapter load-more callbacks; paging itself
 * runs through xLoadingListener. ButterKnife fills the three bound views in onCreateView.
 */
public class MarketOrderFragment2 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    public static final String FROM = "FROM";
    public static final String ACTION_CANCEL_ORDER_UPDATE = "action_send_updata_cancel";
    /**
     * Sent as order_status with every list request.
     */
    public static final String status = "10";
    private String userId;
    public static String[] TYPE = {"0", "1", "2"};
    private static int mPosition;//类型
    private String mTypeId;
    private String mType;
    private boolean hasLoaded = false;
    /**
     * This 1-based page is sent with the next list request. Pull-down refresh and the cancel
     * broadcast reset it to 1, and load-more raises it.
     */
    private int currentPage = 1;
    private MarketOrderAdapter orderAdapter;
    private AnimationDrawable animationDrawable;
    private MyRequestQueue requestQueue;
    private Gson gson;
    /**
     * Holds the page count from the last successful reply, or 0 when that reply's pages field is
     * empty.
     */
    private int totalPages;
    /**
     * Kept across view recreation so that onCreateView can return the same inflated tree instead
     * of inflating again.
     */
    private View rootView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;
    /**
     * Created once in onResume and unregistered in onDestroy; the null check stops a second
     * registration on later resumes.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Handles the XRecyclerView's own pull-down refresh and its scroll-to-bottom paging.
     */
    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            currentPage = 1;
            loadOrderList();
            // Volley delivers replies asynchronously, so the header closes right after the request
            // is queued, not when the reply arrives.
            xrecycleView.refreshComplete();
        }

        @Override
        public void onLoadMore() {
            // Runs before loadOrderList queues its request. Example: on page 1 of 3 the next
            // request sends currentPage 2. On the last page nothing is loaded.
            if (currentPage < totalPages) {
                currentPage++;
                // The footer closes before the request is queued. The rows are appended later in
                // onResponse because currentPage is no longer 1.
                xrecycleView.loadMoreComplete();
                loadOrderList();
                xrecycleView.refreshComplete();
            } else {
                // On the last page the list is redrawn unchanged and the footer is closed without
                // any request.
                orderAdapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them both fields stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }

    /**
     * Writes a static field, so the value is shared by every instance of this fragment.
     */
    public static void setSelectType(int position) {
        mPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter(ACTION_CANCEL_ORDER_UPDATE));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The queue, parser and user id must be set before loadOrderList, because its getParams
        // reads userId.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // initView must come first: bindListener registers on the adapter it creates, and
        // loadOrderList touches the recycler view.
        initView();
        bindListener();
        loadOrderList();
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
        orderAdapter.setOnCancelClickListener(new MarketOrderAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick(View view, final MarketOrderListResponse.ListBean entity, int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle("确认取消订单")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // entity is final so that this nested listener can read it when
                                // the button is pressed.
                                cancelOrder(entity.getId());
                            }
                        })
                        .show();
            }
        });
        orderAdapter.setOnPayClickListener(new MarketOrderAdapter.OnPayClickListener() {
            @Override
            public void onPayClick(View view, MarketOrderListResponse.ListBean entity, int position) {
                // The payment screen receives the order id and the total price of the tapped row.
                Intent intent = new Intent(getActivity(), MarketPayForActivity.class);
                intent.putExtra("extra_order_id", entity.getId());
                intent.putExtra("extra_total_money", entity.getTotalPrice());
                startActivity(intent);
            }
        });
        // Tapping the empty or error image retries the load through onClick.
        emptyView.setOnClickListener(this);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Starts with an empty list; rows arrive later through replaceOrders or appendOrders in
        // loadOrderList.
        orderAdapter = new MarketOrderAdapter(getActivity(), new ArrayList<MarketOrderListResponse.ListBean>());
        xrecycleView.setLayoutManager(linearLayoutManager);
        xrecycleView.setLoadingListener(xLoadingListener);
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(orderAdapter);
    }

    /**
     * Queues one POST for the page held in currentPage and shows the loading image until a reply
     * or error arrives. The listeners then choose between the data, empty and error views.
     */
    private void loadOrderList() {
        String url = ApiConfig.MobileApi.buyerOrderUrl;
        Log.i("GifHeaderParser", "获取全部订单列表数据: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs on every reply, so the spinner stops even when status is not "true"; in
                // that case nothing else changes.
                onLoadingComplete();
                MarketOrderListResponse orderResponse = gson.fromJson(response, MarketOrderListResponse.class);
                if (orderResponse != null && "true".equals(orderResponse.getStatus())) {
                    String pages = orderResponse.getPages();
                    // For example, pages "3" gives 3, and an empty or null pages field gives 0. A
                    // non-numeric value makes parseInt throw.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(pages) ? "0" : pages);
                    if (orderResponse == null || orderResponse.getData() == null) {
                        onShowErrorView();
                        return;
                    }
                    List<MarketOrderListResponse.ListBean> listData = orderResponse.getData();
                    if (listData != null && listData.size() > 0) {
                        showDataView();
                        // For example, page 2 of 3 keeps load-more on, while page 3 of 3 or a
                        // totalPages of 0 turns it off.
                        if (currentPage < totalPages) {
                            xrecycleView.setLoadingMoreEnabled(true);
                        } else {
                            xrecycleView.setLoadingMoreEnabled(false);
                        }
                        // Page 1 replaces the rows, so a refresh or a reload after a cancel drops
                        // orders that are no longer listed; later pages append.
                        if (currentPage == 1) {
                            orderAdapter.replaceOrders(listData);
                        } else {
                            orderAdapter.appendOrders(listData);
                        }
                    } else {
                        // An empty page also disables load-more and hides the spinner; see
                        // showEmptyView.
                        showEmptyView();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors clear the spinner and show the error image. The toast
                // is skipped when the fragment is no longer attached to an activity.
                onLoadingComplete();
                onShowErrorView();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
                Log.i("GifHeaderParser", "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it sends the request, so currentPage is read at that
                // moment, not when the request was built.
                params.put("currentPage", currentPage + "");
                params.put("order_status", status);
                params.put("condition", "");
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final String id) {
        // Posts the order id and the user id. On success it broadcasts ACTION_CANCEL_ORDER_UPDATE,
        // so each receiver registered for that action reloads its list from page 1.
        String url = ApiConfig.MobileApi.orderCancelUrl;
        Log.i("GifHeaderParser", "取消订单: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the fragment has left its screen there is no activity for the toast or the
                // broadcast.
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                MarketBaseResponse orderResponse = gson.fromJson(response, MarketBaseResponse.class);
                // A status of either "true" or "1" counts as success.
                if ("true".equals(orderResponse.getStatus()) || "1".equals(orderResponse.getStatus())) {
                    Toast.makeText(getActivity(), "已取消订单！", Toast.LENGTH_SHORT).show();
                    //分发刷新广播
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_CANCEL_ORDER_UPDATE));
                } else {
                    Toast.makeText(getActivity(), "失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the list error path, no error image is shown here, so the current rows
                // stay visible.
                onLoadingComplete();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
                Log.i("GifHeaderParser", "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id); //订单id
                params.put("user_id", userId);
                params.put("state_info", "");
                params.put("other_state_info", "");
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void showDataView() {
        xrecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Only an empty first page shows the empty image and hides the list. An empty later page keeps
     * the rows already shown.
     */
    private void showEmptyView() {
        if (currentPage == 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImageResource(R.drawable.empty_img);
            xrecycleView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        xrecycleView.setLoadingMoreEnabled(false);//隐藏进度条
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Follows the same page-1 rule as showEmptyView, but the image ends up as error_img because
     * the second setImageResource overrides the first.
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
     * Hides the empty image as well, so callers that need it must show it afterwards, as the empty
     * and error paths do.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();//关闭帧动画
            }
        }
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The background of progress_img must be an AnimationDrawable, or this cast throws. The
        // drawable is kept so that onLoadingComplete can stop it.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is inflated only once and then reused. It has to be detached from its previous
        // parent because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        // Binds again on every call so the fields point at the reused views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Stores the two strings in the arguments that onCreate reads back.
     */
    public static MarketOrderFragment2 newInstance(String typeId, String type) {
        MarketOrderFragment2 fragment = new MarketOrderFragment2();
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
        // Matches the single registration made in onResume.
        if (refreshReceiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Reloads without resetting currentPage, so the current page is requested again.
     */
    @Override
    public void onRefresh() {
        loadOrderList();
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_img:
                loadOrderList();
                break;
        }
    }

    /**
     * Holds the fragment only through a weak reference, so the registered receiver does not by
     * itself keep the fragment reachable.
     */
    private static class RefreshReceiver extends BroadcastReceiver {
        private WeakReference<MarketOrderFragment2> fragmentRef;

        public RefreshReceiver(MarketOrderFragment2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketOrderFragment2 fragment = fragmentRef.get();
            // The fragment may already be gone. Only the cancel action triggers the reload from
            // page 1.
            if (fragment != null && ACTION_CANCEL_ORDER_UPDATE.equals(action)) {
                fragment.currentPage = 1;
                fragment.loadOrderList();
            }
        }
    }
}
