/*
 * Shows a paged product list with pull-to-refresh and load-more, and opens a detail screen when an
 * item is tapped. All loading goes through obtainData, which sends refreshRequest as it stands.
 * Callers first set its pidt and ptarget to choose the page: "first" with pidt -1 for the initial
 * load, "refresh" with the top item's rid, or "load" with the bottom item's rid. The response
 * handler uses the target captured at request time to choose between the loading, empty and error
 * views and to decide whether to clear the adapter before appending.
 */
package com.tortenor.property.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.ShopListAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.IntegralShopTypeEntity;
import com.tortenor.property.entities.ShopListEntity;
import com.tortenor.property.entities.request.RefreshRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.shop.ShopRequestFactory;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ShopActivity extends XTActionBarActivity implements View.OnClickListener, DrillTarget {
    public static final String TAG = "IntegralShopActivity";
    private ShopRequestFactory requestHelper = new ShopRequestFactory();
    private ShopListAdapter shopAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Shared, mutable page cursor; every path that loads data rewrites it before calling
     * obtainData.
     */
    private RefreshRequestEntity refreshRequest = new RefreshRequestEntity();
    private IntegralShopTypeEntity typeEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_group_shop_list);
        initialize();
    }

    private void initialize() {
        refreshRequest.setPidt("-1");
        refreshRequest.setPtarget("first");
        // Page size is 15, the same threshold used below to decide whether more pages exist.
        refreshRequest.setPnum("15");
        getXTActionBar().setTitleText("团购商城");
        ImageView menu = new ImageView(this);
        menu.setImageResource(R.drawable.ic_sift);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopActivity.this, ShopHistoryListActivity.class));
            }
        });
        getXTActionBar().addActionView(menu);
        findViewById(R.id.see_history_text).setOnClickListener(this);
        shopAdapter = new ShopListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(shopAdapter);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            ShopListEntity.ListEntity temp = shopAdapter.getItem(i);
            startActivity(ShopDetailActivity.makeIntent(ShopActivity.this,
                    temp.getName(), temp.getRid(), "", false));
        });

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        mLoadMoreListViewContainer.useDefaultFooter();

        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // configure pull to refresh
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Refresh starts only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 100 ms delay the request is sent with the top item's rid, or from
                // scratch when the list is empty; refreshComplete follows right after sending,
                // without waiting for the response.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shopAdapter.getCount() != 0) {
                            refreshRequest.setPidt(shopAdapter.getItem(0).getRid());
                            refreshRequest.setPtarget("refresh");
                        } else {
                            refreshRequest.setPidt("-1");
                            refreshRequest.setPtarget("first");
                        }
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list there is no last rid to page from, so nothing is
                        // requested.
                        if (shopAdapter.getCount() != 0) {
                            refreshRequest.setPidt(shopAdapter.getItem(shopAdapter.getCount() - 1).getRid());
                            refreshRequest.setPtarget("load");
                            obtainData();
                        }
                    }
                }, 500);
            }
        });

        obtainData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void obtainData() {
        final String target = refreshRequest.getPtarget();
        // Only first-page loads show the full-screen loading view; refresh and load rely on the
        // pull header and the footer.
        if ("first".equals(target)) {
            onShowLoadingView();
        }
        performRequest(requestHelper.getShopList(this, refreshRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleEntity((ShopListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // A failed first load replaces the screen with an error view whose reload retries;
                // a failed refresh or load instead calls loadComplete with its second argument
                // true, the same value the success path passes when a full page arrived.
                if ("first".equals(target)) {
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainData();
                        }
                    });
                } else {
                    mLoadMoreListViewContainer.loadComplete(false, true);
                }
            }

            public void handleEntity(ShopListEntity response) {
                // The target is read when the request is made, so a later change to
                // refreshRequest does not decide how this response is handled.
                if ("first".equals(target)) {
                    onLoadingComplete();
                }

                List<ShopListEntity.ListEntity> result = response.getList();
                // An empty page on first load shows the empty view with a reload action; on
                // refresh or load it calls loadComplete with both arguments false.
                if (result == null || result.size() == 0) {
                    if ("first".equals(target)) {
                        onShowEmptyView(new Reloadable() {
                            @Override
                            public void onReload() {
                                obtainData();
                            }
                        });
                    } else {
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    }
                } else {
                    // First and refresh responses replace the current items, while load responses
                    // are appended after them.
                    if ("refresh".equals(target) || "first".equals(target)) {
                        shopAdapter.clear();
                    }
                    // The second argument is true only for a full page; for example, 15 items give
                    // true and 9 give false.
                    mLoadMoreListViewContainer.loadComplete(false, result.size() >= Integer.parseInt("15"));
                    shopAdapter.addItemList(result);
                }

            }

        }));
    }

    @Override
    public Intent makeDrillIntent(String target) {
        // Returns an empty intent with no component or extras set.
        return new Intent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 123 with RESULT_OK resets the cursor, empties the list and reloads from the
        // first page.
        if (resultCode == RESULT_OK && requestCode == 123) {
            refreshRequest.setPidt("-1");
            refreshRequest.setPtarget("first");
            shopAdapter.clear();
            obtainData();
        }
    }
}
