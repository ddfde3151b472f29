/*
 * Builds the market home screen: a paged two-column grid of liked goods under a header that holds
 * a banner slider, coupon and ad images, a category strip, a group-buy grid with countdowns and a
 * recommended-goods grid. onViewCreated sets up the views and then sends independent Volley
 * requests through one shared queue. Each response callback fills only its own part of the header
 * or list, and pull-to-refresh sends most of them again. Paging state lives in currentPage:
 * load-more raises it and the like-list request lowers it again when a page fails. A tap on goods
 * first asks the server which kind of goods it is, while banner and ad taps go through one
 * dispatcher keyed by an ad type number.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CommonWebViewActivity;
import com.tortenor.property.activities.common.CheckedGridAdapter;
import com.tortenor.property.activities.common.FirstItemUncheckedGridAdapter;
import com.tortenor.property.adapters.PinTuanAdapter;
import com.tortenor.property.adapters.MarketHomeCategoryAdapter;
import com.tortenor.property.adapters.HomeActivityAdapter;
import com.tortenor.property.adapters.HomeRecommendAdapter;
import com.tortenor.property.adapters.LikeMarketProdAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.market.MarketCheckCouponResponse;
import com.tortenor.property.entities.market.MarketHomeCategroyResponse;
import com.tortenor.property.entities.market.MarketHomePinTuanResponse;
import com.tortenor.property.entities.market.MarketHomeSlideResponse;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.listener.OnSimpleItemClickListener;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for refresh, clicks and slider taps. The like adapter is also
 * handed this fragment as its load-more listener, and that callback lands in onLoadMoreRequested.
 */
public class MarketHomeFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Reloadable, com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener, BaseRecyclerAdapter.OnItemClickListener2 {
    public static final String TAG = "MarketHomeFragment";


    /**
     * ButterKnife.bind in onCreateView fills the fields marked with Bind, so they must not be read
     * before then. They are package-visible so the binder class in the same package can assign
     * them.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.store_iv)
    ImageView storeIv;
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;
    @Bind(R.id.store_phone_iv)
    ImageView storePhoneIv;
    @Bind(R.id.goback_iv)
    ImageView mGobackIv;
    @Bind(R.id.attention_search_edit)
    TextView mAttentionSearchEdit;
    @Bind(R.id.attention_search_bar)
    RelativeLayout mAttentionSearchBar;
    /**
     * recommendAdapter feeds the header's three-column grid, and likeAdapter feeds the main paged
     * list that also carries the header view.
     */
    private HomeRecommendAdapter recommendAdapter;
    private HomeActivityAdapter goodsAdapter;
    private LikeMarketProdAdapter likeAdapter;
    private SliderLayout sliderLayout;
    private CountdownView timeCountDown;
    private RecyclerView recommendRecyclerView;
    private String userId;
    private ImageView sortTypeIv;
    /**
     * Page count taken from the like-list response. An empty value is read as 0.
     */
    private int totalPages;

    private Gson gson = new Gson();

    private SecondHandRequest param = new SecondHandRequest();
    private MyRequestQueue requestQueue;
    /**
     * One-based page of the like list sent with each like-list request. It is reset to 1 on
     * refresh, raised by load-more and stepped back when a later page fails, so a failed page is
     * asked for again next time.
     */
    private int currentPage = 1;
    private RecyclerView categroyRecyclerView;
    private MarketHomeCategoryAdapter categroyAdapter;
    private PinTuanAdapter pintuanAdapter;
    private ImageView couponHomeIv;
    private ImageView adHomeIv;
    /**
     * Target of the single ad image, cached from the latest index-2 banner response and read when
     * that image is tapped. Until that response arrives, adType stays 0, and openAdTarget does
     * nothing for 0.
     */
    private String adUrl;
    RelativeLayout attentionSearchBar;
    private ImageView tuangouTv;
    private ImageView recommendTv;
    private CountdownView pintuanCountDown;
    private TextView timeMessageTv;
    private TextView statusTv;
    private RelativeLayout timeCountLayout;
    private RecyclerView pintuanRecyclerView;
    private RelativeLayout recommendTitleLayout;
    private AnimationDrawable animationDrawable;
    private String adTitle;
    private ImageView titleIv;
    /**
     * 0 拼团未开始 1 拼团进行中 2 拼团已结束
     */
    private int pintuanStatus;
    private String adTypeValue;
    private int adType;
    /**
     * Bundle key that ties each slide to the banner data it was built from, so onSliderClick can
     * read the banner back.
     */
    private static final String EXTRA_BANNER = "extra_banner";

    /**
     * Banner ids, sent as the id parameter. The index, not the value, decides where a response
     * goes: index 0 fills the slider, index 1 the coupon image and index 2 the ad image. Index 1
     * is only requested after the coupon check says the coupon center is shown.
     */
    private String[] requestTypes = {"4", "7","8"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    /**
     * Runs after onCreateView has bound the views, so initView can use them. When no market user
     * id is stored, userId falls back to an empty string so the like-list form can still carry it.
     * The requests are independent and their responses may arrive in any order.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initView();

        param.setPidt("-1");
        param.setPnum("15");
        param.setPtarget("first");

        if (RedSunApplication.getInstance().getMarketUserInfoId() != null){
            userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }else {
            userId = "";
        }
        // The queue is built from the application context. It must be set before any obtain method
        // runs, because each of them adds its request to it.
        requestQueue = MyRequestQueue.getInstance(getActivity().getApplicationContext());

        obtainHomeRecommend();
        obtainHomeMineLike();

        // The coupon banner (index 1) is not requested here, because the coupon check decides
        // whether it is needed at all.
        checkCouponCenter();
        obtainBannersFromServer(requestTypes[0]);
        obtainBannersFromServer(requestTypes[2]);
        obtainHomeCategroy();

        obtainPinTuan();
        bindListener();
    }

    //检查优惠券中心图标提供
    private void checkCouponCenter(){
        // Sends a GET with no parameters. When the data's showcouponcenter value is the string
        // "2", the coupon image is shown and its banner image is fetched; any other value hides
        // the image. Errors are only logged, so the image keeps its laid-out visibility.
        String couponCenterOffUrl = ApiConfig.MobileApi.couponCenterOffUrl;
        Log.i(TAG, "checkCouponCenter: " + couponCenterOffUrl);
        StringRequest request = new StringRequest(Request.Method.GET, couponCenterOffUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                MarketCheckCouponResponse response = gson.fromJson(json, MarketCheckCouponResponse.class);
                System.out.println("-------------------------------------");
                if (response != null) {
                    if ("2".equals(response.getData().getShowcouponcenter())) {
                        couponHomeIv.setVisibility(View.VISIBLE);
                        obtainBannersFromServer(requestTypes[1]);
                    } else {
                        couponHomeIv.setVisibility(View.GONE);
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
            }
        });

        requestQueue.addToRequestQueue(request);
    }

    //点击检查商品是否是活动商品
    private void checkActivityGoods(final String goodsId){
        // Posts goods_id and picks a screen from the returned activity type. "0" opens the
        // ordinary goods detail with extra_goods_id, and "4" opens the group-buy detail with
        // extra_rid; both carry the same id. Any other type, or a response without data, does
        // nothing. Both the recommend grid and the main list send their taps here.
        String checkActivityGoodsUrl = ApiConfig.MobileApi.checkActivityGoodsUrl;
        Log.i(TAG, "checkActivityGoods: " + checkActivityGoodsUrl);
        StringRequest request = new StringRequest(Request.Method.POST, checkActivityGoodsUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                MarketActivityGoodsResponse response = gson.fromJson(json, MarketActivityGoodsResponse.class);
                if (response == null || response.getData() == null) {
                    return;
                }
                //如果是普通商品，那么式0，0表示普通商品，4表示的是拼团商品
                if ("0".equals(response.getData().getActivityType())) {
                    Intent intent = new Intent(getActivity(), MarketProdDetailActivity.class);
                    intent.putExtra("extra_goods_id", goodsId);
                    startActivity(intent);
                }else if ("4".equals(response.getData().getActivityType())){
                    Intent intent = new Intent(getActivity(), MarketPinTuanDetailActivity.class);
                    intent.putExtra("extra_rid", goodsId);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    // getActivity() returns null once the fragment is detached, so the toast is
                    // skipped then.
                    Toast.makeText(getActivity(),showErrorMsg(error),Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }){
            // Volley calls getParams while building the POST body. goodsId is final so this
            // anonymous request can capture it.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("goods_id", goodsId);
                return map;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    //获取我的爱好
    private void obtainHomeMineLike() {
        // Fetches one page of the like list for userId. The form is built by getParams when the
        // request is sent, so it carries currentPage as it is at that moment.
        String homeMineLikeUrl = ApiConfig.MobileApi.getUserLikeUrl;
        Log.i(TAG, "obtainHomeMineLike: " + homeMineLikeUrl);
        // Starts the loading animation. Both the success and the error callback stop it again.
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, homeMineLikeUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                onLoadingComplete();
                // Also ends a pull-to-refresh spinner, since onRefresh calls into this request.
                swiprefreshView.setRefreshing(false);
                MarketProdResponse response = gson.fromJson(json, MarketProdResponse.class);
                if (response != null && "true".equals(response.getStatus())){
                    // An empty pages value is read as 0. Any other value must be a decimal integer
                    // for parseInt.
                    totalPages = Integer.parseInt(TextUtils.isEmpty(response.getPages()) ? "0" : response.getPages());
                    if (response != null && response.getData() != null) {
                        String moduleUrl = response.getData().getModuleUrl();
                        Log.i(TAG, "onResponse: " + "titleUrl===" + moduleUrl);
                        // The module title image comes with every page. An empty URL is passed on
                        // as an empty string.
                        CdnImageLoader.displayShopUrl(TextUtils.isEmpty(moduleUrl) ? "" : moduleUrl,titleIv);
                        List<MarketProdResponse.BaseBean.ListBean> goodsList = response.getData().getGoodsList();
                        if (goodsList != null && goodsList.size() > 0) {
                            showContent();
                            // Page 1 replaces the list, so a refresh drops the old items; later
                            // pages are appended.
                            if (currentPage == 1) {
                                likeAdapter.setNewData(goodsList);
                            } else {
                                likeAdapter.appendItems(goodsList);
                            }
                            // A page of 12 or more items keeps load-more on, and fewer turns it
                            // off. For example, a page of 15 leaves paging on, while a page of 8
                            // ends it.
                            if(goodsList.size() >= 12){
                                enableLoadMore();
                            }else {
                                likeAdapter.setEnableLoadMore(false);
                            }
                            // Closes the adapter's current load-more round so a later scroll can
                            // ask for the next page.
                            likeAdapter.loadMoreComplete();
                        } else {
                            // An empty goods list only stops paging. Items already shown stay in
                            // place.
                            disableLoadMore();
                        }
                    }
                } else if (currentPage > 1) {
                    // Reached when the response is missing or its status is not "true". The
                    // increment made by onLoadMoreRequested is undone, so the next load-more asks
                    // for the same page: a failed page 3 sets currentPage back to 2, and the next
                    // request goes for 3 again.
                    currentPage--;
                    likeAdapter.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                swiprefreshView.setRefreshing(false);
                // Same rollback as a failed status. Page 1 is never lowered, so currentPage stays
                // at least 1.
                if (currentPage > 1) {
                    currentPage--;
                    likeAdapter.loadMoreComplete();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),showErrorMsg(error),Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userId);
                map.put("currentPage", currentPage + "");
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    //获取商城首页的推荐信息
    private void obtainHomeRecommend() {
        // Sends a GET for the header's recommend grid. A missing or empty list leaves the previous
        // items in place instead of clearing them.
        String indexRecommendUrl = ApiConfig.MobileApi.indexRecommendUrl;
        Log.i(TAG, "obtainHomeRecommend: " + indexRecommendUrl);
        StringRequest request = new StringRequest(Request.Method.GET, indexRecommendUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
               MarketProdResponse response = gson.fromJson(json, MarketProdResponse.class);
                System.out.println("-------------------------------------");
                if (response != null && response.getData() != null) {
                    List<MarketProdResponse.BaseBean.ListBean> goodsList = response.getData().getGoodsList();
                    if (goodsList != null && goodsList.size() > 0) {
                        recommendAdapter.setNewData(goodsList);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                Log.i(TAG, "onErrorResponse: " + error);
            }
        });

        requestQueue.addToRequestQueue(request);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Casts the host to MarketMainActivity, so this fragment can only sit in that activity; any
     * other host throws ClassCastException.
     */
    private void initActionBar() {
        ((MarketMainActivity) getActivity()).hideXTActionBar();
        ((MarketMainActivity)getActivity()).setStatusBarResource(R.color.market_theme_color);
    }

    /**
     * The header is inflated on its own, its views are looked up on it directly, and it is added
     * to likeAdapter last. As a result, the slider, category strip, group-buy grid and recommend
     * grid scroll as the first row of the main two-column grid.
     */
    private void initView() {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Item decoration drawing gray 1 dp lines between grid cells. The dp value is converted to
        // pixels for the screen density first.
        recyclerView.addItemDecoration(new FirstItemUncheckedGridAdapter(getActivity(), DensityUtils.dip2px(getActivity(), 1.0F), getActivity().getResources().getColor(R.color.gray)));
        //初始化适配器
        likeAdapter = new LikeMarketProdAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>(), "like");
        recyclerView.setAdapter(likeAdapter);
        // Load-more events from likeAdapter come back to onLoadMoreRequested on this fragment.
        likeAdapter.setOnLoadMoreListener(this);


        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_market_home_header, null);
        sliderLayout = (SliderLayout) headerView.findViewById(R.id.slider);
        timeCountLayout = (RelativeLayout)headerView.findViewById(R.id.time_count_layout);
        pintuanRecyclerView = (RecyclerView)headerView.findViewById(R.id.pintuan_recycle_view);
        recommendRecyclerView = (RecyclerView) headerView.findViewById(R.id.recommend_recycle_view);
        sortTypeIv = (ImageView) headerView.findViewById(R.id.sort_type_iv);
        couponHomeIv = (ImageView)headerView.findViewById(R.id.coupon_home_iv);
        adHomeIv = (ImageView)headerView.findViewById(R.id.ad_home_iv);
        tuangouTv = (ImageView)headerView.findViewById(R.id.tuangou_tv);
        recommendTv = (ImageView)headerView.findViewById(R.id.recommend_tv);
        timeCountDown = (CountdownView) headerView.findViewById(R.id.time_count_down);
        pintuanCountDown = (CountdownView)headerView.findViewById(R.id.time_count_down_0);
        categroyRecyclerView = (RecyclerView) headerView.findViewById(R.id.categroy_recycle_view);
        timeMessageTv = (TextView)headerView.findViewById(R.id.time_message);
        statusTv = (TextView)headerView.findViewById(R.id.pintuan_status_tv);
        recommendTitleLayout = (RelativeLayout)headerView.findViewById(R.id.recommend_titlt_layout);
        titleIv = (ImageView)headerView.findViewById(R.id.title_iv);

        // All five header images share onClick, which tells them apart by view id.
        sortTypeIv.setOnClickListener(this);
        couponHomeIv.setOnClickListener(this);
        adHomeIv.setOnClickListener(this);
        tuangouTv.setOnClickListener(this);
        recommendTv.setOnClickListener(this);

        // Must run after sliderLayout has been looked up above.
        initSlider();

        // Categories scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categroyRecyclerView.setLayoutManager(layoutManager);
        categroyRecyclerView.setHasFixedSize(true);
        categroyAdapter = new MarketHomeCategoryAdapter(new ArrayList<MarketHomeCategroyResponse.BaseBean.ListBean>(),"0");
        categroyRecyclerView.setAdapter(categroyAdapter);

        //进行拼团的初始化
        GridLayoutManager pintuanLayoutManager = new GridLayoutManager(getActivity(), 4);
        // Group-buy goods sit in a four-column grid with gray 1 dp lines drawn by
        // CheckedGridAdapter.
        pintuanRecyclerView.setLayoutManager(pintuanLayoutManager);
        pintuanRecyclerView.setHasFixedSize(true);
        pintuanRecyclerView.addItemDecoration(new CheckedGridAdapter(getActivity(), DensityUtils.dip2px(getActivity(), 1.0F), getActivity().getResources().getColor(R.color.gray)));
        pintuanAdapter = new PinTuanAdapter(new ArrayList<MarketHomePinTuanResponse.BaseBean.Goods>());
        pintuanRecyclerView.setAdapter(pintuanAdapter);

        // Recommended goods use a three-column grid. A tap goes through checkActivityGoods instead
        // of opening a detail screen directly.
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(getActivity(), 3);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
        recommendRecyclerView.setHasFixedSize(true);
        recommendAdapter = new HomeRecommendAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>());
        goodsAdapter = new HomeActivityAdapter(new ArrayList<MarketProdResponse.BaseBean.ListBean>());
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendRecyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                MarketProdResponse.BaseBean.ListBean item = (MarketProdResponse.BaseBean.ListBean)adapter.getItem(position);
                checkActivityGoods(item.getGoodsId());
            }
        });

        // Makes the whole header scroll with the liked goods as the first row of the main list.
        likeAdapter.addHeaderView(headerView);
    }


    /**
     * Binds the annotated fields right after inflating the layout. onViewCreated relies on them
     * being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.market_fragment_homepage, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * The slider cycles on its own only while the fragment is started: cycling starts here and
     * stops in onStop. The null check skips starting when sliderLayout has not been set.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (sliderLayout != null){
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        sliderLayout.stopAutoCycle();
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
     * one and two are not put into the bundle, so callers get an empty argument Bundle.
     */
    public static MarketHomeFragment newInstance(String one, String two) {
        MarketHomeFragment fragment = new MarketHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs at the end of onViewCreated, after initView, because it attaches to header views that
     * initView looked up.
     */
    private void bindListener() {
        swiprefreshView.setOnRefreshListener(this);
        mGobackIv.setOnClickListener(this);
        sortTypeIv.setOnClickListener(this);
        storePhoneIv.setOnClickListener(this);
        mAttentionSearchEdit.setOnClickListener(this);

        // Opens the category screen with the tapped category's name and id.
        categroyRecyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                //用户点击分类
                MarketHomeCategroyResponse.BaseBean.ListBean item = (MarketHomeCategroyResponse.BaseBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), MarketHomeCategrayActivity.class);
                intent.putExtra("extra_categray_name", item.getClassname());
                intent.putExtra("extra_categray_id", item.getId());
                startActivity(intent);
            }
        });

        // The result of a tap depends on pintuanStatus from the last group-buy response. 1 opens
        // the group-buy detail for the goods, 2 shows the ended toast, and any other value,
        // including the initial 0, shows the not-started toast.
        pintuanRecyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (pintuanStatus == 1){
                    MarketHomePinTuanResponse.BaseBean.Goods item = (MarketHomePinTuanResponse.BaseBean.Goods)adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), MarketPinTuanDetailActivity.class);
                    intent.putExtra("extra_rid",item.getGoodsId());
                    startActivity(intent);
                }else if (pintuanStatus == 2){
                    Toast.makeText(getActivity(),"活动已结束",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(),"活动未开始",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Taps in the main list go through checkActivityGoods, like taps in the recommend grid.
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                MarketProdResponse.BaseBean.ListBean item = (MarketProdResponse.BaseBean.ListBean)adapter.getItem(position);
                checkActivityGoods(item.getGoodsId());
            }
        });

        // timeCountDown counts down to the end of a running group buy. When it finishes, the
        // status is set to 2 at once, so taps are refused even before fresh data returns; then the
        // data is fetched again.
        timeCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时结束，状态设置为拼团结束
                Log.i(TAG, "onEnd: 倒计时结束");
                pintuanStatus = 2;
                obtainPinTuan();
            }
        });

        // pintuanCountDown counts down to the start. At zero it only fetches again, and the next
        // response sets the status.
        pintuanCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时结束，重新获取拼团信息
                Log.i(TAG, "onEnd: 倒计时结束");
                obtainPinTuan();
            }
        });
    }

    private void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void enableLoadMore() {
        likeAdapter.setEnableLoadMore(true);
    }

    private void disableLoadMore() {
        likeAdapter.setEnableLoadMore(false);
    }

    /**
     * Swaps the list out for emptyView. showContent reverses this.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows the error image in emptyView in place of the list. The image stays set on emptyView
     * afterwards.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The progress image's background must be an AnimationDrawable, or the cast throws. The
     * drawable is kept so onLoadingComplete can stop it, and start is skipped when it is already
     * running, as when two loads overlap.
     */
    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * animationDrawable is null until the loading view has been shown once, hence the check.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        progressImg.setVisibility(View.GONE);
    }

    /**
     * A single handler for header and bar clicks, chosen by view id. Ids not listed here are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_search_edit:
                startActivity(new Intent(getActivity(),MarketSearchHistoryActivity.class));
                break;

            case R.id.goback_iv:
                getActivity().finish();
                break;
            case R.id.sort_type_iv:
                Toast.makeText(getContext(),"分类",Toast.LENGTH_SHORT).show();
                break;
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            case R.id.store_phone_iv:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            case R.id.tuangou_tv:
                startActivity(new Intent(getActivity(), MarketPinTuanActivity.class));
                break;
            case R.id.coupon_home_iv:
                startActivity(new Intent(getActivity(), MarketCouponsCenterActivity.class));
                break;
            case R.id.recommend_tv:
                startActivity(new Intent(getActivity(), MarketRecommendListActivity.class));
                break;
            // Uses the ad fields cached by the index-2 banner response. Before that response
            // arrives, adType is 0 and nothing opens.
            case R.id.ad_home_iv:
                openAdTarget(adType,adTypeValue,adUrl,adTitle);
                break;
        }
    }

    /**
     * Sets the slide transformer, a 3000 ms slide duration and an indicator centered at the
     * bottom, raised by 20 px of bottom padding. Auto-cycling itself starts only in onResume.
     */
    private void initSlider(){
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setDuration(3000L);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = sliderLayout.getPagerIndicator();
        if (indicator != null) {
            indicator.setDefaultIndicatorColor(this.getResources().getColor(R.color.indicator_selected),this.getResources().getColor(R.color.indicator_unselected));
            indicator.setPadding(0, 0, 0, 20);
        }
    }


    /**
     * Posts type as the id parameter. Where the result goes depends on which requestTypes entry
     * type equals, and an empty or missing list changes nothing.
     */
    private void obtainBannersFromServer(final String type) {
        String indexSlideUrl = ApiConfig.MobileApi.indexSlideUrl;
        Log.i(TAG, "obtainBannersFromServer: " + indexSlideUrl);
        StringRequest request = new StringRequest(Request.Method.POST, indexSlideUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                MarketHomeSlideResponse response = gson.fromJson(json, MarketHomeSlideResponse.class);
                System.out.println("-------------------------------------");
                List<MarketHomeSlideResponse.ListBean> data = response.getData();
                if (data != null && data.size() > 0) {
                    if (requestTypes[0].equals(type)) {
                        // The slider is cleared first, so a refresh replaces the slides instead of
                        // adding to them. Each slide keeps its banner in a bundle under
                        // EXTRA_BANNER for onSliderClick.
                        sliderLayout.removeAllSliders();
                        for (MarketHomeSlideResponse.ListBean bean : data) {
                            com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(getActivity());
                            sliderView.image(bean.getImg_url()).empty(R.drawable.default_banner_image).error(R.drawable.default_banner_image).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                            sliderView.setOnSliderClickListener(MarketHomeFragment.this);
                            sliderView.bundle(new Bundle());
                            sliderView.getBundle().putParcelable(EXTRA_BANNER, bean);
                            sliderLayout.addSlider(sliderView);
                        }
                    } else if (requestTypes[1].equals(type)) {
                        // Only the first banner in the list is used for the coupon and ad images.
                        CdnImageLoader.displayBannerUrl(data.get(0).getImg_url(), couponHomeIv);
                    }else if (requestTypes[2].equals(type)) {
                        String img_url = data.get(0).getImg_url();
                        adUrl = data.get(0).getAd_url();
                        adTitle = data.get(0).getAd_title();
                        adTypeValue = data.get(0).getAd_type_value();
                        // An empty ad_type becomes 0, which makes a tap do nothing. A value of
                        // "5", for example, makes a tap open the web view with the cached URL and
                        // title.
                        adType = Integer.parseInt(TextUtils.isEmpty(data.get(0).getAd_type()) ? "0" : data.get(0).getAd_type());
                        CdnImageLoader.displayBannerUrl(img_url, adHomeIv);
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", type);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        // 10000 ms timeout and 0 retries, so a slow banner request fails once instead of being
        // sent again. The backoff multiplier has no effect with zero retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        requestQueue.addToRequestQueue(request);
    }

    /**
     * The one-argument StringRequest constructor sends a GET in Volley. The strip's items are
     * replaced with whatever list the data holds.
     */
    private void obtainHomeCategroy() {
        String categroyUrl = ApiConfig.MobileApi.getClassUrl;
        Log.i(TAG, "HomeCategroy: " + categroyUrl);
        StringRequest request = new StringRequest(categroyUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
               MarketHomeCategroyResponse response = gson.fromJson(json, MarketHomeCategroyResponse.class);
                if (response != null && response.getData() != null) {
                    List<MarketHomeCategroyResponse.BaseBean.ListBean> categroies = response.getData().getCategroies();
                   categroyAdapter.setNewData(categroies);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
            }
        });

        requestQueue.addToRequestQueue(request);
    }



    /**
     * Sends a GET for the group-buy block. It is called at start, on refresh and from both
     * countdown end listeners, so each countdown that finishes leads to a fresh status and timer.
     */
    private void obtainPinTuan() {
        final String indexGroupUrl = ApiConfig.MobileApi.indexGroupUrl;
        StringRequest request = new StringRequest(indexGroupUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                final MarketHomePinTuanResponse response = gson.fromJson(json, MarketHomePinTuanResponse.class);
                if (response != null && response.getData() != null) {
                    // A non-empty goods list shows the grid and the timer row, and an empty one
                    // hides both. The status and timers below are updated from the data either
                    // way.
                    if (response.getData().getGoodsList() != null && response.getData().getGoodsList().size() > 0){
                        pintuanRecyclerView.setVisibility(View.VISIBLE);
                        timeCountLayout.setVisibility(View.VISIBLE);
                        pintuanAdapter.setNewData(response.getData().getGoodsList());
                    }else {
                        pintuanRecyclerView.setVisibility(View.GONE);
                        timeCountLayout.setVisibility(View.GONE);
                    }
                    response.getData().getNow();
                    // begintime and endtime must hold whole numbers, because Long.parseLong reads
                    // them below for the status that uses them.
                    String endStr = response.getData().getEndtime();
                    String startStr = response.getData().getBegintime();
                    //开始时间和结束时间都是相对服务器时间而言的倒计时
                    pintuanStatus = Integer.parseInt(TextUtils.isEmpty(response.getData().getStatus()) ? "0" : response.getData().getStatus());
                    // Status 0 counts down to the start with pintuanCountDown, and 1 counts down
                    // to the end with timeCountDown. 2 or any other value hides both timers and
                    // shows the ended text. An empty status counts as 0.
                    if (pintuanStatus == 0){
                        timeCountDown.setVisibility(View.GONE);
                        statusTv.setVisibility(View.VISIBLE);
                        pintuanCountDown.setVisibility(View.VISIBLE);
                        statusTv.setVisibility(View.GONE);
                        Long startInteger = Long.parseLong(startStr);
                        // Only the first display flag depends on the time left, compared with one
                        // day: 1000*60*60*24 = 86,400,000 ms. For example, 3,600,000 ms is below
                        // that and sets the flag false, while 90,000,000 ms sets it true.
                        if (startInteger < 1000*60*60*24){
                            pintuanCountDown.customTimeShow(false,true,true,true,false);
                        }else {
                            pintuanCountDown.customTimeShow(true,true,true,true,false);
                        }
                        pintuanCountDown.start(startInteger);
                    }else {
                        if (1 == pintuanStatus){
                            timeCountDown.setVisibility(View.VISIBLE);
                            pintuanCountDown.setVisibility(View.GONE);
                            statusTv.setVisibility(View.GONE);
                            // Same one-day check as for the start countdown, applied to the time
                            // left until the end.
                            Long endInteger = Long.parseLong(endStr);
                            if (endInteger < 1000*60*60*24){
                                timeCountDown.customTimeShow(false,true,true,true,false);
                            }else {
                                timeCountDown.customTimeShow(true,true,true,true,false);
                            }
                            timeCountDown.start(endInteger);
                        }else if (2 == pintuanStatus) {
                            timeCountDown.setVisibility(View.GONE);
                            pintuanCountDown.setVisibility(View.GONE);
                            statusTv.setVisibility(View.VISIBLE);
                            statusTv.setText("活动已结束");
                        }else {
                            timeCountDown.setVisibility(View.GONE);
                            pintuanCountDown.setVisibility(View.GONE);
                            statusTv.setVisibility(View.VISIBLE);
                            statusTv.setText("活动已结束");
                        }
                    }
                }else {
                    pintuanRecyclerView.setVisibility(View.GONE);
                    timeCountLayout.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
            }
        });
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds in the device's default time
     * zone. Text that does not match the pattern throws ParseException.
     */
    private Long parseTimeMillis(String dateTime) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
        return calendar.getTimeInMillis();
    }

    /**
     * Reads back the banner stored in the slide's bundle and routes it through openAdTarget, like
     * the ad image. A slide without a bundle or banner does nothing, and an empty ad_type counts
     * as 0, which opens nothing.
     */
    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            MarketHomeSlideResponse.ListBean list = bundle.getParcelable(EXTRA_BANNER);
            if (list != null){
                openAdTarget(Integer.parseInt(TextUtils.isEmpty(list.getAd_type()) ? "0" : list.getAd_type()),list.getAd_type_value(),list.getAd_url(),list.getAd_title());
            }
        }
    }

    /**
     * 展示广告页面
     * @param adType 1商品详情 2商家 3商家(并发送购物车变更广播) 4拼团 5外链url
     */
    private void openAdTarget(int adType,String adTypeValue,String adUrl,String adTitle){
        // Types 1 and 4 use adTypeValue as a goods id, and types 2 and 3 use it as a store id.
        // Type 5 uses only adUrl and adTitle. Any other number, including 0, does nothing.
        switch (adType){
            case 1:
                Intent goodsIntent = new Intent(getActivity(), MarketProdDetailActivity.class);
                goodsIntent.putExtra("extra_goods_id", adTypeValue);
                startActivity(goodsIntent);
                break;
            case 2:
                Intent storeIntent = new Intent(getActivity(), MarketStoreHomeActivity.class);
                storeIntent.putExtra("extra_store_id", adTypeValue);
                startActivity(storeIntent);
                break;
            case 3:
                // Sent through LocalBroadcastManager, so only receivers inside this app that are
                // registered for action_send_change_cart get it.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_send_change_cart"));
                Intent cartStoreIntent = new Intent(getActivity(), MarketStoreHomeActivity.class);
                cartStoreIntent.putExtra("extra_store_id", adTypeValue);
                startActivity(cartStoreIntent);
                break;
            case 4:
                Intent pinTuanIntent = new Intent(getActivity(), MarketPinTuanDetailActivity.class);
                pinTuanIntent.putExtra("extra_rid", adTypeValue);
                startActivity(pinTuanIntent);
                break;
            case 5:
                Intent webIntent = new Intent(getActivity(),CommonWebViewActivity.class);
                webIntent.putExtra("webview.title",adTitle);
                webIntent.putExtra("webview.url",adUrl);
                webIntent.putExtra("from.market","market");
                startActivity(webIntent);
                break;

        }
    }

    /**
     * Resets paging to page 1 before the like-list request, so the response replaces the list and
     * load-more is enabled again. The coupon check is not sent again, so the coupon image keeps
     * its earlier state.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        likeAdapter.setEnableLoadMore(true);
        obtainBannersFromServer(requestTypes[0]);
        obtainBannersFromServer(requestTypes[2]);
        obtainHomeCategroy();
        obtainHomeRecommend();
        obtainHomeMineLike();
        obtainPinTuan();
    }



    /**
     * Reloads only the like list, at the current page, without touching currentPage.
     */
    @Override
    public void onReload() {
        obtainHomeMineLike();
    }

    /**
     * Raises currentPage before the request. The like-list callbacks step it back if that page
     * fails.
     */
    @Override
    public void onLoadMoreRequested() {
        currentPage++;
        obtainHomeMineLike();
    }
}
