/*
 * Shows a paged list of entries, each with a title, a date and a message, fetched from the account
 * API with the same rid-anchored paging as IntegralDetailActivity. The list loads a first page on
 * open, newer entries on pull-down and older ones when the list end is reached. onCreate reads the
 * rid and drill type from the launching intent, builds the views and requests the first page.
 * loadData's target string decides how each reply is merged into items and which indicator is
 * finished. As a DrillTarget it builds intents that carry a rid under EXTRA_RID, which onCreate
 * reads back and onStart reports along with the drill type.
 */
package com.tortenor.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.MyLuckyDrawEntity;
import com.tortenor.property.entities.MyLuckyDrawEntity.LotterysEntity;
import com.tortenor.property.entities.request.RefreshRequestEntity;
import com.tortenor.property.network3.RequestParamsWrapper;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.umeng.analytics.MobclickAgent;
import com.melnotia.xtlibs.BaseListAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LotteryListActivity extends XTActionBarActivity implements Reloadable, DrillTarget {
    /**
     * Intent key for the rid, written by makeDrillIntent and read in onCreate.
     */
    public static final String EXTRA_RID = "rid";
    private static final String TAG = LotteryListActivity.class.getSimpleName();
    private List<LotterysEntity> items = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mListView;
    private LotteryAdapter adapter;
    private String id;
    /**
     * Overwritten in onCreate with the intent's drill_type extra, which is null when the intent
     * has none.
     */
    private String drillType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate; they are used only later, by the log line and
        // by onStart's report.
        id = getIntent().getStringExtra(EXTRA_RID);
        drillType = getIntent().getStringExtra("drill_type");
        Log.i(TAG, "onCreate: id==" + id + "\ndrillType==" + drillType);
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_lottery_list);
        initActionBar();
        initView();
        loadData("-1", "15", "first");
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.integral_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.integral_load);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms even when the reply is faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override

            public void onRefreshBegin(PtrFrameLayout frame) {
                // The null check guards items, which a first-page reply replaces with whatever
                // list that reply holds.
                if (items != null && items.size() > 0) {

                    loadData(items.get(0).getRid(), "15", "refresh");
                } else {
                    // Without an anchor entry the header is closed first, and then a full
                    // first-page load is made, which brings up the loading view.
                    frame.refreshComplete();
                    loadData("-1", "15", "first");
                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (items != null && items.size() > 0) {
                    // Asks for entries after the last one shown; an empty list requests nothing.
                    loadData(items.get(items.size() - 1).getRid(), "15", "load");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the click with the rid and drill type taken from the intent; both may be null
        // when the activity was opened without them.
        ClickReporter.reportModuleClick(this, "lottery", id, drillType);
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this, "mylottery");
        super.onResume();
    }

    private void loadData(String rid, String pageSize, final String target) {
        // A new API object is made for each request instead of being kept in a field.
        AccountApi action = new AccountApi();
        RefreshRequestEntity args = new RefreshRequestEntity();
        args.setPidt(rid);
        args.setPnum(pageSize);
        args.setPtarget(target);
        // Only the first-page load shows the full-screen loading view.
        if (target.equals("first")) {
            onShowLoadingView();
        }
        performRequest(action.getMyLuckyDraw(new RequestParamsWrapper<>(this, args),
                new Response.Listener<MyLuckyDrawEntity>() {
                    @Override
                    public void onResponse(MyLuckyDrawEntity response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MyLuckyDrawEntity response) {
                        // Data counts only when the reply, its list and at least one element are
                        // all present; anything else takes the empty branch below.
                        if (response != null && response.getLotterys() != null && response.getLotterys().size() > 0) {
                            switch (target) {
                                case "first":
                                    // The first page replaces the list instead of adding to it.
                                    items = response.getLotterys();
                                    onLoadingComplete();
                                    break;
                                case "refresh":
                                    // Newer entries are inserted at the front: with 15 shown and 2
                                    // returned, the new ones sit at 0 and 1 and the old ones shift
                                    // to 2 through 16.
                                    items.addAll(0, response.getLotterys());
                                    mPtrFrameLayout.refreshComplete();
                                    break;
                                case "load":
                                    // Older entries are appended, so the next load-more anchors on
                                    // the last of them.
                                    items.addAll(response.getLotterys());
                                    loadMoreListViewContainer.loadMoreFinish(false,
                                            true);
                                    break;
                                default:
                                    break;
                            }
                            // The adapter is built once over items, on the first non-empty reply,
                            // and is only notified after that.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new LotteryAdapter(items, LotteryListActivity.this);
                                mListView.setAdapter(adapter);
                            }
                        } else {
                            switch (target) {
                                case "first":
                                    // An empty first page shows the empty view.
                                    onShowEmptyView(LotteryListActivity.this);
                                    break;
                                case "refresh":
                                    mPtrFrameLayout.refreshComplete();
                                    break;
                                case "load":
                                    // An empty load-more page ends loading with both flags false,
                                    // where a non-empty page passes true as the second.
                                    loadMoreListViewContainer.loadMoreFinish(
                                            false, false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure ends the indicator its mode started: the error view for a
                        // first load, the header for a refresh, and the footer's error state for a
                        // load-more.
                        switch (target) {
                            case "first":
                                onShowErrorView(error, LotteryListActivity.this);
                                break;
                            case "refresh":
                                mPtrFrameLayout.refreshComplete();
                                break;
                            case "load":
                                loadMoreListViewContainer.loadMoreError(
                                        0, "");
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_lottery_list);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.Lucky_list);
        // Called after mListView is found, because the pull-down check reads it.
        initRefreshView();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // Restarts from the first page with the same rid and page size as onCreate.
        loadData("-1", "15", "first");
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, rid);
        return intent;
    }

    private class LotteryAdapter extends BaseListAdapter<LotterysEntity> {
        public LotteryAdapter(List<LotterysEntity> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is passed in.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_lottery_list, parent, false);
            }
            TextView textTitle = (TextView) findHolderView(convertView, R.id.title_txt);
            TextView textData = (TextView) findHolderView(convertView, R.id.data_txt);
            TextView texDesc = (TextView) findHolderView(convertView, R.id.desc_txt);
            LotterysEntity item = (null != getItem(position)) ? getItem(position) : null;
            if (null != item) {
                // Title, date and message are copied straight from the entry.
                textTitle.setText(item.getLotteryname());
                textData.setText(item.getLotterydate());
                texDesc.setText(item.getLotterymsg());
            }
            return convertView;
        }
    }
}
