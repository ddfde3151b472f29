/*
 * Shows a paged list of events with pull-to-refresh and load-more, using item rids as cursors: the
 * first request sends "-1", a refresh sends the first item's rid and a load sends the last item's
 * rid. Each request gets its own callback, which records that request in lastRequest and forwards
 * to the activity's onResponse or onErrorResponse; these branch on the request's type to merge
 * results into items and close the matching indicator. Tapping a row opens ActDetailActivity for
 * that row's rid, and each non-empty response sets its first item's time as the activity result.
 */
package com.tortenor.property.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.ActListAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ActListEntity;
import com.tortenor.property.entities.request.ActListRequestEntity;
import com.tortenor.property.url.activity.ActivityRequestFactory;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表界面
 */
public class ActListActivity extends XTActionBarActivity implements Reloadable,
        DrillTarget, GSonRequest.Callback<ActListEntity.ActListListEntity> {
    private static final String TAG = ActListActivity.class.getSimpleName();
    /**
     * Sent as the page-size string with the first, refresh and load requests.
     */
    private static final int PAGE_SIZE = 20;

    public final static String EXTRA_PIC = "image";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTAR_CONTENT = "content";
    public static final String EXTAR_POSITION = "position";
    /**
     * Key for the event id passed to ActDetailActivity, which reads the same "rid" name.
     */
    public static final String EXTRA_RID = "rid";

    /**
     * Same object as this; the anonymous click listener uses it to build the detail intent.
     */
    private Context context = this;
    /**
     * The list the adapter shows; the first page replaces it, refreshes prepend to it and loads
     * append to it.
     */
    private List<ActListEntity> items = new ArrayList<ActListEntity>();
    private ActListEntity itemEntity = new ActListEntity();
    private ActListAdapter listAdapter;
    /**
     * Cursor for the first request and for reloads.
     */
    private String pidt = "-1";
    /**
     * The callbacks' switches test getPtarget() against these same literals, so a changed value
     * here would match no case.
     */
    private String LOAD_TYPE_FIRST = "first";
    private String LOAD_TYPE_REFRESH = "refresh";
    private String LOAD_TYPE_LOAD = "load";

    /**
     * Callbacks branch on the type of the request that produced the response; it is set just
     * before each callback runs.
     */
    private ActListRequestEntity lastRequest;

    private ListView listView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ActivityRequestFactory requestFactory = new ActivityRequestFactory();

    @Override
    public String setTag() {
        return "ActListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_act_list);

        initActionBar();
        initView();

        requestList(pidt, LOAD_TYPE_FIRST, String.valueOf(PAGE_SIZE));

    }

    public void initActionBar() {
        getXTActionBar().setTitleText("活动列表");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) this.findViewById(R.id.act_list_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) this.findViewById(R.id.load_more_list_view_container);
        listView = (ListView) this.findViewById(R.id.act_list);
        initRefreshView();
        initListener();
    }

    private void initRefreshView() {
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // The refresh header stays visible for at least 1000 ms, even when the answer arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can't scroll further up, that is,
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The first item's rid is the cursor for newer items; with an empty list no
                // request is sent and the indicator is closed at once.
                if (items.size() != 0) {
                    String rid = items.get(0).getRid();
                    requestList(rid, LOAD_TYPE_REFRESH, String.valueOf(PAGE_SIZE));
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // The last item's rid is the cursor for older items; with an empty list no request
                // is sent and the footer is closed.
                if (items.size() != 0) {
                    String rid = items.get(items.size() - 1).getRid();
                    requestList(rid, LOAD_TYPE_LOAD, String.valueOf(PAGE_SIZE));
                } else {
                    mLoadMoreListViewContainer.loadComplete(false, false);
                }
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });

    }

    private void initListener() {
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Only the first load shows the full loading view; refresh and load rely on their own
     * indicators. The request is final and captured per call, so each callback reports the type of
     * the request it answers.
     */
    private void requestList(String pid, String type, String pageSize) {
        if (type.equals(LOAD_TYPE_FIRST)) {
            onShowLoadingView();
        }

        final ActListRequestEntity request = new ActListRequestEntity(pid, type, pageSize);
        performRequest(requestFactory.requestActList(this, request,
                new GSonRequest.Callback<ActListEntity.ActListListEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lastRequest = request;
                        ActListActivity.this.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(ActListEntity.ActListListEntity response) {
                        lastRequest = request;
                        ActListActivity.this.onResponse(response);
                    }
                }));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each type closes its own indicator; only the first load, which has no rows to keep,
        // swaps in the error view with a retry.
        switch (lastRequest.getPtarget()) {
            case "first":
                onLoadingComplete();
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        requestList(pidt, LOAD_TYPE_FIRST, "15");
                    }
                });
                break;
            case "refresh":
                mPtrFrameLayout.refreshComplete();
                showErrorMsg(error);
                break;
            case "load":
                mLoadMoreListViewContainer.loadComplete(false, false);
                showErrorMsg(error);
                break;
        }
    }

    @Override
    public void onResponse(ActListEntity.ActListListEntity response) {

        String mp = lastRequest.getPtarget();
        // Results are merged only when the page has rows; an empty page just closes the indicator,
        // or for the first load shows the empty view.
        if (response.getList().size() > 0) {

            switch (mp) {
                case "first":
                    // The first page replaces the list object; refresh prepends and load appends to it.
                    items = response.getList();
                    onLoadingComplete();
                    break;
                case "refresh":
                    // Refresh results are newer, so they go at the start of the list. A shown row
                    // the refresh answers again (a server that answers a refresh from the top) is
                    // kept once, where the answer has it.
                    List<String> answered = new ArrayList<String>();
                    for (ActListEntity entity : response.getList()) {
                        answered.add(entity.getRid());
                    }
                    // Walks from the end so removals don't shift indices still to be visited. For
                    // example, rows [5,4,3] and a refresh answer [6,5] remove 5, leaving [4,3],
                    // and the prepend gives [6,5,4,3].
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (answered.contains(items.get(i).getRid())) {
                            items.remove(i);
                        }
                    }
                    items.addAll(0, response.getList());
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    // Older rows go after the current ones, in the order the server sent them.
                    items.addAll(response.getList());
                    mLoadMoreListViewContainer.loadComplete(false, true);
                    break;
            }

            // The adapter is created once and then notified, so it must keep referring to the same
            // list that refresh and load add to.
            if (listAdapter == null) {
                listAdapter = new ActListAdapter(this, items);
                listView.setAdapter(listAdapter);
            } else listAdapter.notifyDataSetChanged();

            // The result carries the time of this response's first row, which after a load is the
            // first row of the older page, not the top of the list.
            Intent intent = new Intent();
            intent.putExtra("time", response.getList().get(0).getTime());
            setResult(RESULT_OK, intent);

        } else {
            switch (mp) {
                case "first":
                    onLoadingComplete();
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            requestList(pidt, LOAD_TYPE_FIRST, "15");
                        }
                    });
                    break;
                case "refresh":
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    mLoadMoreListViewContainer.loadComplete(false, false);
                    break;
            }

        }
    }

    @Override
    public void onReload() {
        // Requests from the "-1" cursor as a refresh, so the results are prepended and no loading
        // view is shown.
        requestList(pidt, LOAD_TYPE_REFRESH, String.valueOf(PAGE_SIZE));
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        return intent;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // getItemAtPosition returns the adapter's row object, whose rid is passed on as EXTRA_RID.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ActListEntity item = (ActListEntity) parent
                    .getItemAtPosition(position);
            Intent intent = new Intent(context, ActDetailActivity.class);
            intent.putExtra(EXTRA_RID, item.getRid());
            startActivity(intent);
        }
    };

}
