/*
 * Shows a paged, filterable list of second-hand market products and queries it again whenever the
 * keyword, a filter or the sort changes. One shared SecondHandSearchRequest holds every query
 * parameter: onCreate seeds it from the intent extras, and each trigger (search button, sort
 * headers, filter picks, pull-to-refresh, load-more, reload) edits it and calls requestProdList.
 * requestProdList posts the request and feeds the rows into the adapter, clearing the old rows
 * when the server echoes page 1 and appending otherwise. City choices come from a separate city
 * request; its result, with "全部" and possibly the current community put in front, fills both the
 * inline filter view and the popup filter view.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.FixRequestDisallowTouchEventPtrFrameLayout;
import com.tortenor.property.adapters.SecondHandProListAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.entities.CityResponse;
import com.tortenor.property.entities.SecondProdListResponse;
import com.tortenor.property.entities.request.SecondHandSearchRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.ClearEditText;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecondHandSearchActivity extends XTActionBarActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, Reloadable {

    @Bind(R.id.back_iv)
    ImageView ivBack;

    @Bind(R.id.attention_search_edit)
    ClearEditText clearEt;
    private InputMethodManager inputMethodManager;

    @Bind(R.id.attention_search_bar)
    RelativeLayout attentionSearchBar;

    @Bind(R.id.filter_view)
    SecondHandFilterView mFilterView;
    /**
     * A second filter view created in code rather than bound from the layout. It gets the same
     * listeners and lists as mFilterView, and every filter pick dismisses both views.
     */
    private SecondHandFilterView popupFilterView;
    @Bind(R.id.empty_image)
    ImageView emptyImage;
    /**
     * 二手市场列表
     */
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    @Bind(R.id.ptr_frame)
    FixRequestDisallowTouchEventPtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.search_tv)
    TextView searchTv;
    @Bind(R.id.time_selector_text)
    TextView timeSelectorText;
    @Bind(R.id.time_selector_layout)
    FrameLayout timeSelectorLayout;
    @Bind(R.id.price_selector_text)
    TextView priceSelectorText;
    @Bind(R.id.price_selector_layout)
    FrameLayout priceSelectorLayout;

    private SecondHandProListAdapter proListAdapter;
    /**
     * Index 0 means descending and index 1 ascending; the sort headers choose between them by the
     * parity of their click counters.
     */
    private String[] sortOrders = new String[]{"desc", "asc"};
    //指定二手市场类别的分类id
    private String mRid;
    private String keyWord;
    private String areaId;
    private SecondHandApi apiClient = new SecondHandApi();
    /**
     * Page number echoed by the last list response. Load-more parses it only when the adapter
     * already holds rows, and rows are added only after a response has set this field.
     */
    private String pageNum;
    /**
     * Starts odd, which matches the descending arrow. Each header click adds one, and an even
     * value means ascending; the price header's update may also add one to clear this header's
     * highlight.
     */
    private int timeClickCount = 1;
    private int priceClickCount = 1;
    /**
     * Server cities with "全部" put in front by handleCityResponse, and a community entry as well
     * when the community flag is "Y". cityItemListener reads it at the filter view's city position
     * minus one.
     */
    private List<CityResponse.ListBean> cityList;
    private List<String> priceSections;
    private List<String> rentTypeList;
    private List<String> areaList;
    private List<String> timeList;

    /**
     * The one mutable query shared by every trigger. Each handler changes some fields and leaves
     * the rest, so the keyword, filters and sort carry over between requests until something
     * changes them.
     */
    private SecondHandSearchRequest searchRequest = new SecondHandSearchRequest();
    private CommunityToken currentCommunity;

    public static final String TAG = SecondHandSearchActivity.class.getSimpleName();
    public static final String EXTRA_TYPE_ID = "extra_type_id";
    public static final String EXTRA_KEY_WORD = "extra_key_word";
    public static final String EXTRA_AREA_ID = "extra_area_id";

    /**
     * Order matters. The views must be bound before initView touches them, initView must create
     * popupFilterView before initFilterData fills it, and the first request goes out only after
     * initView has seeded page, size, type, title and area id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_second_hand_search);
        ButterKnife.bind(this);
        hideXTActionBar();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initFilterData();
        bindListener();
        requestProdList();
    }

    private void bindListener() {
        searchTv.setOnClickListener(this);
        timeSelectorLayout.setOnClickListener(this);
        priceSelectorLayout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //点击上报
        ClickReporter.reportModuleClick(this, "homepagecommunityapi", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any of the three extras may be missing, and it then stays null in the request. A non-empty
     * keyword is put in the search box with the cursor after its last character.
     */
    private void initView() {
        keyWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
        mRid = getIntent().getStringExtra(EXTRA_TYPE_ID);
        areaId = getIntent().getStringExtra(EXTRA_AREA_ID);
        Log.i(TAG, "initView: mKeyWord==" + keyWord);
        if (!TextUtils.isEmpty(keyWord)) {
            clearEt.setText(keyWord);
            clearEt.setSelection(keyWord.length());
        }
        rentTypeList = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_type_search));
        // The page size of 15 is set here, and the response handler compares row counts with the
        // same literal, so the two must change together.
        searchRequest.setPage("1");
        searchRequest.setPnum("15");
        searchRequest.setType(mRid);
        searchRequest.setTitle(keyWord);
        searchRequest.setAreaid(areaId);
        mListView.setOnItemClickListener(this);
        ivBack.setOnClickListener(this);
        proListAdapter = new SecondHandProListAdapter(this);
        mListView.setAdapter(proListAdapter);
        // Load more init
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback passes false to the frame's
                // requestDisallowInterceptTouchEvent, which lets the frame intercept touches again
                // while the list scrolls.
                mPtrFrameLayout.requestDisallowInterceptTouchEvent(false);
            }
        });

        // Pulltorefresh init
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A refresh may start only when mListView itself cannot scroll further up; the
                // list is checked instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // refreshComplete is called straight after requestProdList inside this delayed
                // task, not in the response callback, so the header closes as soon as the request
                // has been sent.
                mPtrFrameLayout.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //只要下拉刷新就重新从第一页开始查询
                                                    searchRequest.setPage("1");
                                                    requestProdList();
                                                    mPtrFrameLayout.refreshComplete();
                                                }
                                            }
                        , 100
                );
            }
        });

        // loadmore.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped while the adapter is empty, so an empty or failed first page
                        // never asks for more. Otherwise the next page is the echoed page plus
                        // one: pageNum "3" gives page "4", because the addition happens before the
                        // string concatenation.
                        if (proListAdapter.getCount() != 0) {
                            int i = Integer.parseInt(pageNum);
                            searchRequest.setPage(i + 1 + "");
                            requestProdList();
                        }
                    }
                }, 500);
            }
        });
        // Both filter views share these two listeners, so a pick in either view edits the same
        // request and closes both views.
        mFilterView.setOnAreaItemClickListener(areaItemListener);
        mFilterView.setOnCityItemClickListener(cityItemListener);
        popupFilterView = new SecondHandFilterView(this);
        popupFilterView.setOnAreaItemClickListener(areaItemListener);
        popupFilterView.setOnCityItemClickListener(cityItemListener);
    }

    /**
     * 切换区域分类
     */
    private AdapterView.OnItemClickListener areaItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mFilterView.dismiss();
            popupFilterView.dismiss();
            mFilterView.setCityText((String) parent.getItemAtPosition(position));
            // Picking an area clears the sort field but keeps sortby and the header arrows as they
            // are. City, area id and community id are left untouched.
            searchRequest.setSortfield(null);
            // Position 0 clears the area with an empty string; any other position is sent as its
            // index, so the third entry (position 2) sends area "2".
            if (position == 0) {
                searchRequest.setArea("");
            } else {
                searchRequest.setArea(String.valueOf(position));
            }
            searchRequest.setPage("1");
            requestProdList();
        }
    };
    /**
     * 切换城市
     */
    private AdapterView.OnItemClickListener cityItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mFilterView.dismiss();
            popupFilterView.dismiss();
            // The branch depends on the filter view's selected city position, not on the clicked
            // position, which only names an area within that city.
            searchRequest.setSortfield(null);
            searchRequest.setPage("1");
            // 1:全部，2：当前社区
            if (mFilterView.getCityposition() == 1) {
                // Clearing all four location fields lets the search span every place.
                mFilterView.setCityText("全部");
                searchRequest.setCommunityid(null);
                searchRequest.setCity(null);
                searchRequest.setArea(null);
                searchRequest.setAreaid(null);
            }
            //点击的是当前社区
            else if (mFilterView.getCityposition() == 2 && "Y".equals(currentCommunity.getCommunityFlag())) {
                //面板显示当前社区
                mFilterView.setCityText(currentCommunity.getCommunityName());
                //请求参数

                searchRequest.setCity(null);
                searchRequest.setArea(null);
                searchRequest.setAreaid(null);

                searchRequest.setCommunityid(currentCommunity.getCommunityId());
            } else {//点击的是其他选项 城市/区域
                // cityList holds "全部" at index 0 and, when the community flag is "Y", the
                // community at index 1, so city position p reads index p - 1. With the flag set,
                // position 3 reads index 2, the first server city; without it, position 2 reads
                // index 1.
                int itemProsition = mFilterView.getCityposition() - 1;
                //区域集合
                List<CityResponse.ListBean.AreasBean> areasBeen = cityList.get(itemProsition).getAreas();
                //城市
                String city = cityList.get(itemProsition).getCityname();
                //面板区域
                mFilterView.setCityText((String) parent.getItemAtPosition(position));
                String areaid = null;
                for (CityResponse.ListBean.AreasBean a : areasBeen) {
                    areaid = parent.getItemAtPosition(position) == a.getAreaname() ? a.getId() : areaid;
                }
                //请求参数
                searchRequest.setCity(city);
                // City and area go out by name next to the area id, and the community id is
                // cleared. Across its three branches this listener never leaves a community and a
                // city set together.
                searchRequest.setArea((String) parent.getItemAtPosition(position));
                searchRequest.setAreaid(areaid);
                searchRequest.setCommunityid(null);
            }
            //重新请求列表
            requestProdList();
        }
    };

    /**
     * 社区城市区域
     */
    private void initFilterData() {
        // The community is read before loadCityList because its callback checks the community's
        // flag. Each string array is copied into an ArrayList, and the same list object is handed
        // to both filter views.
        currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
        loadCityList();
        priceSections = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.second_hand_price_section)));
        mFilterView.setPriceList(priceSections);
        popupFilterView.setPriceList(priceSections);

        areaList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.area_section)));
        mFilterView.setAreaList(areaList);
        popupFilterView.setAreaList(areaList);

        timeList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.time_section)));
        mFilterView.setTimeList(timeList);
        popupFilterView.setTimeList(timeList);
    }

    /**
     * 加载城市列表
     */
    private void loadCityList() {
        // onErrorResponse is empty, so after a failed request cityList stays unset and neither
        // filter view gets a city list.
        performRequest(apiClient.getCities(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object gsonObj) {
                CityResponse cityResponse = (CityResponse) gsonObj;
                handleCityResponse(cityResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleCityResponse(CityResponse cityResponse) {
                if (cityResponse != null && cityResponse.getList().size() > 0) {
                    cityList = cityResponse.getList();
                    CityResponse.ListBean allCity = new CityResponse.ListBean();
                    allCity.setCityname("全部");
                    //现在社区的city 和area
                    if ("Y".equals(currentCommunity.getCommunityFlag())) {
                        //点击当前社区，动态加地区 当前社区
                        CityResponse.ListBean currentCity = new CityResponse.ListBean();
                        //当前社区 地区LIst集合
                        CityResponse.ListBean.AreasBean areasBean = new CityResponse.ListBean.AreasBean(currentCommunity.getCommunityId(), currentCommunity.getCommunityName());
                        // The community becomes a pseudo-city whose only area carries the
                        // community id and name.
                        List<CityResponse.ListBean.AreasBean> beens = new ArrayList<>();
                        beens.add(areasBean);

                        currentCity.setCityname(currentCommunity.getCommunityName());
                        currentCity.setAreas(beens);
                        cityList.add(0, currentCity);
                    }
                    // Inserted after the community entry, so "全部" lands at index 0 and the
                    // community moves to index 1, which is the order cityItemListener's position
                    // checks expect.
                    cityList.add(0, allCity);
                    mFilterView.setCityList(cityList);
                    popupFilterView.setCityList(cityList);
                }
            }
        }));
    }

    /**
     * 请求Prod列表
     */
    private void requestProdList() {
        //首次请求，显示加载
        if ("1".equals(searchRequest.getPage())) {
            onShowLoadingView();
        }
        performRequest(apiClient.searchProducts(this, searchRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object gsonObj) {
                SecondProdListResponse prodListResponse = (SecondProdListResponse) gsonObj;
                handleProdListResponse(prodListResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure closes the loading view, calls loadComplete(false, true) and then
                // shows the error; rows already in the list stay.
                onLoadingComplete();
                mLoadMoreListViewContainer.loadComplete(false, true);
                showErrorMsg(error);
            }

            public void handleProdListResponse(SecondProdListResponse prodListResponse) {
                // Runs before the null check, so the loading view is closed even when the response
                // is null.
                onLoadingComplete();
                if (prodListResponse == null) {
                    return;
                }
                List<SecondProdListResponse.RowsBean> prodList = prodListResponse.getRows();
                pageNum = prodListResponse.getPagenum();
                if (prodList == null || prodList.isEmpty()) {
                    // Empty rows with pages "0" mean nothing matched: the old rows are cleared and
                    // the empty image replaces the list. Any other empty page only calls
                    // loadComplete(false, false) and keeps the rows already shown.
                    if ("0".equals(prodListResponse.getPages())) {
                        //显示emptyView
                        proListAdapter.clear();
                        showEmptyView();
                    } else {
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    }
                    return;
                }
                showListView();
                // The second loadComplete flag below is true only for a full page. With pnum 15, a
                // page of 15 rows gives true and a page of 9 rows gives false.
                if (pageNum.equals("1")) {
                    proListAdapter.clear();
                }
                //指定要显示的数据是否是最后一页 如果不是最后一页，则再次出现触发加载回掉

                mLoadMoreListViewContainer.loadComplete(false, prodList.size() >= Integer.parseInt("15") ? true : false);

                //将数据更新到listview
                proListAdapter.addAll(prodList);
            }
        }));
    }

    /**
     * Hides the whole pull-to-refresh frame, list included, so pulling down cannot happen while
     * the empty image shows. A later search, filter or sort that returns rows brings the frame
     * back through showListView.
     */
    private void showEmptyView() {
        mPtrFrameLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        mPtrFrameLayout.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
    }

    /**
     * close input
     */
    void hideSoftKeyboard() {
        // The keyboard is left alone only when the window's soft input mode equals the hidden
        // state; otherwise it is hidden through the search box's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(clearEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // A new search takes the box's current text as the title and restarts at page 1; the
            // keyboard closes after the request has been sent.
            case R.id.search_tv:
                searchRequest.setTitle(clearEt.getText().toString());
                searchRequest.setPage("1");
                requestProdList();
                hideSoftKeyboard();
                break;
            // Each header click flips its counter's parity and so the direction: the first price
            // click takes priceClickCount from 1 to 2 (ascending), and the next takes it to 3
            // (descending). The sort field is set after the update has already chosen sortby.
            case R.id.price_selector_layout://按价格排序
                priceClickCount++;
                updatePriceSelector(true);
                searchRequest.setSortfield("price");
                searchRequest.setPage("1");
                requestProdList();
                break;
            case R.id.time_selector_layout:
                timeClickCount++;
                updateTimeSelector(true);
                searchRequest.setSortfield("time");
                searchRequest.setPage("1");
                requestProdList();
                break;
        }
    }

    /**
     * An even count draws the up arrow in the highlight color and sets ascending. If the price
     * header is also even, it is bumped to odd and redrawn with needRefreshList false; that call
     * does not come back here and keeps the ascending value. For example, with price at 2, a time
     * click makes time 2 (ascending) and price 3 (grey).
     */
    private void updateTimeSelector(boolean needRefreshList) {
        if (timeClickCount % 2 == 0) {
            timeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_up, 0);
            timeSelectorText.setTextColor(getResources().getColor(R.color.striking_color));
            searchRequest.setSortby(sortOrders[1]);
            if (priceClickCount % 2 == 0) {
                priceClickCount++;
                updatePriceSelector(false);
            }
        } else {
            timeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_down, 0);
            timeSelectorText.setTextColor(getResources().getColor(R.color.gray_535353));
            if (needRefreshList) {
                searchRequest.setSortby(sortOrders[0]);
            }
        }
    }

    /**
     * Mirror of updateTimeSelector for the price header. Each method clears the other header's
     * highlight, so the two headers are not drawn as ascending together.
     */
    private void updatePriceSelector(boolean needRefreshList) {
        if (priceClickCount % 2 == 0) {
            priceSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_up, 0);
            priceSelectorText.setTextColor(getResources().getColor(R.color.striking_color));
            searchRequest.setSortby(sortOrders[1]);
            if (timeClickCount % 2 == 0) {
                timeClickCount++;
                updateTimeSelector(false);
            }
        } else {
            priceSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_arrow_down, 0);
            priceSelectorText.setTextColor(getResources().getColor(R.color.gray_535353));
            if (needRefreshList) {
                searchRequest.setSortby(sortOrders[0]);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the clicked row and passes its rid as "extra_rid".
        SecondProdListResponse.RowsBean rowsBean = proListAdapter.getRowAt(position);
        Intent intent = new Intent(this, SecondHandProdDetailActivity.class);
        intent.putExtra("extra_rid", rowsBean.getRid());
        startActivity(intent);
    }

    @Override
    public void onReload() {
        // Sends the request again as it stands, keeping its current page, filters and sort.
        requestProdList();
    }
}
