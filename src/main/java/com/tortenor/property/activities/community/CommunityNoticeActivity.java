/*
 * Shows the current community's notices as a paged list with first load, pull-to-refresh and
 * load-more. loadNotices sends a cursor rid, a mode string and a page size, and records that
 * request in requestEntity; the shared onResponse and onErrorResponse read the mode from it to
 * decide how to merge and which indicator to stop. A first page replaces the list, a refresh puts
 * items at the top and a load appends them. After each non-empty answer the newest notice date is
 * saved for the community and returned as the activity result. Tapping a notice opens its detail
 * screen.
 */
package com.tortenor.property.activities.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.CommunityNoticeAdapter;
import com.tortenor.property.api2.community.CommunityRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.database.CommunityDao;
import com.tortenor.property.entities.CommunityNoticeEntity;
import com.tortenor.property.entities.request.CommunityNoticeListRequestEntity;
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

/**
 * 小区公告界面
 */

public class CommunityNoticeActivity extends XTActionBarActivity
        implements Reloadable, DrillTarget,
        GSonRequest.Callback<CommunityNoticeEntity.CommunityNoticeListEntity> {
    /**
     * Used by the item click listener to build the detail Intent.
     */
    private Context context = this;
    public static final String EXTRA_PIC = "image";
    public static final String EXTRA_TITLE = "title";
    /**
     * Despite the name, the detail screen receives the notice title under this key.
     */
    public static final String EXTAR_CONTENT = "content";
    public static final String EXTRA_RID = "rid";
    public static final String EXTAR_POSITION = "position";

    private static final String TAG = CommunityNoticeActivity.class.getSimpleName();
    private List<CommunityNoticeEntity> notices = new ArrayList<>();
    private CommunityNoticeEntity currentNotice = new CommunityNoticeEntity();
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private CommunityNoticeAdapter adapter;
    private ListView listView;
    /**
     * Cursor sent when no notice is shown yet: for the first load and for reloads.
     */
    private String pidt = "-1";
    /**
     * These three strings are sent as the request's ptarget and matched by literal case labels in
     * both callbacks, so they must stay equal to those labels.
     */
    private String modeFirst = "first";
    private String modeRefresh = "refresh";
    private String modeLoad = "load";
    /**
     * Sent as a string; the reloads offered from the error and empty views ask for "15" instead.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Read from the launching Intent and passed to ClickReporter on every onStart.
     */
    private String id, drillType = "";
    private CommunityNoticeListRequestEntity requestEntity;

    /**
     * Returns only the rid extra; the caller supplies the target component.
     */
    @Override
    public Intent makeDrillIntent(String goldID) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, goldID);
        return intent;

    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The extras are read before super.onCreate so they are set before the first page request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("rid");
        drillType = getIntent().getStringExtra("drill_type");
        Log.i(TAG, "onCreate: id==" + id + "\ndrillType==" + drillType);
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_community_notice);
        initActionBar();
        initView();
        loadNotices(pidt, modeFirst, String.valueOf(PAGE_SIZE));

    }

    /**
     * Runs each time the screen becomes visible, so coming back from a detail screen reports
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "noticelistapi", id, drillType);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_community);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.community_notice_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.community_notice_load_more_list_view_container);
        listView = (ListView) findViewById(R.id.community_notice_list);
        initRefreshView();
        initListener();
    }

    private void initRefreshView() {
        // 加载更多列表
        mLoadMoreListViewContainer.initFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // 刷新
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refresh uses the first shown notice's rid as cursor; with nothing shown there is
                // nothing to refresh from, so it ends at once.
                if (notices.size() != 0) {
                    String ltime = notices.get(0).getRid();

                    loadNotices(ltime, modeRefresh, String.valueOf(PAGE_SIZE));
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
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more uses the last shown notice's rid as cursor; an empty list ends loading
                // without a request.
                if (notices.size() != 0) {
                    String ltime = notices.get(notices.size() - 1).getRid();

                    loadNotices(ltime, modeLoad, String.valueOf(PAGE_SIZE));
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
     * Only the first mode shows the full-screen loading view; refresh and load use the pull header
     * and footer.
     */
    private void loadNotices(String ltime, String mode, String size) {
        if (mode.equals(modeFirst)) {
            onShowLoadingView();
        }
        CommunityRequestFactory factory = new CommunityRequestFactory();
        // Overwritten on each call. Each callback sets requestEntity back to its own request
        // before the mode is read.
        final CommunityNoticeListRequestEntity entity = new CommunityNoticeListRequestEntity(ltime, mode, size);
        requestEntity = entity;
        performRequest(factory.getCommunityNoticeList(this, entity,
                new GSonRequest.Callback<CommunityNoticeEntity.CommunityNoticeListEntity>() {
                    @Override
                    public void onResponse(CommunityNoticeEntity.CommunityNoticeListEntity response) {
                        requestEntity = entity;
                        CommunityNoticeActivity.this.onResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestEntity = entity;
                        CommunityNoticeActivity.this.onErrorResponse(error);
                    }
                }));
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The failed request's mode chooses which indicator to stop and whether a full error view
        // with reload is shown.
        switch (requestEntity.getPtarget()) {
            case "first":
                onLoadingComplete();
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        // This reload asks for 15 notices, not PAGE_SIZE.
                        loadNotices(pidt, modeFirst, "15");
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
            default:
                break;
        }
    }

    @Override
    public void onResponse(CommunityNoticeEntity.CommunityNoticeListEntity response) {
        // The mode of the request being answered, restored by the callback in loadNotices.
        String mode = requestEntity.getPtarget();
        if (response.getList().size() > 0) {
            switch (mode) {
                case "first":
                    // First page replaces the list. Refresh puts its items at the top of it, and
                    // load appends to the end.
                    notices = response.getList();

                    onLoadingComplete();
                    break;
                case "refresh":
                    // A shown notice the refresh answers again (a server that answers a refresh
                    // from the top) is kept once, where the answer has it.
                    List<String> answered = new ArrayList<String>();
                    for (CommunityNoticeEntity entity : response.getList()) {
                        answered.add(entity.getRid());
                    }
                    // Walks backwards so a removal does not shift entries still to be checked.
                    // Example: shown [5,4,3], answer [6,5]: 5 is removed, and the list becomes
                    // [6,5,4,3].
                    for (int i = notices.size() - 1; i >= 0; i--) {
                        if (answered.contains(notices.get(i).getRid())) {
                            notices.remove(i);
                        }
                    }
                    notices.addAll(0, response.getList());

                    mPtrFrameLayout.refreshComplete();

                    break;
                case "load":

                    // Load answers are appended unchanged, without the duplicate check refresh
                    // uses.
                    notices.addAll(response.getList());


                    mLoadMoreListViewContainer.loadComplete(false, true);

                    break;

                default:
                    break;
            }
            // The first non-empty answer creates the adapter over the notices list; later answers
            // only notify it.
            if (adapter == null) {
                adapter = new CommunityNoticeAdapter(this, notices);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();

            }
            // Stores the date of the notice now at the top of the list for the current community.
            new CommunityDao(this).updateCommunityTime(RedSunApplication.getInstance().getCurrentCommunity().getCommunityId(), notices.get(0).getNdate());

            // The result's "time" comes from this answer's first item, which for a load is not the
            // list's top notice.
            Intent intent = new Intent();
            intent.putExtra("time", response.getList().get(0).getNdate());
            setResult(RESULT_OK, intent);
        } else {
            // An empty answer shows the empty view with reload only on the first load; refresh and
            // load just stop their indicators.
            switch (mode) {
                case "first":
                    onLoadingComplete();
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadNotices(pidt, modeFirst, "15");
                        }
                    });
                   break;
                case "refresh":
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    mLoadMoreListViewContainer.loadComplete(false, false);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Reloads from the initial cursor in refresh mode, so the answer is merged at the top rather
     * than replacing the list.
     */
    @Override
    public void onReload() {
        loadNotices(pidt, modeRefresh, String.valueOf(PAGE_SIZE));
    }


    /**
     * listview item点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Passes the notice's rid, its list position, its title (under EXTAR_CONTENT) and its
        // photo to the detail screen.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommunityNoticeEntity item = (CommunityNoticeEntity) parent.getItemAtPosition(position);
            Intent intent = new Intent(context, CommunityNoticeDetailActivity.class);
            intent.putExtra(EXTRA_RID, item.getRid());
            intent.putExtra(EXTAR_POSITION, position);
            intent.putExtra(EXTAR_CONTENT, item.getNtitle());
            intent.putExtra(EXTRA_PIC, item.getNphoto());
            startActivity(intent);
        }
    };
}
