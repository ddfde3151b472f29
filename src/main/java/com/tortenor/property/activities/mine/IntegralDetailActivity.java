/*
 * Shows a paged list of entries, each with a title, a date and a signed amount, fetched from the
 * account API. The list loads a first page on open, newer entries when pulled down and older ones
 * when scrolled to the end. onCreate lays out the views, wires the pull-to-refresh and load-more
 * handlers, then requests the first page. Every request goes through loadData, whose target string
 * ("first", "refresh" or "load") decides how the reply is merged into the shared items list and
 * which indicator is told the request is over. The adapter is created on the first non-empty reply
 * and afterwards only notified.
 */
package com.tortenor.property.activities.mine;

import android.content.Context;
import android.os.Bundle;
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
import com.tortenor.property.entities.IntegralDetailsEntity;
import com.tortenor.property.entities.IntegralDetailsEntity.IntegralsEntity;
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

/**
 * Paging is keyed by the rid of entries already shown, not by page numbers: the first entry's rid
 * anchors a refresh and the last entry's rid anchors a load-more.
 */
public class IntegralDetailActivity extends XTActionBarActivity implements Reloadable {
    private static final String TAG = IntegralDetailActivity.class.getSimpleName();
    /**
     * Entries in display order and the list the adapter is built over; a first-page reply replaces
     * it, while refresh and load-more add to it in place.
     */
    private List<IntegralsEntity> items = new ArrayList<>();
    /**
     * Created on the first loadData call and reused for every later request.
     */
    private AccountApi requester;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mListView;
    private IntegralAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_deatils);
        initView();
        initRefreshView();
        // The initial request uses rid "-1" and a page size of 15, the same values that onReload
        // and an empty pull-to-refresh use.
        loadData("-1", "15", "first");
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.integral_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.integral_load);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header showing for at least 1000 ms even when the reply arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list can't scroll further up, so the header
                // appears only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override

            public void onRefreshBegin(PtrFrameLayout frame) {
                // With entries present, fetch what is newer than the top entry. With none there is
                // no anchor rid, so a first-page load is made and the header is closed right away,
                // leaving the loading view to show progress.
                if (items.size() != 0) {

                    loadData(items.get(0).getRid(), "15", "refresh");
                } else {
                    loadData("-1", "15", "first");
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (items.size() != 0) {
                    // Requests entries after the last one shown; with an empty list nothing is
                    // requested and the footer is left as it is.
                    loadData(items.get(items.size() - 1).getRid(), "15", "load");
                }
            }
        });
    }

    /**
     * rid is the anchor entry, pageSize the count asked for and target the mode. target is final
     * because the listeners read it when the reply arrives. It must be one of the three strings
     * the switches handle; any other value is still sent but its reply changes nothing.
     */
    private void loadData(String rid, String pageSize, final String target) {
        if (requester == null) {
            requester = new AccountApi();
        }
        RefreshRequestEntity args = new RefreshRequestEntity();
        args.setPidt(rid);
        args.setPnum(pageSize);
        args.setPtarget(target);
        // Only a first-page load covers the screen with the loading view; refresh and load-more
        // rely on their own header and footer.
        if (target.equals("first")) {
            onShowLoadingView();
        }
        RequestParamsWrapper<RefreshRequestEntity> wrapper = new RequestParamsWrapper<RefreshRequestEntity>(this,
                args);
        performRequest(requester.getIntegralDetails(wrapper, new Response.Listener<IntegralDetailsEntity>() {
            @Override
            public void onResponse(IntegralDetailsEntity response) {
                handleResponse(response);
            }

            public void handleResponse(IntegralDetailsEntity response) {
                // A null reply, a null list and an empty list are all treated as no data.
                if ((response == null || (response != null && (response.getIntegrals() == null || response
                        .getIntegrals().size() <= 0)))) {
                    switch (target) {
                        case "first":
                            // An empty first page shows the empty view instead of the list.
                            onShowEmptyView(IntegralDetailActivity.this);
                            break;
                        case "refresh":
                            mPtrFrameLayout.refreshComplete();
                            break;
                        case "load":
                            // An empty load-more page ends loading with false as the second flag,
                            // unlike the true passed after a non-empty page.
                            loadMoreListViewContainer.loadMoreFinish(
                                    false, false);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (target) {
                        case "first":
                            // The first page replaces the list outright instead of adding to it.
                            items = response.getIntegrals();
                            onLoadingComplete();
                            break;
                        case "refresh":
                            // Newer entries go to the front: with 15 shown and 3 returned, the new
                            // ones take positions 0 to 2 and the old ones move to 3 to 17.
                            items.addAll(0, response.getIntegrals());
                            mPtrFrameLayout.refreshComplete();
                            break;
                        case "load":
                            // Older entries are appended, so the next load-more anchors on the
                            // last of these.
                            items.addAll(response.getIntegrals());
                            loadMoreListViewContainer.loadMoreFinish(false,
                                    true);
                            break;
                        default:
                            break;
                    }
                    // Reached only after a non-empty reply; the adapter is made once over items
                    // and is afterwards just notified of changes.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new IntegralAdapter(items, IntegralDetailActivity.this);
                        mListView.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure ends whichever indicator the request started: the error view for a
                // first load, the header for a refresh, and the footer's error state for a
                // load-more.
                switch (target) {
                    case "first":
                        onShowErrorView(error, IntegralDetailActivity.this);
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

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this, "myintegraldetail");
        super.onResume();
    }

    /**
     * 积分历史详细 点击数
     */
    @Override
    protected void onStart() {
        super.onStart();
        // This report carries no id or drill type.
        ClickReporter.reportModuleClick(this, "mineintegrallistapi", null, null);
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_integral_detils);
        mListView = (ListView) findViewById(R.id.integral_list);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        loadData("-1", "15", "first");
    }

    private class IntegralAdapter extends BaseListAdapter<IntegralsEntity> {

        public IntegralAdapter(List<IntegralsEntity> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when no recycled one is passed in.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_integral_deatils, parent, false);
            }
            TextView titleText = (TextView) findHolderView(convertView, R.id.title_text);
            TextView timeText = (TextView) findHolderView(convertView, R.id.time_text);
            TextView countText = (TextView) findHolderView(convertView, R.id.count_text);
            IntegralsEntity entity = (getItem(position) != null) ? getItem(position) : null;
            if (entity != null) {
                // "plus" entries show the amount with a leading + in green and "minus" entries
                // with a leading - in orange; title and date are set for every non-null entry.
                if (entity.getType().equals("plus")) {

                    countText.setText("+" + entity.getIntegralvalue());
                    countText.setTextColor(getResources().getColor(R.color.green));
                } else if (entity.getType().equals("minus")) {
                    countText.setText("-" + entity.getIntegralvalue());
                    countText.setTextColor(getResources().getColor(R.color.orange));

                }
                titleText.setText(entity.getIntegralname());
                timeText.setText(entity.getIntegraldate());
            }

            return convertView;
        }
    }
}
