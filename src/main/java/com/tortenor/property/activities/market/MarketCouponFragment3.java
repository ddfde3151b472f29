/*
 * Shows a user's coupon list in a fragment, loading it page by page from a coupon endpoint with
 * Volley and parsing it with Gson. After onCreateView binds the views, onViewCreated builds the
 * parser, request queue and adapter, wires the listeners and loads the first page. Swipe refresh,
 * the load-more callback and a tap on the empty image all run the same loader. That loader reads
 * the shared currentPage field both to choose the page and to decide between replacing and
 * appending. A frame animation runs on progressImg while a request is pending, and the empty image
 * doubles as the error view and retry button.
 */
package com.tortenor.property.activities.market;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.tortenor.property.adapters.MarketCouponAdapter;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.market.MarketMyCouponResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未使用的优惠券
 */
public class MarketCouponFragment3 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {

    public static final String TAG = "MarketCouponFragment1";
    /**
     * Page number sent with each request; it starts at 1, refresh resets it to 1, load-more raises
     * it, and it is lowered again when a later page fails.
     */
    private int currentPage = 1;
    private Gson gson;
    public static String []TYPE = {"0","1","2"};
    private int totalPages;
    private static int mPosition;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    private MarketCouponAdapter couponAdapter;
    private MyRequestQueue requestQueue;

    private AnimationDrawable animationDrawable;


    private String userId;

    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";

    private String mTypeId;
    private String mType;
    public static final String FROM = "FROM";
    private boolean hasLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was made through newInstance; otherwise
        // mTypeId and mType stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }


    /**
     * Stores the position in a static field, so the value is shared by every instance of this
     * fragment rather than held per fragment.
     */
    public static void setSelectType(int position) {
        MarketCouponFragment3.mPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onCreateView has bound the views. initView must come before bindListener, because
     * bindListener registers the load-more listener on the adapter that initView creates.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        // userId is replaced only by a non-null id, so with no market user id it keeps its current
        // value, null on first creation.
        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }

        initView();

        bindListener();
        loadUnusedCoupons();
    }

    private void bindListener() {
        swiprefreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
        couponAdapter.setOnLoadMoreListener(this);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        HomeItemDecoration itemDecoration = new HomeItemDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with an empty list, and the first successful page replaces it through
        // setNewData; "4" is the same literal sent as type in getParams.
        couponAdapter = new MarketCouponAdapter(new ArrayList(), "4");
        recyclerView.setAdapter(couponAdapter);
    }


    /**
     * 获取未使用的优惠券
     */
    private void loadUnusedCoupons() {

        // Starts the frame animation before the request is queued; both callbacks stop it through
        // onLoadingComplete.
        onShowLoadingView();

        String url = ApiConfig.MobileApi.getMyCouponUrl;
        Log.i(TAG, "obtainUnUsedCoupon: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                MarketMyCouponResponse couponResponse = gson.fromJson(response, MarketMyCouponResponse.class);

                // A null parse result or a status other than "true" counts as failure. On a later
                // page, currentPage is stepped back so the next load-more asks for the same page
                // again: a failed request for page 3 leaves currentPage at 2. On page 1 the error
                // image replaces the list.
                if (couponResponse == null || !"true".equals(couponResponse.getStatus())) {
                    if (currentPage > 1) {
                        currentPage--;
                        couponAdapter.loadMoreComplete();
                    } else {
                        onShowErrorView();
                    }
                } else {
                    // An empty pages string is read as 0; a non-numeric one makes parseInt throw.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(couponResponse.getPages()) ? "0" : couponResponse.getPages());
                    if (couponResponse.getData() != null) {

                        List<MarketMyCouponResponse.ListBean> unUsedCouponResult = couponResponse.getData();


                        if (unUsedCouponResult != null && unUsedCouponResult.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Page 1 replaces the list, so a refresh drops older items; later
                            // pages are appended.
                            if (currentPage == 1) {
                                couponAdapter.setNewData(unUsedCouponResult);
                            } else {
                                couponAdapter.appendItems(unUsedCouponResult);
                            }

                            // Load-more stays on only while a page comes back full, and 12 is the
                            // size sent in getParams. So 12 items keep it on and 7 items turn it
                            // off.
                            if(unUsedCouponResult.size()>=12){
                                couponAdapter.setEnableLoadMore(true);
                            }else{
                                couponAdapter.setEnableLoadMore(false);
                            }
                            couponAdapter.loadMoreComplete();

                        } else {
                            // An empty first page shows the empty image; an empty later page just
                            // ends paging.
                            if(currentPage==1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setImageResource(R.drawable.empty_img);
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                couponAdapter.setEnableLoadMore(false);
                                couponAdapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
                // A failed later page is rolled back as in the status check. A failed first page
                // changes nothing beyond the indicators and the toast.
                if (currentPage > 1) {
                    currentPage--;
                    couponAdapter.loadMoreComplete();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("type", "4");
                params.put("currentPage", ""+currentPage);
                params.put("size", "12");

                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }
    private void showData(List<MarketMyCouponResponse.ListBean> result) {
        if (result != null && result.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            couponAdapter.setNewData(result);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Error state: the empty image shows error_img and acts as a retry button through onClick.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * animationDrawable is null until onShowLoadingView has run once, hence the null check.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Requires progress_img to have an AnimationDrawable background, otherwise the cast fails. The
     * drawable is kept so onLoadingComplete can stop it.
     */
    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_coupon_list, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Passes typeId and type through the arguments bundle so onCreate can read them back,
     * including after the fragment is recreated.
     */
    public static MarketCouponFragment3 newInstance(String typeId, String type) {
        MarketCouponFragment3 fragment = new MarketCouponFragment3();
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
    }


    /**
     * Resets to page 1 before the request is queued, since getParams reads the field later.
     * Load-more is switched back on because earlier paging may have turned it off.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        loadUnusedCoupons();
        couponAdapter.setEnableLoadMore(true);
    }

    /**
     * Advances the page before loading. A successful response appends to the adapter, and a failed
     * one makes the callbacks step currentPage back.
     */
    @Override
    public void onLoadMoreRequested() {
        currentPage++;
        loadUnusedCoupons();

    }
    @Override
    public void onClick(View v) {
        // Only the empty image is registered with this listener; a tap reloads the current page
        // without resetting it.
        switch (v.getId()) {
            case R.id.empty_img:
                loadUnusedCoupons();
                break;
        }
    }
}
