/*
 * Shows a two-pane market category screen: a vertical list of top-level categories on the left and
 * a three-column grid of subcategories on the right. onCreateView binds the views, builds both
 * empty adapters, wires the listeners and calls loadCategories("left"). That response fills the
 * left pane, selects its first entry and calls loadCategories again with that entry's id to fill
 * the right pane. Tapping a left row repeats the second step for that row. Tapping a grid child
 * opens the product list, and the search icon opens search history. selectedCategoryId is shared
 * by the tap handler and the responses, and three helpers switch the lists, progress image and
 * empty image on or off.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.adapters.MarketCategoryLeftAdapter;
import com.tortenor.property.adapters.MarketMainCategoryAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.market.MarketMainCategroyResponse;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.network3.MyRequestQueue;
import com.sectioned.recycler.GridSpanSizeLookup;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.listener.OnSimpleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketCategoryFragment extends BaseFragment2 implements MarketMainCategoryAdapter.OnChildClickListener {

    public static final String TAG = "MarketCategoryFragment";

    @Bind(R.id.search_iv)
    ImageView searchIv;
    @Bind(R.id.left_recycle_view)
    RecyclerView leftRecycleView;
    @Bind(R.id.right_recycle_view)
    RecyclerView rightRecycleView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;

    private MarketCategoryLeftAdapter leftAdapter;
    private MarketMainCategoryAdapter rightAdapter;
    private AnimationDrawable animationDrawable;
    List<Map<String, Object>> categoryMaps = new ArrayList<Map<String, Object>>();
    List<List<Map<String, Object>>> groupedCategories = new ArrayList<List<Map<String, Object>>>();
    /* 默认选中的分类id */
    private String selectedCategoryId;

    private MyRequestQueue requestQueue;
    private HomePageRequests categoryModel;
    private Gson gson = new Gson();

    public MarketCategoryFragment() {
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_market_category, container, false);
        ButterKnife.bind(this, v);
        initialize();
        bindListener();
        // This must run before loadCategories, which adds its request to this queue. bind and
        // initialize must also come first, because loadCategories touches progressImg and the
        // adapters.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());
        loadCategories("left");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static MarketCategoryFragment newInstance(String param1, String param2) {
        MarketCategoryFragment fragment = new MarketCategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both casts assume the host activity is a MarketMainActivity; any other host throws
     * ClassCastException in onViewCreated.
     */
    private void initActionBar() {
        ((MarketMainActivity) getActivity()).hideXTActionBar();
        //状态栏设置颜色
        ((MarketMainActivity) getActivity()).setStatusBarResource(R.color.market_theme_color);
    }

    private void bindListener() {
        /*左侧分类的点击事件*/
        leftRecycleView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The highlight moves at once, before the right pane's data arrives. The cast
                // assumes the left adapter holds GroupBean items, as set by setNewData in the
                // left-pane response.
                leftAdapter.setSelectedPosition(position);
                MarketMainCategroyResponse.BaseBean.GroupBean item = (MarketMainCategroyResponse.BaseBean.GroupBean) adapter.getItem(position);
                //选中分类的id
                selectedCategoryId = item.getId();
                // The field is updated before the request is sent. A slower response for an
                // earlier tap then no longer matches it and is dropped by the check in onResponse.
                loadCategories(selectedCategoryId);
            }
        });

        //商品搜索
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MarketSearchHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    //--------------------------private methods---------------------------//
    private void initialize() {
        //左分类listView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecycleView.setHasFixedSize(true);
        leftRecycleView.setLayoutManager(linearLayoutManager);
        // Both adapters start empty and are filled only by responses. Until the first response
        // arrives, both panes show nothing.
        leftAdapter = new MarketCategoryLeftAdapter(new ArrayList());
        leftRecycleView.setAdapter(leftAdapter);

        //右侧分类
        rightAdapter = new MarketMainCategoryAdapter(getActivity(), new ArrayList());
        rightAdapter.setItemClickListener(this);
        rightRecycleView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Each position's span out of the three columns is decided by GridSpanSizeLookup, which is
        // given the adapter and this layout manager.
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(rightAdapter, gridLayoutManager));
        rightRecycleView.setLayoutManager(gridLayoutManager);
        rightRecycleView.setAdapter(rightAdapter);
    }

    /**
     * "left" is a sentinel that asks for the top-level list with no query. Any other value is a
     * category id that asks for that category's children. For example, id "12" gives
     * showCategoriesUrl + "?cid=12", with the id inserted as given.
     */
    private void loadCategories(final String id) {
        String showCategoriesUrl = ApiConfig.MobileApi.showCategoriesUrl;
        Log.i(TAG, "HomeCategroy: " + showCategoriesUrl);
        // progressImg's background must be an AnimationDrawable, because onShowLoadingView casts
        // it.
        onShowLoadingView();
        if (!"left".equals(id)) {
            showCategoriesUrl += String.format("?cid=%s", id);
        }
        StringRequest request = new StringRequest(showCategoriesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson returns null for an empty body, so the null check below skips both
                        // panes. The loading view is still hidden first.
                        MarketMainCategroyResponse categroys = gson.fromJson(response, MarketMainCategroyResponse.class);
                        System.out.println("-------------------------------------");
                        // This runs before the data check, so both lists become visible even when
                        // the response carries no data.
                        onLoadingComplete();
                        if (categroys != null && categroys.getData() != null) {
                            List<MarketMainCategroyResponse.BaseBean.GroupBean> categories = categroys.getData().getCategories();
                            // Uses the captured argument rather than selectedCategoryId, so each
                            // response goes to the pane that asked for it; a right-pane answer for
                            // a category no longer selected (an earlier tap's, arriving late) is
                            // dropped.
                            if (!"left".equals(id)) {
                                if (selectedCategoryId == null ? id == null : selectedCategoryId.equals(id)) {
                                    rightAdapter.replaceData(categories);
                                }
                            } else {
                                // This replaces the whole left list. The first category is then
                                // auto-selected, which chains a second request. For example, a
                                // response [A id "3", B id "7"] sets selectedCategoryId to "3" and
                                // calls loadCategories("3"). With a null or empty list, no second
                                // request is made and the right pane keeps what it had.
                                leftAdapter.setNewData(categories);
                                if (categories != null && categories.size() > 0) {
                                    MarketMainCategroyResponse.BaseBean.GroupBean groupBean = categories.get(0);
                                    //保存加载分类商品所需的id
                                    selectedCategoryId = groupBean.getId();
                                    //默认加载第一个分类
                                    loadCategories(selectedCategoryId);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
                // Both lists are hidden here. Only a later successful response, through
                // onLoadingComplete, makes them visible again.
                onShowErrorView();
            }
        });
        requestQueue.addToRequestQueue(request);
    }

    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        leftRecycleView.setVisibility(View.GONE);
        rightRecycleView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The drawable is kept in a field so onLoadingComplete can stop it. Before the first
        // loading view the field is still null, hence the null check there.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        // A load started while another is pending finds the animation already running, so it is
        // not restarted.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Whichever pending request finishes first hides the progress image, even if another request
     * is still outstanding.
     */
    private void onLoadingComplete() {
        leftRecycleView.setVisibility(View.VISIBLE);
        rightRecycleView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        progressImg.setVisibility(View.GONE);
    }

    @Override
    public void itemClick(View view, MarketMainCategroyResponse.BaseBean.GroupBean.ChildBean childBean, int position) {
        Intent intent = new Intent(getActivity(), MarketProdListActivity.class);
        // The child's id is the only data passed on. MarketProdListActivity reads it under
        // "extra_type_id".
        intent.putExtra("extra_type_id", childBean.getId());
        startActivity(intent);
    }
}
