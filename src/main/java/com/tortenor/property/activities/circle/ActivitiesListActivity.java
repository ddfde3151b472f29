/*
 * Lists the current community's published activities with pull-to-refresh and paged load-more, and
 * opens ActivitiesDetailActivity for a tapped row. One ActivitiesRequestEntity carries the
 * community id, the page size, the cursor (pidt) and the mode (ptarget). Refresh and load-more
 * mutate it and then call obtainData, whose callbacks read the mode back to choose loading, error,
 * empty or append behaviour. The drill id and type taken from the intent are reported as a module
 * click on every start.
 */
package com.tortenor.property.activities.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.activity.ActivityApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ActivityEntity;
import com.tortenor.property.entities.ActivityResponse;
import com.tortenor.property.entities.request.ActivitiesRequestEntity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 活动列表
 */
public class ActivitiesListActivity extends XTActionBarActivity implements DrillTarget {

    /**
     * Same string as ActivitiesDetailActivity.EXTRA_RID, which the detail screen reads in
     * onCreate.
     */
    private static final String EXTRA_RID = "extra.rid";
    private static final String TAG = ActivitiesListActivity.class.getSimpleName();

    private ListView activitiesListView;//活动列表
    private ActivityAdapter activityAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;//ListView 下拉刷新
    /**
     * Shared request state; ptarget and pidt always hold the values of the latest call.
     */
    private ActivitiesRequestEntity activitiesRequest = new ActivitiesRequestEntity();
    private ActivityApi requestHelper;
    private String communityid;//社区id
    private String id;//为了钻取 Id
    private String drillType = "";
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The drill id comes from the "rid" extra, not from EXTRA_RID. Either extra may be null
        // and is passed to the report as is.
        id = getIntent().getStringExtra("rid");
        drillType =getIntent().getStringExtra("drill_type");
        Log.i(TAG,"onCreate: id=="+id+"\ndrillType=="+drillType);
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_activities_list);
        initActionBar();
        initialize();
        initView();
        requestHelper = new ActivityApi();
        obtainData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, including returns from the detail screen.
        ClickReporter.reportModuleClick(this,"activitylistapi",id,drillType);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("热门活动");
    }

    //初始化communityid
    private void initialize() {
        // Needs a current community in the application. The request asks for the newest page of 15
        // ("-1", "first") for that community, with ispost "1".
        communityid = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
        activitiesRequest.setPtarget("first");
        activitiesRequest.setPidt("-1");
        activitiesRequest.setPnum("15");
        activitiesRequest.setCommunityid(communityid);
        activitiesRequest.setIspost("1");
    }

    private void initView() {
        activitiesListView = (ListView) findViewById(R.id.activities_list_view);
        activityAdapter = new ActivityAdapter(this);
        activitiesListView.setAdapter(activityAdapter);

        activitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityEntity entity =(ActivityEntity)parent.getItemAtPosition(position);
                Intent intent =new Intent();
                // The tapped entity's rid is passed under the key the detail screen reads in
                // onCreate.
                intent.putExtra(EXTRA_RID,entity.getRid());
                intent.setClass(ActivitiesListActivity.this,ActivitiesDetailActivity.class);
                startActivity(intent);
            }
        });

        //Init Refresh view
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, activitiesListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms, the list is re-requested in "refresh" mode and the header is
                // released right away, without waiting for the response. The 1000 ms minimum
                // loading time still applies.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activitiesRequest.setPidt("-1");
                        activitiesRequest.setPtarget("refresh");
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);

            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After 500 ms, the last row's rid becomes the cursor in "load" mode. Nothing is
                // requested while the list is empty.
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((activityAdapter.getCount()) != 0) {
                            String tempRid = activityAdapter.getItem(activityAdapter.getCount() - 1).getRid();
                            activitiesRequest.setPidt(tempRid);
                            activitiesRequest.setPtarget("load");
                            obtainData();
                        }
                    }
                }, 500);
            }
        });
    }

    //获取活动数据
    private void obtainData() {
        // The full-screen loading view appears only for the first load; refresh and load rely on
        // the pull header and the footer.
        if ("first".equals(activitiesRequest.getPtarget()))
            onShowLoadingView();
        performRequest(requestHelper.getActivities(this, activitiesRequest,
                new GSonRequest.Callback<ActivityResponse>() {
                    @Override
                    public void onResponse(ActivityResponse response) {
                        handleActivities(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed first load replaces the screen with an error view whose reload
                        // calls obtainData. Because ptarget is still "first" then, the retry
                        // behaves like the initial load.
                        if ("first".equals(activitiesRequest.getPtarget())) {
                            onShowErrorView(error, new Reloadable() {
                                @Override
                                public void onReload() {
                                    obtainData();
                                }
                            });
                        } else {
                            // A refresh error only shows a message. A failed load re-enables
                            // load-more so the user can try again.
                            showErrorMsg(error);
                            if ("load".equals(activitiesRequest.getPtarget())) {
                                mLoadMoreListViewContainer.loadComplete(false, true);
                            }
                        }
                    }

                    public void handleActivities(ActivityResponse response) {
                        List<ActivityEntity> items = response.getList();
                        if (items != null && !items.isEmpty()) {
                            onLoadingComplete();
                            // Refresh and first clear the adapter before appending. For example, a
                            // full 15-item page leaves load-more on, while 6 items turn it off.
                            if ("refresh".equals(activitiesRequest.getPtarget()) || "first".equals(activitiesRequest.getPtarget())) {
                                activityAdapter.clear();
                            }
                            activityAdapter.addItemList(items);
                            mLoadMoreListViewContainer.loadComplete(false, items.size() >= Integer.parseInt("15") ? true : false);

                        } else {
                            // An empty result on first or refresh shows the empty view; on load it
                            // just ends paging.
                            if ("first".equals(activitiesRequest.getPtarget()) || "refresh".equals(activitiesRequest.getPtarget())) {
                                onShowEmptyView(null);
                            } else {
                                mLoadMoreListViewContainer.loadComplete(false,false);
                            }
                        }
                    }
                }));
    }

    @Override
    public Intent makeDrillIntent(String target) {
        // Returns an intent holding only the target id under EXTRA_RID, with no component set.
        Intent intent =new Intent();
        intent.putExtra(EXTRA_RID,target);
        return intent;
    }

    /**
     * Static, so it holds no reference to the activity. newView inflates a row, and bindView fills
     * the cover, title and publish time.
     */
    private static class ActivityAdapter extends EntityListAdapter<ActivityEntity> {

        public ActivityAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.view_circle_activities_item, parent, false);
        }

        @Override
        public void bindView(ActivityEntity entity, int position, View view) {
            ImageView activitiesImageView = (ImageView) view.findViewById(R.id.activities_cover_iv);
            TextView activitiesTitleTextView = (TextView) view.findViewById(R.id.activities_title_text);
            TextView activitiesDateTextView = (TextView) view.findViewById(R.id.activities_date_text);
            TextView activitiesStatusTextView = (TextView) view.findViewById(R.id.activities_tag_text);
            // The thumbnail URL joins the CDN base and the relative path with "/"; for example,
            // path "img/a.jpg" becomes cdnBaseUrl + "/img/a.jpg". Glide shows
            // default_convenience_image until the image loads.
            String thumbnail=ApiConfig.cdnBaseUrl+"/"+entity.getThumbnail();
            Glide.with(getContext()).load(thumbnail).placeholder(R.drawable.default_convenience_image).into(activitiesImageView);
            activitiesTitleTextView.setText(entity.getActivitytitle());
            activitiesDateTextView.setText(entity.getPublishtime());
        }
    }

}
