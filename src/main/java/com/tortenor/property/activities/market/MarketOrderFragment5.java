/*
 * Shows a paged list of the market user's orders for one fixed order status, fetched with Volley
 * POST requests and parsed with Gson into an adapter. onCreateView inflates and binds the views,
 * and onViewCreated builds the queue, adapter and listeners and then loads the first page.
 * Pull-to-refresh, a local broadcast and a successful evaluation result all reset to page 1 and
 * reload, while load-more advances currentPage. currentPage and totalPages are shared by all these
 * paths: each response rewrites totalPages and uses currentPage to choose between replacing and
 * appending rows.
 */
package com.tortenor.property.activities.market;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.LinearLayout;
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
import com.tortenor.property.adapters.MarketOrderAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketOrderFragment5 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TYPE = "extra_type"; //订单类型名字
    private static final String EXTRA_TYPE_ID = "extra_type_id"; //订单类型名字
    public static final String FROM = "FROM";
    /**
     * FragmentReceiver listens for this action; any local broadcast carrying it resets to page 1
     * and reloads the list.
     */
    public final static String ACTION_UPDATA_FINISH = "action_send_updata_finish"; //刷新
    /**
     * Static, so setSelectType writes one value that every instance of this fragment shares.
     */
    private static int mPosition = 0;//切换fragment位置
    /**
     * Sent as order_status in every request, so every instance lists the same status; the type
     * arguments read in onCreate are not put in the request.
     */
    public static final String status = "40";
    public static String[] TYPE = new String[]{"0", "1", "2"};
    private MyRequestQueue requestQueue;
    private boolean hasLoaded = false;
    private MarketOrderAdapter adapter;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;
    private String mTypeId;
    private String mType;
    private String userId;
    private FragmentReceiver receiver;
    private AnimationDrawable animationDrawable;
    /**
     * Page count from the last successful response; it is 0 until then, and also when the server
     * sends an empty pages value.
     */
    private int totalPages;
    /**
     * Pages start at 1; every reload path except onRefresh and the retry tap sets this back to 1
     * before calling loadOrders.
     */
    private int currentPage = 1;
    private Gson gson;
    /**
     * Request code for the evaluation screen; onActivityResult reloads from page 1 only when that
     * screen returns RESULT_OK.
     */
    public static int REQUEST_CODE_EVALUATE = 10;
    @Bind(R.id.cancel_collect_tv)
    TextView cancelCollectTv;
    @Bind(R.id.collect_layout)
    LinearLayout collectLayout;

    /**
     * loadOrders captures currentPage when the request is queued, so getParams sends that page
     * even if currentPage changes afterwards.
     */
    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes the response replace the adapter rows instead of appending
            // to them.
            currentPage = 1;
            loadOrders();
            // Called right after queueing, so the pull header closes before the response arrives;
            // the progress image shown by loadOrders covers the wait.
            xrecycleView.refreshComplete();
        }

        @Override
        public void onLoadMore() {

            // Example: totalPages 3 and currentPage 1: currentPage becomes 2 and page 2 is queued.
            // At currentPage 3 nothing is requested.
            if (currentPage < totalPages) {
                currentPage++;
                xrecycleView.loadMoreComplete();
                loadOrders();
                xrecycleView.refreshComplete();
            } else {
                // No further page exists, so nothing is requested and only the load-more footer is
                // closed.
                adapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-arg constructor is used directly, and mTypeId and mType
        // then stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }

    public static void setSelectType(int position) {
        mPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check registers the receiver only once, although onResume runs every time the
        // fragment comes back; it is unregistered in onDestroy.
        if (receiver == null) {
            receiver = new FragmentReceiver(this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter(ACTION_UPDATA_FINISH);
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the queue, Gson and userId must exist before loadOrders runs, and
        // initView must create the adapter before bindListener attaches listeners to it.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        gson = new Gson();
        // Sent as user_id with every page request.
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        initView();
        bindListener();
        loadOrders();
    }

    private void bindListener() {
        adapter.setOnItemClickListener(new MarketOrderAdapter.OnOrderItemClickListener() {
            @Override
            public void onOrderItemClick(View v, MarketOrderListResponse.ListBean entity) {
                Intent orderDetailIntent = new Intent(getActivity(), MarketOrderDetailActivity.class);
                // The tapped row object is passed whole under extra_entity.
                orderDetailIntent.putExtra("extra_entity", entity);
                startActivity(orderDetailIntent);
            }
        });

        adapter.setOnExpressClickListener(new MarketOrderAdapter.OnExpressClickListener() {
            @Override
            public void onExpressClick(View v, MarketOrderListResponse.ListBean bean, int position) {
                Intent intent = new Intent(getActivity(), MarketLogisticsActivity.class);
                intent.putExtra("extra_order_id", bean.getId());
                // Only the first goods item's main photo is passed as the logo; with no goods list
                // the extra is left out.
                if (bean.getGcpList() != null && bean.getGcpList().size() > 0) {
                    intent.putExtra("extra_goods_logo", bean.getGcpList().get(0).getGoodsMainPhotos());
                }
                startActivity(intent);
            }
        });


        adapter.setOnEvaluateClickListener(new MarketOrderAdapter.OnEvaluateClickListener() {
            @Override
            public void onEvaluateClick(View v, MarketOrderListResponse.ListBean entity, int position) {
                Intent intent = new Intent(getActivity(), MarketEvaluteActivity.class);
                intent.putExtra("extra_entity", entity);
                // Started for a result so that onActivityResult can refresh the list after a
                // successful evaluation.
                startActivityForResult(intent, REQUEST_CODE_EVALUATE);
            }
        });

        // The empty or error image doubles as a retry button through onClick.
        emptyView.setOnClickListener(this);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MarketOrderAdapter(getActivity(), new ArrayList<MarketOrderListResponse.ListBean>());
        xrecycleView.setLayoutManager(manager);
        xrecycleView.setLoadingListener(xLoadingListener);
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(adapter);
    }

    private void loadOrders() {
        String url = ApiConfig.MobileApi.buyerOrderUrl;
        Log.i("GifHeaderParser", "待评价订单: " + url);
        final int requestPage = currentPage;
        // Starts the animated progress image; both response listeners call onLoadingComplete first
        // to hide it again.
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        // Gson returns null for an empty body, and both null and a status other
                        // than "true" leave the list unchanged, with only the progress image
                        // hidden.
                        MarketOrderListResponse listData = gson.fromJson(response, MarketOrderListResponse.class);
                        if (listData != null && "true".equals(listData.getStatus())) {
                            // An empty or missing pages value becomes 0, and with 0 pages the
                            // check below turns load-more off.
                            totalPages = Integer.parseInt((TextUtils.isEmpty(listData.getPages()) ? "0" : listData.getPages()));
                            if (listData == null || listData.getData() == null) {
                                onShowErrorView();
                                return;
                            }
                            List<MarketOrderListResponse.ListBean> orders = listData.getData();
                            if (orders != null && orders.size() > 0) {
                                showListView();
                                // Example: pages "3" on page 1 gives 1 < 3, so load-more is on; on
                                // page 3, 3 < 3 is false and load-more is off.
                                if (currentPage < totalPages) {
                                    xrecycleView.setLoadingMoreEnabled(true);
                                } else {
                                    xrecycleView.setLoadingMoreEnabled(false);
                                }

                                // Page 1 replaces the rows, so a refresh drops stale orders; later
                                // pages are added after the rows already shown.
                                if (currentPage == 1) {
                                    adapter.replaceOrders(orders);
                                } else {
                                    adapter.appendOrders(orders);
                                }
                            } else {
                                // An empty page after page 1 keeps the loaded rows visible and
                                // only stops further load-more; see showEmptyView.
                                showEmptyView();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        onShowErrorView();
                        if (getActivity() != null) {
                            // getActivity is checked because the error can arrive after the
                            // fragment has detached; the text comes from the inherited
                            // showErrorMsg.
                            Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                        }
                        Log.i("GifHeaderParser", "onErrorResponse: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("currentPage", "" + requestPage);
                params.put("order_status", status);
                // condition is always sent as an empty string.
                params.put("condition", "");
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }

        };

        requestQueue.addToRequestQueue(request);
    }

    private void showListView() {
        xrecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // On page 1 nothing has been listed, so the list is hidden and the empty image shown; on
        // later pages the rows already loaded stay on screen.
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

    private void onShowErrorView() {
        // Uses the same page-1 versus later-page split as showEmptyView, but the image it leaves
        // set is the error drawable.
        if (currentPage == 1) {
            xrecycleView.setVisibility(View.GONE);
            emptyView.setImageResource(R.drawable.empty_img);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        xrecycleView.setLoadingMoreEnabled(false);
        emptyView.setImageResource(R.drawable.error_img);
        progressImg.setVisibility(View.GONE);
    }

    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        // animationDrawable stays null until onShowLoadingView has run once.
        if(animationDrawable != null) {
            if(animationDrawable.isRunning())animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The progress image's background must be an AnimationDrawable, or this cast fails.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) animationDrawable.start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        // Binding here fills the @Bind fields through the generated ViewBinder before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * @param typeId
     * @return A new instance of fragment MarketOrderFragment5.
     */
    public static MarketOrderFragment5 newInstance(String typeId, String type) {
        // The values go in an arguments Bundle, so the system can rebuild the fragment through the
        // empty constructor and still find its type.
        MarketOrderFragment5 fragment = new MarketOrderFragment5();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, typeId);
        args.putString(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public MarketOrderFragment5() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            // Removes the receiver that onResume registered.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }


    @Override
    public void onRefresh() {
        // Unlike the XRecyclerView refresh, this does not reset currentPage, so it reloads
        // whatever page is current.
        loadOrders();
    }

    @Override
    public void onLoadMoreRequested() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_img:
                // Retry keeps the current page instead of resetting it to 1.
                loadOrders();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the result code and the request code must match, so other screens started for a
        // result do not trigger a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EVALUATE) {
            currentPage = 1;
            loadOrders();
        }

    }

    //广播
    private static class FragmentReceiver extends BroadcastReceiver {

        /**
         * A weak reference lets the fragment be collected while the receiver is still registered;
         * once it is cleared, onReceive does nothing.
         */
        private WeakReference<MarketOrderFragment5> fragmentRef;

        public FragmentReceiver(MarketOrderFragment5 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketOrderFragment5 fragment = fragmentRef.get();
            if (fragment != null) {
                if (ACTION_UPDATA_FINISH.equals(action)) {
                    // Setting the page directly makes the reload replace the rows instead of
                    // appending.
                    fragment.currentPage = 1;
                    fragment.loadOrders();
                }
            }
        }
    }

}
