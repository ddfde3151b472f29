/*
 * Shows a house's repair records as a paged list, 10 per page, and fetches each page through a
 * request built by RepairRequestFactory. Pull-to-refresh, load-more and a result from the detail
 * screen all work the same way: they set pageNum, copy it into the shared requestEntity, set
 * loadType and then call obtainData. The response and error callbacks read loadType when they run.
 * It decides whether to show the full-screen loading, empty or error views, whether to clear the
 * adapter, and whether only the load-more footer changes. The house id comes from the intent and
 * is passed on to each row's detail screen.
 */
package com.tortenor.property.activities.repairthird;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.RepairThirdView;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.entities.RepairThirdListEntity;
import com.tortenor.property.entities.request.RepairListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.url.repair.RepairRequestFactory;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RepairHistoryThirdActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = RepairHistoryThirdActivity.class.getSimpleName();
    /**
     * Intent extra key read in initialize. If the extra is missing, houseId stays null, the
     * request sends an empty estate id, and rows pass null on to the detail screen.
     */
    public static final String EXTRA_HOUSE_ID = "house_id";
    private  String houseId;
    private RepairHistoryAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private RepairRequestFactory repairRequestHelper = new RepairRequestFactory();
    /**
     * One request object serves every call. After initialize only its page number changes, so each
     * request sends whatever page pageNum last wrote into it.
     */
    private RepairListRequestEntity requestEntity = new RepairListRequestEntity();
    /**
     * One-based page index, kept in step with the string page number in requestEntity.
     */
    private int pageNum;
    /**
     * One of "first", "refresh" or "load". It starts as "first" so the opening load uses the
     * full-screen loading and error views.
     */
    private String loadType="first";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setXTContentView(R.layout.activity_repair_history);
        this.initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the detail screen, so one visit can
        // report more than once.
        ClickReporter.reportModuleClick(this, "repairlistapi", null, null);
    }

    @Override
    public String setTag() {
        return TAG;
    }



    private void initialize() {
        houseId =getIntent().getStringExtra(EXTRA_HOUSE_ID);
        pageNum = 1;
        // The page fields are strings. The page length of 10 matches the size check in
        // onEntityLoaded that decides whether more pages may exist.
        requestEntity.setPageno(pageNum+"");
        requestEntity.setPagelength(10+"");
        // A null or empty house id becomes "", so the request never carries null here.
        requestEntity.setEstateid((TextUtils.isEmpty(houseId)?"":houseId));
        this.getXTActionBar().setTitleText("报修投诉记录");

        adapter = new RepairHistoryAdapter(this,houseId);
        listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(adapter);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header open for at least 1000 ms, even when the work finishes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when listView can't scroll further up. It checks listView
                // itself, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 100 ms later. refreshComplete runs right after obtainData
                // returns, so the header closes before the response arrives.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If rows are showing, "refresh" keeps them until new data replaces them.
                        // If the list is empty, "first" brings back the full-screen loading view
                        // and, on failure, the error view.
                        if (adapter.getCount()!=0){
                            pageNum = 1;
                            requestEntity.setPageno(pageNum+"");
                            loadType = "refresh";
                        }else {
                            pageNum = 1;
                            requestEntity.setPageno(pageNum+"");
                            loadType = "first";
                        }
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(
                new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        mLoadMoreListViewContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Asks for the next page only when at least one row is shown. With
                                // an empty list, no request is made.
                                if (adapter.getCount()!=0){
                                    // The page number moves forward before the request. It is
                                    // stepped back if that page fails, but not if it comes back empty.
                                    pageNum++;
                                    requestEntity.setPageno(pageNum+"");
                                    Log.e(TAG,"run: mPageNum"+pageNum);
                                    loadType = "load";
                                    obtainData();
                                }
                                // Runs whether or not a request was sent and before any response
                                // arrives, so the footer is told more may follow. onEntityLoaded
                                // later calls loadComplete again with the real answer.
                                mLoadMoreListViewContainer.loadComplete(false,true);
                            }
                        }, 500);

                    }
                });
        // First request, with loadType "first" and page 1.
        obtainData();

    }



    /**
     * Sends one request for the page in requestEntity. The callbacks read loadType when the
     * response arrives, not when the request was sent. So a later call that changes loadType first
     * also changes how an earlier response is handled.
     */
    private void obtainData() {
        if ("first".equals(loadType)) {
            onShowLoadingView();
        }
        performRequest(repairRequestHelper.requestThirdRepairList(this, requestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                onEntityLoaded((RepairThirdListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // Undoes the load-more page step so the next attempt asks for the same page again.
                // For example, page 3 fails, pageNum goes back to 2, and the next load-more asks
                // for 3 again. The guard keeps it at 1 or above.
                if ("load".equals(loadType) && pageNum > 1) {
                    pageNum--;
                    requestEntity.setPageno(pageNum+"");
                }
                // Only the first load swaps the screen for an error view. A failed refresh or
                // load-more only shows the message and keeps the current rows.
                if ("first".equals(loadType)) {
                    onShowErrorView(error, new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainData();
                        }
                    });
                }
            }

            public void onEntityLoaded(RepairThirdListEntity responseEntity) {
                if ("first".equals(loadType)) {
                    onLoadingComplete();
                }
                List<RepairEntity> list = responseEntity.getList();
                // An empty or missing list never reaches the clear below. On refresh the old rows
                // stay. On load-more the footer marks the end. On first load the empty view's
                // reload calls obtainData again with loadType still "first".
                if (list == null || list.size() == 0) {
                    if ("first".equals(loadType)) {
                        onShowEmptyView(new Reloadable() {
                            @Override
                            public void onReload() {
                                obtainData();
                            }
                        });
                    } else {
                        mLoadMoreListViewContainer.loadComplete(false,false);
                    }
                    return;
                }
                // First load and refresh replace the rows; load-more appends to them.
                if ("refresh".equals(loadType) || "first".equals(loadType)) {
                    adapter.clear();
                }
                // A full page counts as "more may follow". For example, 7 rows ends paging, while
                // exactly 10 lets the next load-more ask for another page, which may come back
                // empty.
                mLoadMoreListViewContainer.loadComplete(false,list.size() < 10 ? false : true);
                adapter.addItemList(list);
            }


        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload when the detail screen (request code 1001) reports a change
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A change on the detail screen restarts from page 1. It uses "refresh" when rows are
            // showing, so they stay until the new page arrives.
            pageNum = 1;
            requestEntity.setPageno(pageNum+"");
            loadType = adapter.getCount() != 0 ? "refresh" : "first";
            obtainData();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Row adapter that keeps the host activity, so a row tap can start the detail screen for a
     * result with code 1001, the code onActivityResult waits for.
     */
    private static class RepairHistoryAdapter extends EntityListAdapter<RepairEntity> {
        private RepairHistoryThirdActivity hostActivity;
        private String houseId;
        public RepairHistoryAdapter(RepairHistoryThirdActivity hostActivity,String houseId) {
            super(hostActivity);
            this.hostActivity = hostActivity;
            this.houseId = houseId;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_repair_third_item, container, false);
        }

        /**
         * The inflated row must be a RepairThirdView, as the cast requires. A new click listener
         * is set on every bind, so a reused row view opens the entity it now shows.
         */
        @Override
        public void bindView(final RepairEntity entity, int position, View itemView) {
            ((RepairThirdView) itemView).bind(entity,true,false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the house id and the tapped record's id to the detail screen.
                    hostActivity.startActivityForResult(RepairDetailThirdActivity.makeIntent(getContext(),houseId,entity.getRid(),false), 1001);
                }
            });
        }
    }
}
