/*
 * Shows a paged list of house inspection records and opens the submit and detail screens from it.
 * onCreate picks the user's bound house and the request type, then loadData sends a list request
 * through HouseInspectionRequests. Each request carries a target of first, refresh or load, and
 * the response and error callbacks route on that target to fill itemList and close the matching
 * indicator. The indicators are the loading view, the pull-to-refresh header or the load-more
 * footer. requestEntity is shared between loadData and both callbacks and always holds the entity
 * of the request being handled.
 */
package com.tortenor.property.activities.houseinspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.HouseInspectionAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.HouseInspectionListEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.HouseInspectionListRequestEntity;
import com.tortenor.property.houseinspection.HouseInspectionRequests;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * List screen that also acts as the reload target and the default callback for list requests;
 * loadData wraps its own callback around the onResponse and onErrorResponse methods here.
 */
public class HouseInspectionListActivity extends XTActionBarActivity implements View.OnClickListener, Reloadable, GSonRequest.Callback<HouseInspectionListEntity.HouseInspectionListListEntity> {

    private static final String TAG = HouseInspectionListActivity.class.getSimpleName();

    private Context context = this;

    private ListView listView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private HouseInspectionAdapter listAdapter;
    /**
     * Backing list handed to the adapter as-is, so clear and addAll here show up after
     * notifyDataSetChanged. Its first item's rid is the pid for pull-to-refresh and its last
     * item's rid is the pid for load more.
     */
    private List<HouseInspectionListEntity> itemList = new ArrayList<>();
    private HouseInspectionListEntity listEntity = new HouseInspectionListEntity();
    private Button addButton;
    private UploadDataReceiver uploadReceiver;

    private HouseInspectionRequests requestFactory;
    private HouseInspectionListRequestEntity requestEntity;
    private String houseid;
    /**
     * pid sent for every first-page load and for a refresh of an empty list.
     */
    private String pidt = "-1";
    /**
     * These three values must match the string case labels in onResponse and onErrorResponse, or a
     * response falls through every case.
     */
    private String firstTarget = "first";
    private String refreshTarget = "refresh";
    private String loadMoreTarget = "load";
    /**
     * Sent as the request type and passed to the submit screen; onCreate changes it to property
     * when the code extra contains that word.
     */
    private String requestType = "estate";
    /**
     * Page size sent on most requests; the reload callbacks in the two response handlers send 15
     * instead.
     */
    private static final int PAGE_SIZE = 20;

    private String titleText;
    @Override
    public String setTag() {
        return "HouseInspectionListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_houseinspection_list);
        // Takes the first house whose isbound flag is Y; if none is bound, houseid stays null and
        // is sent as such.
        List<UserInfoEntity.Houses> list = RedSunApplication.getInstance().getCurrentUser().getHouses();
        for (UserInfoEntity.Houses houses : list) {
            if ("Y".equals(houses.getIsbound())) {
                houseid = houses.getHouseid();
                break;
            }
        }
        listView = (ListView) findViewById(R.id.list);
        addButton = (Button) findViewById(R.id.button_add);
        addButton.setOnClickListener(this);
        Intent intent = getIntent();
        // The code extra is read without a null check, so callers are expected to supply it.
        String code = intent.getStringExtra("code");
        if(code.contains("property"))
            requestType = "property";
        initActionBar();
        initView();
        // Initial request, shown with the full loading view because its target is first.
        loadData(pidt, firstTarget, String.valueOf(PAGE_SIZE));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add:
                Intent intent = new Intent(this,HouseInspectionSubmitActivity.class);
                // The submit screen receives the resolved type (estate or property), not the raw
                // code extra.
                intent.putExtra("code",requestType);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
       super.onResume();
        // Each resume posts the runnable, which sends message 1 and reloads the first page,
        // replacing itemList. A record added on the submit screen therefore appears on return.
        handler.post(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != uploadReceiver) {
            Log.d("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Handler bound to the main thread, so loadData and the view updates it causes run on the UI
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadData(pidt,firstTarget,String.valueOf(PAGE_SIZE));
                    break;
            }
        };
    };


    public void initActionBar() {
        // The title is kept in a field because the item click listener forwards it to the detail
        // screen.
        titleText = getIntent().getStringExtra("title");
        getXTActionBar().setTitleText(titleText);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        getXTActionBar().enableBackAction();
        ImageView httpRequestPhoto = new ImageView(this);
        httpRequestPhoto.setImageResource(R.drawable.ic_add);
        getXTActionBar().setRightView(httpRequestPhoto, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseInspectionListActivity.this, HouseInspectionSubmitActivity.class);
                intent.putExtra("code",requestType);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.list_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        listView = (ListView) findViewById(R.id.list);
        initRefreshView();
        initListener();
    }


    /********************************
     * 刷新设置
     *******************************/
    private void initRefreshView() {
        // ----PtrFrameLayout下拉刷新相关----
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);// 创建视图第一次加载的时候，是否显示loading转圈
        mLoadMoreListViewContainer.loadComplete(false, false);// 关闭数据加载完毕
        mPtrFrameLayout.setLoadingMinTime(1000);// 最少刷新时间
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPullToRefresh(false);

        // set a handler for Ptr event
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself can no longer scroll up, so
                // pulling mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh sends the rid of the top item as pid. With an empty list the
                // first page is requested as a refresh, so a response closes the refresh header.
                if (itemList.size() != 0) {
                    // Example: with items whose rids are 57, 56 and 55, the refresh request is
                    // sent with pid 57 and target refresh.
                    String itemId = itemList.get(0).getRid();
                    loadData(itemId, refreshTarget, String.valueOf(PAGE_SIZE));
                } else {
                    loadData(pidt, refreshTarget, String.valueOf(PAGE_SIZE));
                }
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        });
        // ----LoadMoreListViewContainer加载更多相关----
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With an empty list, load more sends no request, since there is no last rid to
                // page from.
                if (itemList.size() != 0) {
                    // Example: with 20 loaded items, the rid of item 19 becomes the pid and the
                    // target is load.
                    String itemId = itemList.get(itemList.size() - 1).getRid();
                    loadData(itemId, loadMoreTarget, String.valueOf(PAGE_SIZE));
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
     * ListView监听事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through the adapter view, so the position already accounts for any
            // header rows.
            HouseInspectionListEntity entity = (HouseInspectionListEntity) parent.getItemAtPosition(position);
            Intent intent = new Intent(context, HouseInspectionDetailActivity.class);
            intent.putExtra("rid", entity.getRid());
            intent.putExtra("title",titleText);
            startActivity(intent);
        }
    };

    private void loadData(String pid, String target, String pageSize) {
        if (target.equals(firstTarget)) {
            // Only first-page loads show the full loading view; refresh and load rely on the
            // header and footer instead.
            onShowLoadingView();
        }
        requestFactory = new HouseInspectionRequests();
        requestEntity = new HouseInspectionListRequestEntity(houseid, pid, target, pageSize);
        requestEntity.setType(requestType);
        // requestEntity is overwritten by every later loadData call, so each request keeps its own
        // entity here. Example: a refresh is in flight when load more starts. When the refresh
        // answer arrives, requestEntity is set back to the refresh entity, so the answer is routed
        // as refresh and not as load.
        final HouseInspectionListRequestEntity sentEntity = requestEntity;
        performRequest(requestFactory.requestInspectionList(this, requestEntity, new GSonRequest.Callback<HouseInspectionListEntity.HouseInspectionListListEntity>() {
            @Override
            public void onResponse(HouseInspectionListEntity.HouseInspectionListListEntity response) {
                requestEntity = sentEntity;
                HouseInspectionListActivity.this.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestEntity = sentEntity;
                HouseInspectionListActivity.this.onErrorResponse(volleyError);
            }
        }));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // Routes by the answered request's target. A first-page failure replaces the content with
        // an error view that can retry; refresh and load failures only close their indicator and
        // show a message, keeping the current list.
        switch (requestEntity.getPtarget()) {
            case "first":
                onLoadingComplete();
                onShowErrorView(volleyError, new Reloadable() {
                    @Override
                    public void onReload() {
                        // The retry asks for the first page with pid -1 and 15 items.
                        loadData(pidt, "first", "15");
                    }
                });
                break;
            case "refresh":
                mPtrFrameLayout.refreshComplete();
                showErrorMsg(volleyError);
                break;
            case "load":
                mLoadMoreListViewContainer.loadComplete(false, false);
                showErrorMsg(volleyError);
                break;
        }


    }

    @Override
    public void onResponse(HouseInspectionListEntity.HouseInspectionListListEntity response) {
        // Both callbacks route by the target stored in requestEntity, which is set back to the
        // entity of the request being answered before routing. The
        // case labels must keep matching the firstTarget, refreshTarget and loadMoreTarget values.
        String ptarget = requestEntity.getPtarget();
        // An empty page is not an error: it only closes the matching indicator, except for a first
        // load, which shows the empty view.
        if(response.getList().size()>0){
            switch (ptarget) {
                case "first":
                    // First and refresh answers replace the whole list, because a refresh answers
                    // with a full page from the top item onward.
                    itemList.clear();
                    itemList.addAll(response.getList());
                    onLoadingComplete();
                    break;
                case "refresh":
                    itemList.clear();
                    itemList.addAll(response.getList());
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    itemList.addAll(response.getList());
                    // The second argument is true only here, after a non-empty page; empty pages
                    // and errors pass false.
                    mLoadMoreListViewContainer.loadComplete(false, true);
                    break;
            }
            // The adapter is created lazily on the first non-empty answer and wraps itemList
            // directly; later answers only notify it.
            if (listAdapter == null) {
                listAdapter = new HouseInspectionAdapter(this, itemList);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }else{
            switch (ptarget) {
                case "first":
                    onLoadingComplete();
                    // The empty view's reload asks for the first page again with pid -1 and 15
                    // items.
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadData(pidt, "first", "15");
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
        // Reload through the Reloadable interface requests the first page with the refresh target,
        // so its answer closes the refresh header instead of the loading view.
        loadData(pidt, refreshTarget, String.valueOf(PAGE_SIZE));
    }

    /**
     * Intent extra keys; rid and title match the keys the item click listener puts by literal
     * strings.
     */
    public static final String EXTRA_RID = "rid";
    public static final String EXTRA_PIC = "image";
    public static final String EXTAR_CONTENT = "content";
    public static final String EXTAR_POSITION = "position";
    public static final String EXTRA_TITLE = "title";


    /**
     * Static nested class with a weak reference, so a registered receiver does not keep the
     * activity alive.
     */
    private static class UploadDataReceiver extends BroadcastReceiver {

        private WeakReference<HouseInspectionListActivity> activityRef;

        public UploadDataReceiver(HouseInspectionListActivity activity) {
            this.activityRef = new WeakReference<HouseInspectionListActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);
            // On the upload action it clears the list, resets the current entity to pid -1 with
            // the first target, and runs initView again, which rebinds the refresh and load-more
            // handlers.
            if ("send_house_page_upload_data".equals(action)) {
                HouseInspectionListActivity activity = activityRef.get();
                activity.itemList.clear();
                activity.requestEntity.setPidt("-1");
                activity.requestEntity.setPtarget("first");
                activity.initView();
            }
        }
    }


}
