/*
 * Shows the current user's shop purchase history as a paged list with pull-to-refresh and
 * load-more. Every fetch goes through requestRefreshData, whose target string ("first", "refresh"
 * or "load") decides whether historyLists is replaced, prepended to or appended to, and which
 * loading, error or empty views appear. The cursor sent with a request is the rid of the list's
 * first item for a refresh, of its last item for a load, and "-1" when starting over. The adapter
 * is created on the first non-empty response and is then reused through notifyDataSetChanged.
 */
package com.tortenor.property.activities.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.ShopHistoryAdapter;
import com.tortenor.property.shop.ShopRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.ShopHistoryEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.BaseListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 描述：交易历史
 */
public class ShopHistoryListActivity extends XTActionBarActivity implements
        Reloadable {

    private static final String TAG = ShopHistoryListActivity.class
            .getSimpleName();

    private String uid;
    private String title;
    private UserInfoEntity userInfoEntity;

    private ListView mHistoryList;
    private ShopHistoryAdapter adapter;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Backing list for the adapter; its first and last entries supply the rid cursors for refresh
     * and load-more requests.
     */
    private ArrayList<ShopHistoryEntity.ListEntity> historyLists = new ArrayList<>();
    private ShopRequestFactory historyApi = new ShopRequestFactory();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_maintenance_fee_history);
        // A current user must already be set when this screen opens, since getUid is called on the
        // result directly.
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        uid = userInfoEntity.getUid();

        initActionBar();
        initView();
        // Initial page: cursor "-1", target "first" and page size "15", the same arguments that
        // onReload and the error view's retry use.
        requestRefreshData("-1", "first", "15");

    }


    /**
     * pidt is the rid cursor, mPtarget the mode and pnum the page size, all sent as strings in a
     * BaseListRequestEntity. Only "first" shows the full-screen loading view; refresh and load
     * rely on the pull header and the load-more footer instead.
     */
    private void requestRefreshData(String pidt, final String mPtarget, String pnum) {
        if (mPtarget.equals("first"))
            onShowLoadingView();

        BaseListRequestEntity entity = new BaseListRequestEntity();
        entity.setPidt(pidt);
        entity.setPtarget(mPtarget);
        entity.setPnum(pnum);

        performRequest(historyApi.getShopHistory(this, entity, new GSonRequest.Callback<ShopHistoryEntity>() {

            @Override
            public void onResponse(ShopHistoryEntity response) {

                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On "first" the screen switches to an error view whose retry restarts from "-1".
                // Other modes only show a message, and "load" also closes the footer with
                // loadComplete(false, true), which reports that more data remains.
                if (mPtarget.equals("first"))
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {
                            requestRefreshData("-1", "first", "15");
                        }
                    });
                else {
                    showErrorMsg(error);
                    if (mPtarget.equals("load"))
                        loadMoreListViewContainer.loadComplete(false, true);
                }

            }

            public void handleResponse(ShopHistoryEntity response) {
                if (mPtarget.equals("first"))
                    onLoadingComplete();

                // An empty response leaves the list untouched: "first" shows the empty view,
                // "load" tells the footer there is nothing more, and "refresh" does nothing.
                if (response.getList().size() != 0) {
                    if (mPtarget.equals("first")) {
                        historyLists = (ArrayList<ShopHistoryEntity.ListEntity>) response.getList();
                    } else if (mPtarget.equals("load")) {
                        historyLists.addAll(response.getList());
                        loadMoreListViewContainer.loadComplete(false, true);
                    } else if (mPtarget.equals("refresh")) {
                        // Refresh results go in front of the existing items. The old contents are
                        // copied to tem, the list is cleared, and the new items are added followed
                        // by the copy; old [c, d] with response [a, b] gives [a, b, c, d].
                        ArrayList<ShopHistoryEntity.ListEntity> tem = new ArrayList<>();
                        tem.addAll(historyLists);
                        historyLists.clear();
                        historyLists.addAll(response.getList());
                        historyLists.addAll(tem);
                    }

                    // The adapter is built only on the first non-empty response, because an empty
                    // first page shows the empty view instead.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new ShopHistoryAdapter(ShopHistoryListActivity.this, historyLists);
                        mHistoryList.setAdapter(adapter);
                    }

                    // 去掉listView的divider
                    mHistoryList.setDividerHeight(0);
                } else {
                    if (mPtarget.equals("first")) {
                        onShowEmptyView(ShopHistoryListActivity.this);
                    } else if (mPtarget.equals("load")) {
                        loadMoreListViewContainer.loadComplete(false, false);
                    }
                }

            }
        }));
    }

    @Override
    protected void onResume() {
        // Sends the "mybill" event to Umeng analytics each time the screen resumes, before the
        // superclass runs.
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

        // some configs
        loadMoreListViewContainer.applyDefaultSettings();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms, even when the refresh finishes
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);

        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pull-to-refresh may start only when mHistoryList itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mHistoryList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms the header is closed with refreshComplete before the request is
                // sent, so the header never waits for the network; results arrive later through
                // handleResponse. The cursor is the newest item's rid, or "-1" when the list is
                // empty.
                mPtrFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                        if (historyLists.size() != 0) {
                            requestRefreshData(historyLists.get(0).getRid(), "refresh", "15");
                        } else
                            requestRefreshData("-1", "refresh", "15");
                    }
                }, 100);


            }

        });
        //  load more container
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After 500 ms, requests the page that follows the last item's rid. When the list
                // is empty no request is made and the footer is left as it is.
                loadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (historyLists.size() != 0) {
                            String prid = historyLists.get(historyLists.size() - 1).getRid();
                            requestRefreshData(prid, "load", "15");
                        }
                    }
                }, 500);
            }
        });
    }

    private void initActionBar() {
        // Sets the action bar title to the group-buy history heading.
        getXTActionBar().setTitleText("团购历史");
    }

    @Override
    public void onReload() {
        // Retry hook from Reloadable: reloads from the first page exactly as onCreate does.
        requestRefreshData("-1", "first", "15");
    }
}
