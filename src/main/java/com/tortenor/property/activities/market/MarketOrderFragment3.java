/*
 * Shows a paged list of market orders in an XRecyclerView, fetched by a Volley POST and parsed
 * with Gson. onCreateView inflates and binds the views. onViewCreated sets up the request queue,
 * user id, adapter and listeners, then loads the first page. loadOrders sends the current value of
 * currentPage: page 1 replaces the list, later pages are appended, and load-more stays on while
 * currentPage is below totalPages. Pull-to-refresh, tapping the empty or error image, and a local
 * ACTION_SEND_UPDATE broadcast all start a reload, and the list callbacks and the receiver share
 * currentPage and totalPages.
 */
package com.tortenor.property.activities.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.api.ApiConfig;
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

/**
 * The list's own refresh and paging go through xLoadingListener, and onLoadMoreRequested here does
 * nothing.
 */
public class MarketOrderFragment3 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseRecyclerAdapter.RequestLoadMoreListener {

    /**
     * Any local broadcast with this action makes the fragment reload from page 1.
     */
    public static final String ACTION_SEND_UPDATE = "action_send_updata_on_receive";
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.xrecycle_view)
    XRecyclerView xrecycleView;
    /**
     * Taken from progressImg's background in onShowLoadingView and stopped by onLoadingComplete.
     */
    private AnimationDrawable animationDrawable;
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    public static String[] TYPE = {"0", "1", "2"};
    public static final String FROM = "FROM";
    private String mType, mTypeId;
    /**
     * Static, so setSelectType writes one value shared by every instance of this fragment.
     */
    private static int mPosition;
    /**
     * Sent as order_status with every list request.
     */
    public static final String status = "20";

    private MyRequestQueue requestQueue;

    private FragmentReceiver receiver;


    /**
     * Reads the type id and type that newInstance stored. Both stay null when there are no
     * arguments.
     */
    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The null check registers at most one receiver per fragment instance, even though
        // onResume runs many times. It is unregistered in onDestroy.
        if (receiver == null) {
            receiver = new FragmentReceiver(this);
            Log.i("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter(ACTION_SEND_UPDATE));
        }
    }


    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requestQueue, gson and userId must be set before loadOrders runs, because getParams and
        // onResponse read them.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        gson = new Gson();

        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // initView must run before bindListener, which attaches the click listener to the adapter
        // that initView creates.
        initView();
        bindListener();
        // 加载数据
        loadOrders();
    }

    private void bindListener() {
        adapter.setOnItemClickListener(new MarketOrderAdapter.OnOrderItemClickListener() {
            @Override
            public void onOrderItemClick(View itemView, MarketOrderListResponse.ListBean listBean) {
                Intent intent = new Intent(getActivity(), MarketOrderDetailActivity.class);
                intent.putExtra("extra_entity", listBean);
                startActivity(intent);
            }
        });
        emptyView.setOnClickListener(this);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Starts empty. Responses fill it through replaceOrders or appendOrders.
        adapter = new MarketOrderAdapter(getActivity(), new ArrayList<MarketOrderListResponse.ListBean>());
        xrecycleView.setLayoutManager(layoutManager);
        xrecycleView.setLoadingListener(xLoadingListener);
        xrecycleView.setRefreshProgressStyle(22);
        xrecycleView.setLoadingMoreProgressStyle(0);
        xrecycleView.setAdapter(adapter);
    }

    private MarketOrderAdapter adapter;
    /**
     * Taken from the response's pages string, or 0 when that string is empty. It caps how far
     * onLoadMore can go.
     */
    private int totalPages;
    private boolean hasLoaded = false;
    /**
     * Counts pages from 1. Page 1 means the response replaces the list instead of adding to it.
     */
    private int currentPage = 1;
    private String userId;
    private Gson gson;

    private void loadOrders() {
        String url = ApiConfig.MobileApi.buyerOrderUrl;
        Log.i("GifHeaderParser", "我的待发货订单: " + url);
        onShowLoadingView();
        final int page = currentPage;
        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                MarketOrderListResponse orderListBean = gson.fromJson(s, MarketOrderListResponse.class);
                // A null parse or any status other than "true" leaves the list unchanged, with
                // only the spinner hidden.
                if (orderListBean != null && "true".equals(orderListBean.getStatus())) {
                    // For example, pages "3" gives totalPages 3. An empty pages string gives 0, so
                    // the check below turns load-more off.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(orderListBean.getPages()) ? "0" : orderListBean.getPages());
                    if (orderListBean == null || orderListBean.getData() == null) {
                        onShowErrorView();
                        return;
                    }
                    List<MarketOrderListResponse.ListBean> orderList = orderListBean.getData();
                    // An empty page shows the empty image when it is page 1. For a later page it
                    // only turns off load-more and keeps the rows already loaded.
                    if (orderList == null || orderList.size() <= 0) {
                        showEmptyView();
                        return;
                    }
                    showList();
                    // For example, with totalPages 3, page 2 keeps load-more on and page 3 turns
                    // it off.
                    if (currentPage < totalPages) {
                        xrecycleView.setLoadingMoreEnabled(true);
                    } else {
                        xrecycleView.setLoadingMoreEnabled(false);
                    }
                    if (currentPage == 1) {
                        adapter.replaceOrders(orderList);
                    } else {
                        adapter.appendOrders(orderList);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                onShowErrorView();
                Log.i("GifHeaderParser", "onErrorResponse: " + volleyError);
                if (getActivity() != null) {
                    // Checks getActivity because the fragment may be detached by the time the
                    // error arrives.
                    Toast.makeText(getActivity(), showErrorMsg(volleyError), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body, so this sends
                // the page captured when the request was created.
                params.put("currentPage", page + "");
                params.put("order_status", status);
                params.put("condition", "");
                params.put("user_id", userId);
                Log.i("GifHeaderParser", "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void showList() {
        xrecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * On page 1 it hides the list and shows the empty image. On a later page it keeps the list and
     * stops further paging.
     */
    private void showEmptyView() {
        if (currentPage == 1) {
            xrecycleView.setVisibility(View.GONE);
            emptyView.setImageResource(R.drawable.empty_img);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            xrecycleView.setLoadingMoreEnabled(false);
        }
        progressImg.setVisibility(View.GONE);

    }

    /**
     * Same page-1 and later-page split as showEmptyView. The image is then set to error_img in
     * both branches, so on page 1 the visible image is the error picture, which can be tapped to
     * retry.
     */
    private void onShowErrorView() {
        if (currentPage == 1) {
            xrecycleView.setVisibility(View.GONE);
            emptyView.setImageResource(R.drawable.empty_img);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            xrecycleView.setLoadingMoreEnabled(false);
        }
        emptyView.setImageResource(R.drawable.error_img);
        progressImg.setVisibility(View.GONE);
    }


    /**
     * Also hides emptyView, so the response handling that follows decides which of list, empty
     * image or error image is shown.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // progressImg's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_prod_list, container, false);
        ButterKnife.bind(this, view);
        return view;

    }


    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes the response replace the whole list.
            currentPage = 1;
            loadOrders();
            xrecycleView.refreshComplete();
        }

        @Override
        public void onLoadMore() {
            // The page is increased before the check. With totalPages 3, page 3 still fetches. The
            // next call moves currentPage to 4, sends no request and only closes the footer, and
            // currentPage stays above totalPages until something resets it to 1.
            currentPage++;
            if (currentPage <= totalPages) {
                xrecycleView.loadMoreComplete();
                loadOrders();
                xrecycleView.refreshComplete();
            } else {
                adapter.notifyDataSetChanged();
                xrecycleView.loadMoreComplete();
            }
        }
    };

    /**
     * Stores both values in the arguments Bundle, which onCreate reads back.
     */
    public static MarketOrderFragment3 newInstance(String typeId, String type) {
        MarketOrderFragment3 fragment = new MarketOrderFragment3();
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
        // Unregisters the receiver registered in onResume, on the same LocalBroadcastManager.
        if (receiver != null) {
            Log.i("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads currentPage as it is, without resetting it to 1.
        loadOrders();
    }

    @Override
    public void onLoadMoreRequested() {

    }


    @Override
    public void onClick(View v) {
        // Only the empty or error image is wired to this listener. A tap retries the current page.
        if (v.getId() == R.id.empty_img) {
            loadOrders();
        }
    }

    /**
     * Holds the fragment through a WeakReference so the registered receiver does not keep the
     * fragment alive.
     */
    private static class FragmentReceiver extends BroadcastReceiver {
        private WeakReference<MarketOrderFragment3> fragmentRef;

        public FragmentReceiver(MarketOrderFragment3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver接收", action);
            MarketOrderFragment3 fragment = fragmentRef.get();
            // The reference is null once the fragment has been collected, and the broadcast is
            // then ignored.
            if (fragment != null) {
                if (ACTION_SEND_UPDATE.equals(action)) {
                    // Resets to page 1 before loading, so the response replaces the list instead
                    // of appending to it.
                    fragment.currentPage = 1;
                    fragment.loadOrders();
                }
            }
        }
    }
}
