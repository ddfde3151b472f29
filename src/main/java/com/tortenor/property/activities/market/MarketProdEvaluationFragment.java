/*
 * Shows the reviews of one product inside MarketProdDetailActivity. onAttach reads the goods name
 * and id from that host. onCreateView inflates and binds the views and creates gson and the
 * request queue. onViewCreated then measures the star image, sets up the list and fires the first
 * request. loadEvaluateList POSTs for the first 15 reviews of goodsId, rebuilds a header of four
 * rating chips showing counts, and either fills the list or shows an empty view that retries when
 * tapped. Pull-to-refresh reruns the same request, and network errors show a toast.
 */
package com.tortenor.property.activities.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.adapters.EvaluateHeaderAdapter;
import com.tortenor.property.adapters.EvaluateListAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.MarketEvaluateType;
import com.tortenor.property.entities.market.MarketEvaluateListResponse;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.network3.MyRequestQueue;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketProdEvaluationFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    public static final String TAG = "EvaluationFragment";
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    private SecondHandApi modle;
    /**
     * Set to true by the first response that reaches the callback while the fragment is attached.
     */
    private boolean dataLoaded;
    private AnimationDrawable animationDrawable;
    private Gson gson;
    private MyRequestQueue requestQueue;
    /**
     * Filled in onViewCreated only when the application has a market user id; without one, the
     * user_id parameter is left out of the request.
     */
    private String userId;
    /**
     * Pixel height of the empty-star drawable, passed to EvaluateListAdapter. It stays 0 if
     * decoding fails.
     */
    private int starHeight;
    private EvaluateListAdapter evaluateAdapter;
    private String goodsName;
    private String goodsId;

    private SecondHandRequest param;

    public MarketProdEvaluationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (RedSunApplication.getInstance().getMarketUserInfoId() != null) {
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }
        // Must run before initView, because the list adapter is built with starHeight.
        loadStarHeight();
        initView();
        bindListener();
        Log.i(TAG, "goodsName: " + goodsName);
        loadEvaluateList();
        if (!dataLoaded) {

        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));

        evaluateAdapter = new EvaluateListAdapter(new ArrayList<MarketEvaluateListResponse.BaseBean.ListBean>(), starHeight);
        recyclerView.setAdapter(evaluateAdapter);
    }

    private void addEvaluateHeader(final MarketEvaluateListResponse.BaseBean data) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_evaluate_header_layout, null);
        RecyclerView grid = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        // A five-column grid, so the four chips built below fit in one row.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), 5);
        ((GridLayoutManager) manager).setOrientation(GridLayoutManager.VERTICAL);
        grid.setHasFixedSize(true);
        grid.setLayoutManager(manager);
        final EvaluateHeaderAdapter typeAdapter = new EvaluateHeaderAdapter(new ArrayList<MarketEvaluateType.ListBean>());
        grid.setAdapter(typeAdapter);
        grid.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                MarketEvaluateType.ListBean item = (MarketEvaluateType.ListBean) adapter.getItem(position);
                // Tapping a chip only shows its label, such as "好评8", as a toast.
                Toast.makeText(getActivity(), "" + item.getName(), Toast.LENGTH_SHORT).show();
            }
        });
        List<MarketEvaluateType.ListBean> list = new ArrayList<>();
        // Each chip gets an id from "0" to "3" and a label made of a word plus its count. For
        // example, a good-review count of 8 gives "好评8".
        MarketEvaluateType.ListBean evaluateAll = new MarketEvaluateType.ListBean("0", "全部" + data.getAllEvalCount());
        MarketEvaluateType.ListBean evaluateGood = new MarketEvaluateType.ListBean("1", "好评" + data.getGoodsEvalCount());
        MarketEvaluateType.ListBean evaluateMiddle = new MarketEvaluateType.ListBean("2", "中评" + data.getGenEvalCount());
        MarketEvaluateType.ListBean evaluateBad = new MarketEvaluateType.ListBean("3", "差评" + data.getBadEvalCount());
        list.add(evaluateAll);
        list.add(evaluateGood);
        list.add(evaluateMiddle);
        list.add(evaluateBad);

        typeAdapter.setNewData(list);
        // Old headers are removed first, so reloading through refresh or the empty-view retry
        // keeps a single header instead of stacking them.
        evaluateAdapter.removeAllHeaderView();
        evaluateAdapter.addHeaderView(headerView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_evaluation_layout, container, false);
        // gson and requestQueue are created here, before onViewCreated sends the first request
        // that needs them.
        ButterKnife.bind(this, view);
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        return view;
    }

    private void loadStarHeight() {
        // Reset to 0 first. If decodeResource returns null, getHeight throws and the catch leaves
        // 0 behind, and the same happens if decoding throws.
        starHeight = 0;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.market_empty_star);
            starHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadEvaluateList() {
        onShowLoadingView();
        String url = ApiConfig.MobileApi.listEvaluateByGoodsUrl;

        StringRequest evaluationListRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped, since getActivity() is then null and no UI is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        onLoadingComplete();
                        dataLoaded = true;
                        MarketEvaluateListResponse bean = gson.fromJson(response, MarketEvaluateListResponse.class);
                        // A null body or missing data only hides the loader; the header and list
                        // keep what they had.
                        if (bean != null && bean.getData() != null) {
                            System.out.println(bean.getData().toString());
                            List<MarketEvaluateListResponse.BaseBean.ListBean> evaluateList = bean.getData().getGoodsInfo();
                            // The header is rebuilt before the list is filled, so the counts show
                            // even when there are no reviews.
                            addEvaluateHeader(bean.getData());
                            if (evaluateList != null && evaluateList.size() > 0) {
                                evaluateAdapter.setNewData(evaluateList);
                            } else {
                                showEvaluateEmptyView();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + error);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), showErrorMsg(error), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (userId != null) {
                    params.put("user_id", userId);
                }
                // Every call sends page 1 with max 15, so a refresh or retry fetches the same
                // first page.
                params.put("currentPage", "1");
                params.put("max", "15");
                params.put("goods_id", goodsId);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(evaluationListRequest);

    }

    private void showEvaluateEmptyView() {
        // A new empty layout is inflated on each call, and tapping it reruns the request.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_market_empty, null);
        evaluateAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEvaluateList();
            }
        });
    }

    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner, which is why onRefresh needs no separate stop in
        // either callback.
        swiprefreshView.setRefreshing(false);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The progress image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException. The drawable is kept so that onLoadingComplete can stop it.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public static MarketProdEvaluationFragment newInstance(String param1, String param2) {
        // param1 and param2 are not stored, so the arguments bundle stays empty.
        MarketProdEvaluationFragment fragment = new MarketProdEvaluationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MarketProdDetailActivity, or this cast throws ClassCastException. The
        // goods name and id are read here, before any view exists, so the first request already
        // has goodsId.
        goodsName = ((MarketProdDetailActivity) context).getGoodsName();
        goodsId = ((MarketProdDetailActivity) context).getGoodsId();
        Log.i(TAG, "onAttach: goodsName=" + goodsName);
    }

    private void initActionBar() {
        ((MySecondhandActivity) getActivity()).hideXTActionBar();
        ((MySecondhandActivity) getActivity()).setStatusBarResource(R.color.status_bar_color);
    }

    private void bindListener() {
        swiprefreshView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Reruns the same first-page request; the response or the error clears the refresh spinner
        // through onLoadingComplete.
        loadEvaluateList();
        evaluateAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
