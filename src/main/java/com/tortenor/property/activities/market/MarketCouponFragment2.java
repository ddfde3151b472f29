/*
 * Shows the current market user's coupons of request type "3" as a paged vertical list, with
 * pull-to-refresh, load-more and a tap-to-reload placeholder image. onViewCreated builds the list,
 * remembers the placeholder's starting image, wires the listeners and fires the first request.
 * Refresh, load-more and placeholder taps all run loadCoupons again, which posts the user id,
 * type, page number and a page size of 12. The response handler reads the shared currentPage to
 * choose between replacing and appending rows, and steps currentPage back when a later page fails.
 * The placeholder shows either its remembered empty image or the error image.
 */
package com.tortenor.property.activities.market;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.adapters.MarketCouponAdapter;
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
 * The fragment is its own refresh, click and load-more listener, so bindListener passes this to
 * all three sources.
 */
public class MarketCouponFragment2 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    public static final String TAG = "MarketCouponFragment1";
    private MyRequestQueue requestQueue;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;

    /**
     * Taken from the progress image's background each time loading starts, so onLoadingComplete
     * stops the same animation that was started.
     */
    private AnimationDrawable animationDrawable;
    private boolean hasLoaded = false;
    private Gson gson;
    private MarketCouponAdapter adapter;
    /**
     * 1-based page number sent with each request: onRefresh sets it to 1, onLoadMoreRequested
     * raises it before loading, and a failed later page lowers it again.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * Stays null unless the application has a market user id when the view is created.
     */
    private String userId;
    /**
     * The image the layout gave empty_img, kept so that an empty first page can show it again
     * after onShowErrorView has replaced it with the error image.
     */
    private Drawable emptyDrawable;

    public static String[] TYPE = {
            "0",
            "1",
            "2"};
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    public static final String FROM = "FROM";

    private String mTypeId;
    private String mType;

    /**
     * Being static, one value is shared by every instance of this class and can be set before any
     * instance exists.
     */
    private static int mPosition;//记录标签选中位置
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present when the fragment is built through newInstance; without them both
        // fields stay null.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mType = getArguments().getString(EXTRA_TYPE);
        }
    }

    /**
     * 记录标签选中位置
     * */
    public static void setSelectType(int position) {
        mPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());

        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }
        // Order matters: initView creates the adapter and captures the empty image, bindListener
        // registers on that adapter, and only then may loadCoupons start a request whose response
        // uses both.
        initView();
        bindListener();
        loadCoupons();
    }
    private void bindListener() {
        swiprefreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
        adapter.setOnLoadMoreListener(this);
    }
    private void initView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));
        // Captured before any request runs, so it is the layout's own image, not the error image.
        emptyDrawable = emptyView.getDrawable();
        // Starts with an empty list that the first response fills through setNewData; "3" is the
        // same value sent as the request's type.
        adapter = new MarketCouponAdapter(new ArrayList<MarketMyCouponResponse.ListBean>(), "3");
        recyclerView.setAdapter(adapter);
    }

    private void loadCoupons() {
        // Every call shows the loading animation first, including load-more and retry calls; both
        // response handlers hide it again through onLoadingComplete.
        onShowLoadingView();
        String url = ApiConfig.MobileApi.getMyCouponUrl;
        Log.i(TAG, "obtainUnUsedCoupon: " + url);
        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        swiprefreshView.setRefreshing(false);
                        // Gson returns null for an empty body, so entity is checked first, and
                        // only the exact status string "true" counts as success.
                        MarketMyCouponResponse entity = gson.fromJson(response, MarketMyCouponResponse.class);
                        if (entity != null && "true".equals(entity.getStatus())) {
                            // An empty or missing page count is stored as 0 instead of failing to
                            // parse.
                            totalPages = Integer.parseInt(TextUtils.isEmpty(entity.getPages()) ? "0" : entity.getPages());
                            if (entity.getData() != null) {
                                //更新列表数据
                                List<MarketMyCouponResponse.ListBean> results = entity.getData();
                                // On page 1 the rows replace whatever the adapter held, which is
                                // how a pull-to-refresh drops old rows; later pages are appended
                                // after the existing ones.
                                if (results != null && results.size() > 0) { //有数据
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    //更新列表数据
                                    if (currentPage == 1) { //如果是第一页，加载更新
                                        adapter.setNewData(results);
                                    } else {
                                        adapter.appendItems(results);
                                    }
                                    //如果当前页码数据小于12,不显示加载更多按钮,判断是否有更多数据
                                    if (results.size() >= 12) {
                                        // A full page of 12 rows means more may follow. Example:
                                        // pages of 12, 12 and 5 rows leave load-more on after the
                                        // first two and turn it off after the third.
                                        adapter.setEnableLoadMore(true);
                                    } else {
                                        adapter.setEnableLoadMore(false);
                                    }
                                    // Called on every path that reaches the adapter, so its
                                    // load-more indicator leaves the loading state.
                                    adapter.loadMoreComplete();
                                } else { //没有数据，显示空view
                                    // An empty first page hides the list behind the placeholder;
                                    // an empty later page only ends load-more, keeping the rows
                                    // already shown.
                                    if (currentPage == 1) {
                                        recyclerView.setVisibility(View.GONE);
                                        // Restores the captured image, because an earlier failure
                                        // may have left the error image in place.
                                        emptyView.setImageDrawable(emptyDrawable);
                                        emptyView.setVisibility(View.VISIBLE);

                                    } else {
                                        adapter.setEnableLoadMore(false);//显示没有更多数据
                                        adapter.loadMoreComplete();
                                    }
                                }
                            }

                        } else if (currentPage == 1) {
                            // A failed first page has no rows to fall back on, so the error image
                            // replaces the list, and tapping it runs loadCoupons again through
                            // onClick.
                            onShowErrorView();
                        } else {
                            // Stepping back makes the next load-more ask for the same page.
                            // Example: page 3 fails, currentPage returns to 2, and the next scroll
                            // requests page 3 again.
                            currentPage--;
                            adapter.loadMoreComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request shows a toast and steps back a failed load-more page;
                        // rows already shown stay on screen.
                        onLoadingComplete();
                        swiprefreshView.setRefreshing(false);
                        if (currentPage > 1) {
                            currentPage--;
                            adapter.loadMoreComplete();
                        }
                        // The request can finish after the fragment has left its activity, so the
                        // toast is skipped when there is none.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                        }
                        Log.i(TAG, "onErrorResponse: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body, so currentPage is read
                // at send time, not when the request was created.
                params.put("user_id", userId);
                params.put("type", "3");
                params.put("currentPage", currentPage+"");
                // Size 12 matches the threshold onResponse uses to decide whether load-more stays
                // on.
                params.put("size", "12");
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }
    /**
     * Replaces the whole list with results, or hides the list behind the placeholder when results
     * is null or empty; it leaves the placeholder's image, the load-more state and currentPage
     * unchanged.
     */
    private void showData(List<MarketMyCouponResponse.ListBean> results) {
        if (results!= null && results.size() > 0) { //有数据
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(results);
        } else { //没有数据，显示空view
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error image doubles as a retry button, because emptyView is registered with onClick.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    private void onLoadingComplete() {
        // The placeholder is hidden too, so each response branch decides again whether to show it;
        // the null check covers a call before any loading has started.
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The layout must give progress_img an AnimationDrawable background, or this cast fails;
        // the isRunning check avoids restarting an animation that a still-running request already
        // started.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }
    /**
     * 第一次onCreateView时调用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_coupon_list, container, false);
        // Fills the four @Bind fields that onViewCreated and every later callback use.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Arguments go into a Bundle rather than a constructor so Android can restore them when it
     * recreates the fragment; onCreate reads them back.
     */
    public static MarketCouponFragment2 newInstance(String typeId, String type) {
        MarketCouponFragment2 fragment = new MarketCouponFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_ID, typeId);
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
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


    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response replace the list instead of appending. Load-more is
        // switched on again at once, and the response turns it off if fewer than 12 rows arrive.
        currentPage = 1;
        loadCoupons();
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before loading so getParams sends the next page; both response handlers lower it
        // again on failure.
        currentPage++;
        loadCoupons();
    }

    @Override
    public void onClick(View v) {
        // Tapping the placeholder reloads the current page, which is 1 after either response
        // branch that shows the placeholder.
        switch (v.getId()) {
            case R.id.empty_img: //空
                loadCoupons();
                break;
        }
    }
}
