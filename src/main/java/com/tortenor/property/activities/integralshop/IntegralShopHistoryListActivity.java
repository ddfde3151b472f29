/*
 * Shows a paged list of IntegralShopEntity orders from the integral shop API. It drives every
 * request through one shared BaseListRequestEntity, where each trigger sets the pidt cursor and
 * the ptarget mode ("first", "refresh" or "load") and then calls obtainData. A first load starts
 * from "-1". Pull-to-refresh sends the first shown order id, and load-more sends the last one.
 * obtainData captures the mode when it sends, and its callback uses that mode to choose the
 * full-screen loading, empty or error view and the footer state. The mode also decides whether
 * results replace, precede or follow the adapter's items. When the detail screen returns OK, the
 * list reloads from the first page.
 */
package com.tortenor.property.activities.integralshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.IntegralShopHistoryAdapter;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.IntegralShopListEntity;
import com.tortenor.property.entities.request.BaseListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class IntegralShopHistoryListActivity extends XTActionBarActivity {
    public static final String TAG = "IntegralShopHistoryListActivity";
    private PtrClassicFrameLayout mPtrFrameLayout;
    private IntegralShopHistoryAdapter adapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private IntegralShopApi requestFactory = new IntegralShopApi();
    /**
     * Shared, mutable request parameters: each trigger overwrites pidt and ptarget here, and
     * obtainData sends whatever they hold at that moment, while pnum stays "15".
     */
    private BaseListRequestEntity requestEntity = new BaseListRequestEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_shop_history_list);
        initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a module click each time the activity starts, so returning to it reports again,
        // not only on creation.
        ClickReporter.reportModuleClick(this, "integralshophistorylistapi", null, null);
    }

    private void initialize() {
        // Starting state for the first page: cursor "-1" in "first" mode. The page size "15" is
        // also the full-page threshold that handleResponse uses to decide whether more pages may
        // exist.
        requestEntity.setPidt("-1");
        requestEntity.setPtarget("first");
        requestEntity.setPnum("15");
        getXTActionBar().setTitleText("兑换历史");
        adapter = new IntegralShopHistoryAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IntegralShopEntity entity = adapter.getItem(i);
                // Only an isoff of exactly "N" opens the detail screen; any other value, including
                // null, shows the dialog instead. The fifth argument is true only when iscomment
                // is not "Y" and status is "02".
                if ("N".equals(entity.getIsoff())) {
                    Intent intent = IntegralShopDetailActivity.makeIntent(IntegralShopHistoryListActivity.this, entity.getTitle(), entity.getPid(), entity.getOrderid(), !"Y".equals(entity.getIscomment()) && "02".equals(entity.getStatus()), 2, 1);
                    // Started for a result with request code 1001 so that onActivityResult can
                    // reload the list when the detail screen returns RESULT_OK.
                    startActivityForResult(intent, 1001);
                } else {
                    new SweetAlertDialog(IntegralShopHistoryListActivity.this)
                            .setTitleText("商品已下架")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        });

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);


        // pull refresh
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list can no longer scroll up, judged on the
                // ListView itself rather than on the content view argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 100 ms, a non-empty list asks for entries relative to its first order id
                // in "refresh" mode, and an empty list falls back to a fresh first load.
                // refreshComplete runs right after the request is queued, not when the response
                // arrives.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getCount() != 0) {
                            requestEntity.setPidt(adapter.getItem(0).getOrderid());
                            requestEntity.setPtarget("refresh");
                        } else {
                            requestEntity.setPidt("-1");
                            requestEntity.setPtarget("first");
                        }
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });


        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After 500 ms, load-more sends the last shown order id as cursor. With an empty
                // adapter no request is sent.
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getCount() != 0) {
                            requestEntity.setPidt(adapter.getItem(adapter.getCount() - 1).getOrderid());
                            requestEntity.setPtarget("load");
                            obtainData();
                        }
                    }
                }, 500);
            }
        });
        // First request, using the "first" state set at the top of this method.
        obtainData();

    }

    @Override
    public String setTag() {
        return TAG;
    }


    private void obtainData() {
        // The target is read from the shared requestEntity once, when the request is sent, and the
        // response is handled under that target.
        final String target = requestEntity.getPtarget();
        if ("first".equals(target)) {
            onShowLoadingView();
        }
        performRequest(requestFactory.requestBaseList(this,requestEntity, new GSonRequest.Callback<IntegralShopListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // The full-screen error view is shown only for a first load; failed refreshes only
                // show the message, and failed load-mores also complete the footer.
                if ("load".equals(target)) {
                    mLoadMoreListViewContainer.loadComplete(false, true);
                }
                if ("first".equals(target)) {
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {
                            // Retry calls obtainData again with whatever requestEntity holds at
                            // the time the user taps it.
                            obtainData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(IntegralShopListEntity result) {
                handleResponse(result);
            }


            public void handleResponse(IntegralShopListEntity list) {
                if ("first".equals(target)) {
                    // Only a first load showed the full-screen loading view, so only a first load
                    // dismisses it here.
                    onLoadingComplete();
                }
                List<IntegralShopEntity> result = list.getList();
                // For a refresh, a null or empty page leaves the adapter and the footer untouched.
                if (result == null || result.size() == 0) {
                    if ("first".equals(target)) {
                        onShowEmptyView(new Reloadable() {
                            @Override
                            public void onReload() {
                                obtainData();
                            }
                        });
                    } else if ("load".equals(target)) {
                        // For a load, an empty page tells the footer there is no more data.
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    }
                } else {

                    // Refresh puts the newer items before the loaded ones; first load replaces the
                    // list; load appends to it. A loaded order the refresh answers again (a server
                    // that answers a refresh from the top) is kept once, as the answer has it.
                    if ("refresh".equals(target)) {
                        // Example: if A, B, C are shown and the refresh answers X, A, then
                        // answered is [X, A], older is [B, C], and the final list is X, A, B, C.
                        List<String> answered = new ArrayList<String>();
                        for (IntegralShopEntity entity : result) {
                            answered.add(entity.getOrderid());
                        }
                        List<IntegralShopEntity> older = new ArrayList<IntegralShopEntity>();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            IntegralShopEntity entity = adapter.getItem(i);
                            if (!answered.contains(entity.getOrderid())) {
                                older.add(entity);
                            }
                        }
                        // Clearing first rebuilds the list in merged order: the answered items
                        // come first, followed by the remaining older items in their original
                        // relative order.
                        adapter.clear();
                        adapter.addItemList(result);
                        adapter.addItemList(older);
                    } else {
                        if ("first".equals(target)) {
                            adapter.clear();
                        }
                        // A full page (15 or more items) tells the footer that more data may
                        // exist: 15 items keep load-more enabled, while 7 end it. The refresh
                        // branch never updates the footer.
                        mLoadMoreListViewContainer.loadComplete(false, result.size() >= Integer.parseInt("15"));
                        adapter.addItemList(result);
                    }

                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from scratch only when the detail screen opened with code 1001 reports
        // RESULT_OK; any other result keeps the current list and cursor.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                requestEntity.setPidt("-1");
                requestEntity.setPtarget("first");
                obtainData();
            }
        }
    }
}
