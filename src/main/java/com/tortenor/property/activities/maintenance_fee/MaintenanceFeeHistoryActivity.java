/*
 * Shows a paged history of maintenance fee payments in a pull-to-refresh list that also loads more
 * rows when scrolled to the end. Whether the activity was started with a non-empty title extra
 * picks the data source. Without a title it uses MaintenanceFeeHistoryRequester, with record ids
 * as cursors. With a title it uses AccountApi, with order times as cursors. Both request methods
 * share historyLists, the adapter and the load-more container, and the "first", "refresh" or
 * "load" target string decides how each response is merged into the list.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortenor.property.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.MaintenanceFeeHistoryAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.datamodel.MaintenanceFeeHistoryRequester;
import com.tortenor.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.MaintenanceFeeHistoryRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class MaintenanceFeeHistoryActivity extends XTActionBarActivity implements Reloadable {

    private static final String TAG = MaintenanceFeeHistoryActivity.class.getSimpleName();
    /**
     * Intent extra key; a non-empty value switches both the action bar title and the data source
     * used by every request.
     */
    private static final String EXTRA_TITLE = "extra.title";

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Backing list for the adapter. The adapter keeps the list object it was built with, and
     * "load" and "refresh" change this list in place so the adapter sees their rows, while "first"
     * replaces the field with the response list.
     */
    private ArrayList<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> historyLists = new ArrayList<>();

    private MaintenanceFeeHistoryAdapter mHistoryAdapter;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private UserInfoEntity userInfoEntity;
    private String uid;
    private String title;
    private ListView mHistoryList;
    private MaintenanceFeeHistoryRequester mDataModel = new MaintenanceFeeHistoryRequester();
    private AccountApi mBillModel = new AccountApi();
    private LoadMoreListViewContainer loadMoreListViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout and action bar are set up, because initActionBar and the choice
        // of first request both depend on it.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        setXTContentView(R.layout.activity_maintenance_fee_history);
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        uid = userInfoEntity.getUid();
        initActionBar();
        // Views must exist before the first request, since the response callbacks use mHistoryList
        // and loadMoreListViewContainer.
        initView();
        // 首次数据请求
        if (TextUtils.isEmpty(title))
            requestRefreshData("-1", "first", "15");
        else
            myBillRefreshData("-1", "first", "15");
    }
    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "propertypayhistoryapi", null, null);
    }

    /**
     * Notice: 物业缴费历史
     */
    private void myBillRefreshData(final String pidt, final String mPtarget, String pnum) {

        // pidt is the cursor, mPtarget the mode and pnum the page size. Only "first" shows the
        // full-screen loading view, because refresh and load have their own header and footer
        // indicators.
        if (mPtarget.equals("first")) {
            // 首次数据加载等待动画
            onShowLoadingView();
        }

        MaintenanceFeeHistoryRequestEntity entity = new MaintenanceFeeHistoryRequestEntity();
        entity.setPidt(pidt);
        entity.setPtarget(mPtarget);
        entity.setPnum(pnum);
        // The request is built by AccountApi and run through performRequest. Both callbacks branch
        // on the captured mPtarget, so a slow response is still handled in the mode it was sent
        // with.
        performRequest(mBillModel.getMaintenanceFeeHistory(this, entity, new GSonRequest.Callback<MaintenanceFeeHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed first load replaces the screen with an error view whose retry repeats
                // the initial request. Other failures only show a message, and "load" also
                // releases the footer with the same arguments a non-empty page uses.
                if (mPtarget.equals("first")) {
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {

                            myBillRefreshData("-1", "first", "15");
                        }
                    });
                } else {
                    showErrorMsg(error);
                    if (mPtarget.equals("load")) {
                        loadMoreListViewContainer.loadComplete(false, true);
                    }
                }

            }

            @Override
            public void onResponse(MaintenanceFeeHistoryResponseEntity response) {

                // The loading view is hidden before the list is checked, so the content or the
                // empty view can take its place.
                if (mPtarget.equals("first")) {
                    // 首次数据加载等待动画
                    onLoadingComplete();
                }
                // getList() must not return null here. An empty page shows the empty view for
                // "first", calls loadComplete(false, false) for "load", and changes nothing for
                // "refresh".
                if (response.getList().size() != 0) {
                    if (mPtarget.equals("first")) {
                        // The cast needs the response list to be an ArrayList, or a
                        // ClassCastException is thrown.
                        historyLists = (ArrayList<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse>) response.getList();

                    } else if (mPtarget.equals("load")) {
                        // Appends after the current last item, whose order time was sent as the
                        // cursor.
                        historyLists.addAll(response.getList());
                        loadMoreListViewContainer.loadComplete(false, true);
                    } else if (mPtarget.equals("refresh")) {
                        // Prepends the new page. For example, a list of [C, D] and a response of
                        // [A, B] give [A, B, C, D]. The copy is needed because clear() would
                        // otherwise empty the only reference to the old rows.
                        ArrayList<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> cacheList = new ArrayList<>();
                        cacheList.addAll(historyLists);
                        historyLists.clear();
                        historyLists.addAll(response.getList());
                        historyLists.addAll(cacheList);
                    }


                    // The adapter is created on the first non-empty response in any mode, and
                    // later responses only notify it.
                    if (mHistoryAdapter != null) {
                        mHistoryAdapter.notifyDataSetChanged();
                    } else {
                        mHistoryAdapter = new MaintenanceFeeHistoryAdapter(MaintenanceFeeHistoryActivity.this, historyLists);
                        mHistoryList.setAdapter(mHistoryAdapter);
                    }

                    mHistoryList.setDividerHeight(0);
                } else {
                    if (mPtarget.equals("first")) {
                        onShowEmptyView(MaintenanceFeeHistoryActivity.this);
                    } else if (mPtarget.equals("load")) {
                        loadMoreListViewContainer.loadComplete(false, false);
                    }
                }
            }

        }));
    }

    /**
     * Notice: 物业缴费历史
     */
    private void requestRefreshData(final String pidt, final String mPtarget, String pnum) {

        if (mPtarget.equals("first")) {
            // 首次数据加载等待动画
            onShowLoadingView();
        }

        MaintenanceFeeHistoryRequestEntity entity = new MaintenanceFeeHistoryRequestEntity();
        entity.setPidt(pidt);
        entity.setPtarget(mPtarget);
        entity.setPnum(pnum);
        // Same flow as myBillRefreshData, but the request comes from
        // MaintenanceFeeHistoryRequester, and the callers pass record ids (getRid) as cursors
        // instead of order times.
        performRequest(mDataModel.fetchHistory(this, entity, new GSonRequest.Callback<MaintenanceFeeHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mPtarget.equals("first")) {
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {

                            requestRefreshData("-1", "first", "15");
                        }
                    });
                } else {
                    showErrorMsg(error);
                    if (mPtarget.equals("load")) {
                        loadMoreListViewContainer.loadComplete(false, true);
                    }
                }

            }

            @Override
            public void onResponse(MaintenanceFeeHistoryResponseEntity response) {

                if (mPtarget.equals("first")) {
                    // 首次数据加载等待动画
                    onLoadingComplete();
                }
                if (response.getList().size() != 0) {
                    if (mPtarget.equals("first")) {
                        historyLists = (ArrayList<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse>) response.getList();

                    } else if (mPtarget.equals("load")) {
                        historyLists.addAll(response.getList());
                        loadMoreListViewContainer.loadComplete(false, true);
                    } else if (mPtarget.equals("refresh")) {
                        ArrayList<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> cacheList = new ArrayList<>();
                        cacheList.addAll(historyLists);
                        historyLists.clear();
                        historyLists.addAll(response.getList());
                        historyLists.addAll(cacheList);
                    }


                    if (mHistoryAdapter != null) {
                        mHistoryAdapter.notifyDataSetChanged();
                    } else {
                        mHistoryAdapter = new MaintenanceFeeHistoryAdapter(MaintenanceFeeHistoryActivity.this, historyLists);
                        mHistoryList.setAdapter(mHistoryAdapter);
                    }

                    mHistoryList.setDividerHeight(0);
                } else {
                    if (mPtarget.equals("first")) {
                        onShowEmptyView(MaintenanceFeeHistoryActivity.this);
                    } else if (mPtarget.equals("load")) {
                        loadMoreListViewContainer.loadComplete(false, false);
                    }
                }
            }

        }));
    }

    @Override
    protected void onResume() {

        // The analytics event is recorded before super.onResume() runs.
        MobclickAgent.onEvent(this, "mybill");
    	super.onResume();
    }
    private void initView() {
        mHistoryList = (ListView) findViewById(R.id.history_listView);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        initRefreshView();

    }

    private void initRefreshView() {

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        // Also shows the footer's loading state while the first page loads.
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull only starts a refresh when the list itself can no longer scroll up, that
                // is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHistoryList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // After 100 ms the header is closed first and the request is sent afterwards, so
                // the header does not wait for the network.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refreshComplete() runs before any data arrives, so a failed refresh only
                        // shows a message and no header state is left open.
                        mPtrFrameLayout.refreshComplete();

                        if (TextUtils.isEmpty(title)) {
                            // The first row's rid is the refresh cursor. An empty list sends "-1"
                            // instead, and the results are then prepended onto the empty list.
                            if (historyLists.size() != 0)
                                requestRefreshData(historyLists.get(0).getRid(), "refresh", "15");
                            else
                                requestRefreshData("-1", "refresh", "15");
                        } else {
                            // Same choice as above, but for the AccountApi source the cursor is
                            // the first row's order time.
                            if (historyLists.size() != 0)
                                myBillRefreshData(historyLists.get(0).getOrdertime(), "refresh", "15");
                            else
                                myBillRefreshData("-1", "refresh", "15");
                        }

                    }
                }, 100);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // The request is sent 500 ms after the footer asks for more.
                loadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A page is requested only when a last row exists to supply the cursor:
                        // its rid without a title, or its order time with one.
                        if (TextUtils.isEmpty(title)) {
                            if (historyLists.size() != 0)
                                requestRefreshData(historyLists.get(historyLists.size() - 1).getRid(), "load", "15");
                        } else {
                            if (historyLists.size() != 0)
                                myBillRefreshData(historyLists.get(historyLists.size() - 1).getOrdertime(), "load", "15");
                            
                        }


                    }
                }, 500);
            }
        });

    }

    private void initActionBar() {

        // Uses the passed title when there is one, and the string resource otherwise.
        if (TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee_history);
        } else {
            getXTActionBar().setTitleText(title);
        }
    }

    @Override
    public void onReload() {

        // Called through Reloadable. It repeats the initial request with the same data source
        // choice as onCreate, including the full-screen loading view.
        if (TextUtils.isEmpty(title))
            requestRefreshData("-1", "first", "15");
        else
            myBillRefreshData("-1", "first", "15");
    }
}
