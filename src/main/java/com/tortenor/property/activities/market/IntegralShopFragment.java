/*
 * Shows the points-shop home screen inside the market activity: the signed-in user's points, a
 * horizontal row of goods categories and a paged grid of goods. When the view is created it sets
 * up the widgets and adapters, then requests the first page of goods and the category list through
 * the host activity's request method. One shared request object carries the paging state: a cursor
 * item id, a mode string and a page size of 15. Pull-to-refresh resets it to the first page, and
 * scrolling to the end moves the cursor to the last shown item. Clicks on the points, history or
 * back views need a login; otherwise a guest login screen opens, and its result refreshes the
 * points.
 */
package com.tortenor.property.activities.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.integralshop.IntegralShopDetailActivity;
import com.tortenor.property.activities.integralshop.IntegralShopHistoryListActivity;
import com.tortenor.property.activities.integralshop.IntegralShopTypeActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.mine.ScoreWebViewActivity;
import com.tortenor.property.adapters.IntegralShopGridAdapter;
import com.tortenor.property.adapters.IntegralTypeAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.IntegralShopListEntity;
import com.tortenor.property.entities.IntegralShopTypeEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.IntegralShopListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.GridViewWithHeaderAndFooter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreGridViewContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能概述：商城积分商城主界面
 * <p/>
 * 具体功能描述：商城积分商城主界面，用来逛积分商品
 */
public class IntegralShopFragment extends BaseFragment2 implements View.OnClickListener {


    @Bind(R.id.points_text)
    TextView currentPointTV;
    @Bind(R.id.see_history_text)
    TextView seeHistoryText;
    @Bind(R.id.type_recycler_view)
    RecyclerView mTypeRecyclerView;
    @Bind(R.id.goods_grid_view)
    GridViewWithHeaderAndFooter gridView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreGridViewContainer
            mLoadMoreGridViewContainer;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrameLayout;
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.tabar_layout)
    LinearLayout tabarLayout;

    /**
     * Backs the goods grid. Its last item supplies the cursor for the next page, and it is cleared
     * only when a first-page response brings items.
     */
    private IntegralShopGridAdapter shopAdapter;  //商品列表
    private IntegralTypeAdapter typeAdapter;
    /**
     * Intent extra key under which a tapped category's rid is passed to the category screen.
     */
    public final static String EXTRA_RID = "rid";
    /**
     * Request code for the login screen; onActivityResult matches it to refresh the points text.
     */
    public static final int REQUEST_LOGIN_IN = 101;
    private String id;
    private IntegralShopApi integralShopApi = new IntegralShopApi();
    /**
     * Shared by every goods request: pidt holds "-1" for the first page or the rid of the last
     * shown item, ptarget holds the mode ("first" or "load"), and pnum holds the page size.
     * Callbacks read ptarget when the response arrives, so they see whatever mode is current at
     * that moment.
     */
    private IntegralShopListRequestEntity listRequest = new IntegralShopListRequestEntity();
    private String drillType = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

    }

    /**
     * Order matters here: initialize creates typeAdapter and shopAdapter, which bindListener and
     * the response callbacks of obtainData and loadTypes use. The two requests therefore go out
     * only after both adapters exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initialize();
        bindListener();
        obtainData();
        loadTypes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_integral_shop_list, container, false);
        ButterKnife.bind(this, view);
        return view;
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
     * Returns a new fragment with an argument bundle attached.
     */
    public static IntegralShopFragment newInstance(String rid, String drillType) {
        IntegralShopFragment fragment = new IntegralShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host to MarketMainActivity, so the fragment must live in that activity or these
     * calls throw ClassCastException. The same holds for the request and back calls below.
     */
    private void initActionBar() {
        ((MarketMainActivity) getActivity()).hideXTActionBar();
        ((MarketMainActivity) getActivity()).setStatusBarResource(R.color.market_theme_color);
    }


    /**
     * Reads the points from the current user. With no user, the text is left as the layout sets it
     * and gets no click listener, so tapping it does nothing. Called again after a successful
     * login.
     */
    private void showCurrentPoints() {
        UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
        if (userInfo != null) {
            currentPointTV.setText(String.format("当前积分：%s",  userInfo.getIntegralnum()));
            currentPointTV.setOnClickListener(this);
        }
    }

    private void bindListener() {
        seeHistoryText.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // A category tap opens the category screen with that category's rid under EXTRA_RID;
        // typePosition is not used.
        typeAdapter.setOnTypeClickListener(new IntegralTypeAdapter
                .OnTypeClickListener() {
            @Override
            public void onTypeClick(IntegralShopTypeEntity.Type type, int
                    typePosition) {
                Intent intent = new Intent(getActivity(), IntegralShopTypeActivity.class);
                intent.putExtra(EXTRA_RID, type.getRid());
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the paging state to the first page (cursor "-1", mode "first", 15 items) before any
     * request goes out. It then wires the load-more footer, pull-to-refresh and item taps, and
     * creates both adapters.
     */
    private void initialize() {
        tabarLayout.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.GONE);
        listRequest.setPidt("-1");
        listRequest.setPtarget("first");
        listRequest.setPnum("15");

        //当前积分
        showCurrentPoints();

        // 上拉加载更多功能
        mLoadMoreGridViewContainer.ensureDefaultFooter();
        mLoadMoreGridViewContainer.setShowLoadingForFirstPage(true);
        // On reaching the end of the grid, waits 500 ms, then asks for the next page in "load"
        // mode, using the rid of the last shown item as the cursor. For example, with 15 items
        // whose last rid is "x", the next request carries pidt "x" and ptarget "load".
        mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreGridViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no items there is no last rid to page from, so no request is made.
                        if (shopAdapter.getCount() == 0) {
                            return;
                        }

                        listRequest.setPidt(shopAdapter.getItem(shopAdapter.getCount() - 1).getRid());//上一次的最后一个商品rid
                        listRequest.setPtarget("load");
                        obtainData();
                    }
                }, 500);
            }
        });

        //下拉刷新控件功能
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        // setLoadingMinTime above keeps the refresh header shown for at least 1000 ms, and its
        // last-update time is keyed to this fragment.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, gridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // After 100 ms, resets to the first page and requests it. refreshComplete is
                // called right after the request is queued, so the header closes before the
                // response arrives; the first-page response then clears and refills the grid.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listRequest.setPidt("-1");//全部刷新
                        listRequest.setPtarget("first");//刷新模式
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });


        //商品条目点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly. The detail screen gets the item's title
                // and rid plus the fixed arguments "", false and 2.
                IntegralShopEntity shopRequest = shopAdapter.getItem(position);
                startActivity(IntegralShopDetailActivity.makeIntent(getActivity(),
                        shopRequest.getTitle(), shopRequest.getRid(), "", false, 2));
            }
        });
        shopAdapter = new IntegralShopGridAdapter(getActivity());
        gridView.setAdapter(shopAdapter);

        //类目列表
        LinearLayoutManager linearLayoutManager = new
                LinearLayoutManager(getActivity());
        // Categories scroll sideways in one row; setHasFixedSize tells the RecyclerView that item
        // changes don't alter its size.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTypeRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list, so the row shows nothing until loadTypes fills it.
        typeAdapter = new IntegralTypeAdapter(new ArrayList<IntegralShopTypeEntity
                .Type>(), getActivity());
        mTypeRecyclerView.setAdapter(typeAdapter);
        mTypeRecyclerView.setHasFixedSize(true);
    }

    /**
     * Requests the category list, built by IntegralShopApi and sent by the host activity. On
     * success a non-empty list replaces the adapter data, while an empty or null list leaves the
     * current categories; a failure shows a short toast.
     */
    private void loadTypes() {
        Request<?> request = integralShopApi.requestShopTypes(getActivity(), new GSonRequest
                .Callback() {
            @Override
            public void onResponse(Object response) {

                IntegralShopTypeEntity types = (IntegralShopTypeEntity) response;
                handleTypes(types);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "分类获取失败", Toast.LENGTH_SHORT).show();
            }

            public void handleTypes(IntegralShopTypeEntity
                                            entity) {
                if (entity.getTypes() != null && entity.getTypes().size() > 0) {
                    typeAdapter.setDataList(entity.getTypes());
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
        ((MarketMainActivity) getActivity()).performRequest(request);
    }

    /**
     * Requests one page of goods with the current listRequest. On a non-empty result, "first" mode
     * clears the grid before appending and "load" mode only appends. The footer is told more data
     * exists only when the page was full.
     */
    private void obtainData() {
        if ("first".equals(listRequest.getPtarget())) {
        }

        Request<?> request = integralShopApi.requestIntegralShopList(getActivity(),
                listRequest, new GSonRequest.Callback() {
                    @Override
                    public void onResponse(Object response) {
                        IntegralShopListEntity shopList = (IntegralShopListEntity) response;
                        handleList(shopList);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ("first".equals(listRequest.getPtarget())) {
                        }
                        // Passes false for an empty result and true for more data, so the footer
                        // stops loading yet can trigger again.
                        mLoadMoreGridViewContainer.loadComplete(false, true);
                    }

                    public void handleList(IntegralShopListEntity shopList) {
                        List<IntegralShopEntity> requestList = shopList.getList();
                        if (requestList != null && !requestList.isEmpty()) {
                            if ("refresh".equals(listRequest.getPtarget()) || "first".equals(listRequest.getPtarget())) {
                                shopAdapter.clear();
                            }
                            shopAdapter.addItemList(requestList);
                            // A full page means more may follow: 15 items gives hasMore true,
                            // while 9 gives false. The literal matches the pnum set in initialize.
                            mLoadMoreGridViewContainer.loadComplete(false, requestList.size() >= Integer.parseInt("15"));
                        } else {
                            // An empty page in first mode leaves the old items and footer as they
                            // are; in load mode it marks the end of the list.
                            if ("first".equals(listRequest.getPtarget()) || "refresh".equals(listRequest.getPtarget())) {
                                //查无结果

                            } else {
                                //无更多数据
                                mLoadMoreGridViewContainer.loadComplete(false, false);
                            }
                        }
                    }
                });
        ((MarketMainActivity) getActivity()).performRequest(request);
    }

    /**
     * Only a successful return from the login screen (request 101) is handled, and it redraws the
     * points for the newly signed-in user. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN_IN: {
                    showCurrentPoints();
                    return;
                }
            }
        }
    }

    /**
     * Every click routed here is checked against the login state first. Signed-in users get the
     * action for the clicked view, while anyone else is sent to the guest login screen, whatever
     * view they tapped.
     */
    @Override
    public void onClick(View v) {
        if (RedSunApplication.getInstance().isLogin()) {
            switch (v.getId()) {
                case R.id.points_text: {
                    // Builds the points-detail URL by appending the user's uid as the userid query
                    // parameter to ApiConfig.pointInfoUrl.
                    String url = String.format(ApiConfig.pointInfoUrl + "?userid=%s", RedSunApplication.getInstance().getCurrentUser().getUid());
                    startActivity(ScoreWebViewActivity.makeIntent(getActivity(), url));
                    break;
                }
                case R.id.see_history_text: {
                    startActivity(new Intent(getActivity(), IntegralShopHistoryListActivity.class));
                    break;
                }
                case R.id.back_iv: {
                    ((MarketMainActivity) getActivity()).onBackPressed();
                    break;
                }

                default:
                    break;
            }

        } else {
            // Started for a result so that onActivityResult can refresh the points once login
            // succeeds.
            startActivityForResult(LoginActivity.guestLoginIntent(getActivity(), "guest"), REQUEST_LOGIN_IN);
        }

    }

}
