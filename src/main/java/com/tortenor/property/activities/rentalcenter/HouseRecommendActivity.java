/*
 * Shows a paged list of rental houses that the user can narrow by community zone, price range,
 * house type, sort order and a search term, and opens a detail screen for a tapped row. All
 * filters write into one shared request entity, requestParams. Its ptarget ("first", "refresh" or
 * "load") and pidt cursor tell both the server and the response handler whether to replace or
 * append rows. Pull-to-refresh and scroll-to-bottom go through loadHouseList and its shared
 * callback, while filter and search changes go through reloadHouseList, which always replaces the
 * list under a progress dialog. Community groups for the zone filter arrive asynchronously and
 * also supply the default set of community ids sent with each request.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.FixRequestDisallowTouchEventPtrFrameLayout;
import com.tortenor.property.adapters.RentalCenterRecommendAdapter;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.f.rentalcenter.RentalCenterRequest;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.CommunityGroupEntity;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.HouseRecommendListEntity;
import com.tortenor.property.entities.request.HouseRecommendRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HouseRecommendActivity extends XTActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Reloadable {

    public static final String TAG = HouseRecommendActivity.class.getSimpleName();
    /**
     * Bundle key under which onItemClick stores the tapped row as a Serializable for
     * RecommendDetailActivity.
     */
    public static final String EXTRA_RECOMMEND_ENTITY = "HouseRecommendEntity";
    /**
     * Codes sent as the request's sort value; sortItemClickListener maps sort positions 0, 1 and 2
     * to these three in that order.
     */
    public static final String SORT_MODE_PUBLISHTIME = "publishtime";
    public static final String SORT_MODE_MINPRICE = "minprice";
    public static final String SORT_MODE_MAXPRICE = "maxprice";
    //listview
    private ListView mListView;
    //数据请求实体
    private HouseRecommendRequestEntity requestParams = new HouseRecommendRequestEntity();
    private RentalCenterRequest houseRecommendApi = new RentalCenterRequest();
    private HomePageRequests communityApi = new HomePageRequests();
    private FixRequestDisallowTouchEventPtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    //adapter
    private RentalCenterRecommendAdapter adapter;
    private RentalFilterView filterView;

    /**
     * Second filter view built in code rather than found in the layout; it gets the same four
     * listeners and option lists as filterView, so a pick in either one drives the same request.
     */
    private RentalFilterView popupFilterView;
    //空图片
    private ImageView emptyImage;

    private TextView searchEdit;
    private ImageView ivBack;

    private List<String> priceOptions;
    private List<String> typeOptions;

    private List<String> sortOptions;
    private List<String> searchOptions;
    /**
     * Ids of every community from the community response, excluding the "不限" placeholder; stays
     * null until a non-empty response arrives, and the zone listener's "不限" branch reads it.
     */
    private List<String> communityIds;


    /**
     * Holds the sort code last sent; a search result resets it to null.
     */
    private String sortMode;

    //当前小区列表

    List<CommunityResponseEntity.CommunityEntity> communities = new ArrayList<>();
    //分组后的列表
    List<CommunityGroupEntity> communityGroups = new ArrayList<>();

    private void initView() {
        searchOptions = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_type_search));
        // Starting state of the request: pidt "-1" means no cursor, ptarget "first" makes the
        // handlers show the loading view and replace rows, and pnum "15" is the page size the
        // handlers compare against to decide whether another page may exist.
        requestParams.setPidt("-1");
        requestParams.setPtarget("first");
        requestParams.setPnum("15");


        emptyImage = (ImageView) findViewById(R.id.empty_image);

        ivBack = (ImageView) findViewById(R.id.back_iv);
        ivBack.setOnClickListener(this);

        searchEdit = (TextView) findViewById(R.id.attention_search_edit);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);
        adapter = new RentalCenterRecommendAdapter(this);
        mListView.setAdapter(adapter);

        // 设置下拉刷新，自动加载更多
        mPtrFrameLayout = (FixRequestDisallowTouchEventPtrFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        /**
         * 显示加载第一页
         */
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll tick so the pull-to-refresh frame may intercept touches
                // again after a nested view has asked it not to.
                mPtrFrameLayout.requestDisallowInterceptTouchEvent(false);
            }
        });

        // Keeps the refresh header showing for at least 1000 ms even when the work below finishes
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Checks mListView rather than the passed content view, so a pull starts a refresh
                // only while the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts from no cursor; ptarget "refresh" makes the list
                        // handler clear old rows like "first" does, but without the full-screen
                        // loading view.
                        requestParams.setPidt("-1");
                        requestParams.setPtarget("refresh");
                        loadHouseList();

                        // refreshComplete is called right after the request is queued, not from
                        // the response callback, so the header closes on the minimum-time timer
                        // rather than when the rows arrive.
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //第一次INIT 不应该在这里加载。
                        if (adapter.getCount() == 0) return;
                        HouseRecommendListEntity.HouseRecommendEntity entity = adapter.getItemAt(adapter.getCount() - 1);
                        // Paging works by cursor: pidt carries a value from the last row shown,
                        // not a page number. Once any sort option has been picked, even publish
                        // time, sortMode stays non-null until a search clears it, so the row's
                        // price is sent; otherwise its house id is sent.
                        if (sortMode != null)
                            requestParams.setPidt(entity.getPrice());
                        else
                            requestParams.setPidt(entity.getHouseid());
                        // ptarget "load" makes the response handler append rows instead of
                        // clearing them; an empty page then stops the footer from asking for more.
                        requestParams.setPtarget("load");
                        loadHouseList();

                    }
                }, 500);
            }
        });
        // First request of the screen, issued before initFilterData asks for communities, so it
        // goes out without the community ids that the community response later sets.
        loadHouseList();


        filterView = (RentalFilterView) findViewById(R.id.filter_view);
        filterView.setOnZoneItemClickListener(zoneItemClickListener);
        filterView.setOnPriceItemClickListener(priceItemClickListener);
        filterView.setOnTypeItemClickListener(typeItemClickListener);
        filterView.setOnSortItemClickListener(sortItemClickListener);

        popupFilterView = new RentalFilterView(this);

        popupFilterView.setOnZoneItemClickListener(zoneItemClickListener);
        popupFilterView.setOnPriceItemClickListener(priceItemClickListener);
        popupFilterView.setOnTypeItemClickListener(typeItemClickListener);
        popupFilterView.setOnSortItemClickListener(sortItemClickListener);

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(HouseRecommendActivity.this, RentaSearchActivity.class);
                // Request code 10 is the one onActivityResult checks to pick up the chosen search
                // text.
                startActivityForResult(intent, 10);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // Expects the returned Intent to carry a "search" string extra.
                    String search = data.getStringExtra("search");
                    searchEdit.setText(search);
                    // The first three entries of the search options resource are sent as the codes
                    // "1", "2" and "3"; any other text, such as a typed term, is sent unchanged.
                    if(search.equals(searchOptions.get(0)))
                        search = "1";
                    else if (search.equals(searchOptions.get(1))) {
                        search = "2";
                    } else if (search.equals(searchOptions.get(2))) {
                        search = "3";
                    }
                    // A new search starts from page one and drops sort, price range and type,
                    // while the chosen community ids are kept; sortMode is reset with the sort
                    // value so load-more goes back to house ids as the cursor.
                    requestParams.setSearch(search);
                    requestParams.setPidt("-1");
                    requestParams.setPtarget("first");
                    requestParams.setSort(null);
                    sortMode = null;
                    requestParams.setMaxcash(null);
                    requestParams.setMincash(null);
                    requestParams.setMode(null);
                    reloadHouseList();
                    hideSoftKeyboard();
                }
        }
    }

    private void initFilterData() {
        // Only starts the community request; the zone options appear when communityCallback runs.
        loadCommunities();

        // Each option list is built once and the same instance is handed to both filter views.
        priceOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rental_center_recommend_price_section)));
        filterView.setPriceList(priceOptions);
        popupFilterView.setPriceList(priceOptions);


        typeOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rental_center_recommend_type_section)));


        filterView.setTypeList(typeOptions);

        popupFilterView.setTypeList(typeOptions);


        sortOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rental_center_recommend_sort_section)));

        filterView.setSortList(sortOptions);
        popupFilterView.setSortList(sortOptions);

    }

    private void loadCommunities() {
        performRequest(communityApi.requestCommunityEntities(this, communityCallback));
    }


    private GSonRequest.Callback communityCallback = new GSonRequest.Callback() {
        @Override
        public void onResponse(Object response) {
            handleCommunityResponse((CommunityResponseEntity) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            onShowErrorView(error, HouseRecommendActivity.this);
        }

        public void handleCommunityResponse(CommunityResponseEntity entity) {
            // A null or empty community list leaves the zone filter and community ids unset and
            // shows the base class's empty view instead.
            if (entity.getCommunitys() != null && entity.getCommunitys().size() > 0) {
                communities = entity.getCommunitys();
                // Groups are built from the server list before the placeholder is added, so
                // communities and communityIds never contain it.
                communityGroups = groupCommunitiesByPrefix(communities);
                //补一个不限条目
                List<CommunityResponseEntity.CommunityEntity> tList = new ArrayList<>();
                // Placeholder "不限" community with only its city name set; as group 0 of
                // communityGroups it is what the zone listener reaches when getCityposition()
                // returns 1.
                CommunityResponseEntity.CommunityEntity tCom = new CommunityResponseEntity.CommunityEntity();
                tCom.setCityname("不限");
                tList.add(0, tCom);

                CommunityGroupEntity tGrouCom = new CommunityGroupEntity("不限", tList);

                communityGroups.add(0, tGrouCom);

                filterView.setZoneList(communityGroups);
                popupFilterView.setZoneList(communityGroups);
                //更新request的communityid

                communityIds = new ArrayList<>();

                // Every community's id is collected in list order; this array is the default
                // filter and is restored when "不限" is picked.
                for (CommunityResponseEntity.CommunityEntity community : communities) {
                    communityIds.add(community.getCommunityid());
                }
                //默认显示全部小区。
                requestParams.setCommunityid(communityIds.toArray(new String[communityIds.size()]));

            } else {
                onShowEmptyView(HouseRecommendActivity.this);
            }
        }



    };

    /**
     * Buckets communities by their prefix, keeping first-seen prefix order through the
     * LinkedHashMap; for prefixes A, B, A the result is group A with the first and third entries,
     * then group B with the second. Each group's city name is the prefix itself.
     */
    private List<CommunityGroupEntity> groupCommunitiesByPrefix(List<CommunityResponseEntity.CommunityEntity> communities) {
        List<CommunityGroupEntity> res = new ArrayList<>();
        Map<String, List<CommunityResponseEntity.CommunityEntity>> map;
        map = new LinkedHashMap<>();

        for (CommunityResponseEntity.CommunityEntity entity : communities) {
            String comPrefixName = entity.getCommunityprefix();
            if (!map.containsKey(comPrefixName))
                map.put(comPrefixName, new ArrayList<CommunityResponseEntity.CommunityEntity>());
            // get always finds a list because the key was put just above when missing, including a
            // null prefix, which LinkedHashMap accepts as a key.
            map.get(comPrefixName).add(entity);
        }

        for (Map.Entry<String, List<CommunityResponseEntity.CommunityEntity>> entry : map.entrySet()) {

            CommunityGroupEntity group = new CommunityGroupEntity();
            group.setCityName(entry.getKey());
            group.setCommunityChildList(entry.getValue());
            res.add(group);
        }

        return res;
    }





    private void loadHouseList() {
        // Only the initial load shows the full loading view; refresh and load-more rely on the
        // header and footer instead.
        if ("first".equals(requestParams.getPtarget()))
            onShowLoadingView();
        Log.i(TAG, "请求参数: " + requestParams.toString());
        // The callback reads requestParams.getPtarget() when the response arrives, so ptarget must
        // not change between sending and receiving for the rows to be placed correctly.
        performRequest(houseRecommendApi.requestHouseRecommend(this, requestParams, houseListCallback));
    }

    private GSonRequest.Callback houseListCallback = new GSonRequest.Callback() {
        @Override
        public void onResponse(Object response) {
            handleHouseListResponse((HouseRecommendListEntity) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            showErrorMsg(error);
            onShowErrorView(error, HouseRecommendActivity.this);
        }

        public void handleHouseListResponse(HouseRecommendListEntity entity) {
            // Clears the loading view before looking at the result, so even a null entity hides
            // it.
            onLoadingComplete();
            if (entity != null) {
                List<HouseRecommendListEntity.HouseRecommendEntity> results = entity.getList();
                // An empty page means no rows for a fresh query, but end of data for refresh or
                // load-more; in the latter case the footer is told there is no more and the rows
                // already shown stay.
                if (results == null || results.isEmpty()) {
                    if ("first".equals(requestParams.getPtarget())) {
                        adapter.clear();
                        showEmptyView();
                    } else {
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    }
                } else {
                    showListView();
                    // "first" and "refresh" replace the list while "load" appends to it.
                    if ("refresh".equals(requestParams.getPtarget()) || "first".equals(requestParams.getPtarget())) {
                        adapter.clear();
                    }
                    // More pages are assumed only when a full page came back: with the page size
                    // of 15, a page of 15 rows keeps load-more active while 9 rows ends it.
                    mLoadMoreListViewContainer.loadComplete(false, results.size() >= Integer.parseInt("15"));
                    adapter.addItems(results);
                    // Jumps back to the top only when the list was replaced, so load-more keeps
                    // the user's scroll position.
                    if ("refresh".equals(requestParams.getPtarget()) || "first".equals(requestParams.getPtarget()))
                        mListView.setSelection(0);

                }
            }

        }
    };

    private void showEmptyView() {
        mPtrFrameLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        mPtrFrameLayout.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
    }

    /**
     * Used by search and every filter listener: sends the current requestParams with its own
     * callback that always replaces the adapter's rows, whatever ptarget holds, and shows a
     * progress dialog instead of the loading view.
     */
    private void reloadHouseList() {
        boolean clearPage = true;
        showProgressDialog("加载中...");
        Log.i(TAG, "请求参数: " + requestParams.toString());
        performRequest(houseRecommendApi.requestHouseRecommend(this, requestParams, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleHouseListResponse((HouseRecommendListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onShowErrorView(error, HouseRecommendActivity.this);
            }

            public void handleHouseListResponse(HouseRecommendListEntity entity) {
                // Removed before the result is checked, so a null entity still dismisses the
                // dialog.
                removeProgressDialog();
                if (entity != null) {
                    List<HouseRecommendListEntity.HouseRecommendEntity> results = entity.getList();
                    showListView();
                    if (results == null || results.isEmpty()) {
                        // An empty result hides the list behind the empty image and drops the old
                        // rows, since they belong to the previous filter.
                        adapter.clear();
                        showEmptyView();
                    } else {
                        showListView();
                        adapter.clear();
                        adapter.addItems(results);
                        // Same 15-row rule as houseListCallback: a full page keeps load-more
                        // active for the new filter.
                        mLoadMoreListViewContainer.loadComplete(false, results.size() >= Integer.parseInt("15"));
                    }


                }
            }

        }));
    }



    void hideSoftKeyboard() {
        // Skips the hide when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN; otherwise
        // HIDE_NOT_ALWAYS hides the keyboard through the search field's window token.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.
                    hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Set in onCreate before initView runs; hideSoftKeyboard is its only user.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_house_recommend);



        // The layout supplies its own back button and search field, so the base action bar is
        // hidden.
        hideXTActionBar();
        setStatusBarResource(com.ralmenix.lxj.R.color.white);
        // Must come before initView; initView in turn must run before initFilterData, because the
        // latter fills filterView and popupFilterView, which initView creates.
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        initView();
        initFilterData();
        loadHouseList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the detail or search screen, so each return
        // is reported again.
        ClickReporter.reportModuleClick(this, "homepagecommunityapi", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv: {
                this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HouseRecommendListEntity.HouseRecommendEntity recommendEntity = (HouseRecommendListEntity.HouseRecommendEntity) adapterView.getItemAtPosition(i);
        Log.i(TAG, "itemClick:   " + recommendEntity.toString());
        Intent intent = new Intent(this, RecommendDetailActivity.class);
        Bundle bundle = new Bundle();
        // The entity must be Serializable to be stored with putSerializable; the detail screen
        // reads it back under EXTRA_RECOMMEND_ENTITY.
        bundle.putSerializable(EXTRA_RECOMMEND_ENTITY, recommendEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onReload() {
        // Retries with whatever ptarget and pidt requestParams currently hold, so a reload after a
        // failed load-more repeats that page request.
        loadHouseList();
    }

    /**
     * Both filter views close before the pick is applied, whichever one raised the click.
     */
    private AdapterView.OnItemClickListener zoneItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            filterView.dismiss();
            popupFilterView.dismiss();


            String item = null;
            // getCityposition() is 1-based against communityGroups: 1 is the "不限" group at index
            // 0, and for example 3 picks communityGroups.get(2).
            if (filterView.getCityposition() == 1) {
                filterView.setZoneText("不限");
                requestParams.setCommunityid(communityIds.toArray(new String[communityIds.size()]));
            } else {
                List<CommunityResponseEntity.CommunityEntity> selectedList = communityGroups.get(filterView.getCityposition() - 1).getCommunityChildList();
                List<String> selectedCommunityId = new ArrayList<>();
                // Position 0 in the community list stands for the whole group: the zone text shows
                // the group name and every community id in it is sent.
                if (position == 0) {
                    filterView.setZoneText(communityGroups.get(filterView.getCityposition() - 1).getCityName());
                    for (CommunityResponseEntity.CommunityEntity c : selectedList)
                        selectedCommunityId.add(c.getCommunityid());


                    requestParams.setCommunityid(selectedCommunityId.toArray(new String[selectedCommunityId.size()]));
                } else {

                    // Any other position sends a single id, that of the community whose name is
                    // the clicked item.
                    item = (String) parent.getItemAtPosition(position);
                    filterView.setZoneText(item);

                    // the last matching community wins; null when none matches
                    String matchedId = null;
                    for (CommunityResponseEntity.CommunityEntity c : selectedList) {
                        if (parent.getItemAtPosition(position) == c.getCommunityname()) {
                            matchedId = c.getCommunityid();
                        }


                    }
                    selectedCommunityId.add(matchedId);

                    requestParams.setCommunityid(selectedCommunityId.toArray(new String[selectedCommunityId.size()]));

                }
            }


            // A zone change keeps price, type and sort, and restarts paging from no cursor.
            requestParams.setPtarget("first");
            requestParams.setPidt("-1");
            reloadHouseList();
        }
    };


    /**
     * Derives the price bounds from the option text itself rather than from its position.
     */
    private AdapterView.OnItemClickListener priceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            filterView.dismiss();
            popupFilterView.dismiss();
            String item = (String) parent.getItemAtPosition(position);
            filterView.setPriceText(item);
            // For an option like "1000~2000", the text before "~" becomes mincash "1000" and the
            // rest becomes maxcash "2000".
            if (item.contains("~")) {
                String min = item.substring(0, item.indexOf("~"));
                String max = item.substring(item.indexOf("~") + 1, item.length());
                requestParams.setMincash(min);
                requestParams.setMaxcash(max);
            } else if (item.contains("以上")) {
                String min = item.substring(0, item.indexOf("以上"));
                requestParams.setMincash(min);
                requestParams.setMaxcash("");
            } else {
                // Any other option clears both bounds to empty strings, whereas a search clears
                // them to null.
                requestParams.setMincash("");
                requestParams.setMaxcash("");
            }

            requestParams.setPtarget("first");
            requestParams.setPidt("-1");
            reloadHouseList();
        }
    };

    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            filterView.dismiss();
            popupFilterView.dismiss();

            String item = (String) parent.getItemAtPosition(position);
            filterView.setTypeText(item);
            // Position 0 clears the type filter; any other position is sent as its own index, so
            // position 2 sends mode "2" and the order of the type options resource sets the codes.
            if (position == 0)
                requestParams.setMode(null);
            else
                requestParams.setMode(String.valueOf(position));

            requestParams.setPtarget("first");
            requestParams.setPidt("-1");
            reloadHouseList();
        }
    };

    private AdapterView.OnItemClickListener sortItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            filterView.dismiss();
            popupFilterView.dismiss();

            // sortMode first holds the option's label so it can be shown, then positions 0 to 2
            // swap it for a sort code; any later position would leave the label itself as the sort
            // value.
            sortMode = (String) parent.getItemAtPosition(position);
            filterView.setSortText(sortMode);

            if (position == 0)
                sortMode = SORT_MODE_PUBLISHTIME;
            else if (position == 1)
                sortMode = SORT_MODE_MINPRICE;
            else if (position == 2)
                sortMode = SORT_MODE_MAXPRICE;


            requestParams.setPtarget("first");
            requestParams.setPidt("-1");
            // Sort changes restart paging; from here on sortMode is non-null, so load-more uses
            // row prices as cursors.
            requestParams.setSort(sortMode);

            reloadHouseList();
        }
    };
}
