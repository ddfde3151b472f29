/*
 * Shows the community circle feed: a list of posts under two list headers, one with activities and
 * one with a type and sort filter, plus pull-to-refresh and paged loading. On first view creation
 * it sends three requests: one for post types, one for the first page of posts and one for
 * activities. It also starts a background task that loops until all three loaded flags are set or
 * loadFailed is set. Then, on the main thread, it either attaches the headers and adapter or shows
 * an error view. The shared circleRequest holds the paging state: ptarget "first" with pidt "-1"
 * starts over, and "load" continues from the last item's updatetime and carryoverdata. Filter
 * choices, local broadcasts and RefreshEvent reset that state and reload.
 */
package com.tortenor.property.activities.circle;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.ServerError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.common.CircleView;
import com.tortenor.property.activities.common.FixRequestDisallowTouchEventPtrFrameLayout;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.repair.MovieRecorderActivity;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api.activity.ActivityApi;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ActivityEntity;
import com.tortenor.property.entities.ActivityResponse;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.CircleListEntity;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.tortenor.property.entities.request.ActivitiesRequestEntity;
import com.tortenor.property.entities.request.CircleRequestEntity;
import com.tortenor.property.entities.request.CircleTypeRequestEntity;
import com.tortenor.property.network.ApiException;
import com.tortenor.property.events.RefreshEvent;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.melnotia.xtlibs.SimpleListAdapter;
import com.melnotia.xtlibs.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleFragment extends BaseFragment2 {
    private static final String TAG = "CircleFragmentV2";

    /**
     * Local broadcast action handled by CircleUpdateReceiver. It re-reads the current community
     * and login state, resets the request to the first page with the default sort, and reloads
     * both the list and the activities.
     */
    public static final String ACTION_CIRCLE_UPDATE = "action_circle_updata";
    private static final int PAGE_SIZE = 10;
    private FixRequestDisallowTouchEventPtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private TextView emptyView;
    private LinearLayout mProgressContainer;
    private ImageView mProgress;
    /**
     * The single request object reused by every list load. Its ptarget decides whether a response
     * replaces the adapter contents ("first") or is appended to them ("load"). Its pidt and
     * carryoverdata carry the paging cursor.
     */
    private CircleRequestEntity circleRequest = new CircleRequestEntity();
    private CircleListAdapter listAdapter;
    /**
     * Post types from the server, filled by loadCircleTypes. They are sent to the post screen as
     * the "types" extra and copied into typeList for the filters.
     */
    private ArrayList<CircleTagResponseEntity.CircleTagEntity> tagList = new ArrayList<>();
    /**
     * Sort options built locally in onCreate. Their rid values "default", "publishtime" and
     * "commenttime" are sent as the request's sort.
     */
    private ArrayList<CircleTagResponseEntity.CircleTagEntity> sortList = new ArrayList<>();
    private Context mContext;
    private CircleApi circleApi = new CircleApi();
    private ActivityApi activityApi = new ActivityApi();
    private LayoutInflater mLayoutInflater;
    private ListView listView;
    private View activityHeader;
    /**
     * filterHeader scrolls with the list as its second header. filterView is a pinned copy from
     * the layout that the scroll listener shows once the activity header has scrolled away. Both
     * get the same listeners, and both are updated on every choice.
     */
    private FilterView filterHeader;
    private FilterView filterView;
    private View rootView;
    private DialogPlus postDialog;
    /**
     * tagList plus a leading "全部" entry with an empty rid, rebuilt each time the initial load
     * finishes.
     */
    private ArrayList<CircleTagResponseEntity.CircleTagEntity> typeList;
    private CircleTagResponseEntity.CircleTagEntity typeTag;
    private CircleTagResponseEntity.CircleTagEntity sortTag;
    /**
     * Decides whether the post icon opens the post dialog or the guest login screen. It is read in
     * onCreateView and again on ACTION_CIRCLE_UPDATE.
     */
    private boolean isLoggedIn;
    private CircleUpdateReceiver receiver;
    private String communityId = "";
    /**
     * Clears the init and load flags so the next onViewCreated runs initialize and the wait task
     * again. The retry handler calls this with null, which works only because the event is never
     * read.
     */
    public void onEventMainThread(RefreshEvent event) {
        isInitialized = false;
        loadedCircle = false;
        loadedActivities = false;
        loadedTypes = false;
        loadFailed = false;
    }

    /**
     * Set at the end of initialize. While true, a recreated view reuses the existing list and
     * adapter instead of sending the three requests again.
     */
    private boolean isInitialized = false;
    /**
     * Written by the request callbacks and read by initTask's loop on another thread. volatile
     * makes those writes visible to the loop. Only onEventMainThread resets them.
     */
    private volatile boolean loadedCircle = false;
    private volatile boolean loadedActivities = false;
    private volatile boolean loadedTypes = false;
    private volatile boolean loadFailed = false;
    /**
     * The wait task for the initial load; each onViewCreated builds a new one.
     */
    private com.tortenor.property.easemob.image.util.BackgroundTask<Void,Void,Void> initTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building intents in the dialog and result handlers.
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a RefreshEvent still resets the flags
        // while the view is destroyed.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(getContext());
        // 排序选项在本地添加，用于排序tab切换
        sortList.add(new CircleTagResponseEntity.CircleTagEntity("default", "默认", "Y"));
        sortList.add(new CircleTagResponseEntity.CircleTagEntity("publishtime", "按发布时间", "N"));
        sortList.add(new CircleTagResponseEntity.CircleTagEntity("commenttime", "按回复时间", "N"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every view creation, so returning to this tab picks up a login made elsewhere.
        isLoggedIn = RedSunApplication.getInstance().isLogin();
        // rootView outlives view destruction, so the layout is inflated only once. A view can have
        // only one parent, so it is detached from any old container before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initActionBar();

        // Must be set before initialize, which uses it for both the list request and the
        // activities request.
        CircleFragment.this.communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();

        // The task is built on every call but started only when isInitialized is false.
        initTask = new com.tortenor.property.easemob.image.util.BackgroundTask<Void,Void,Void>() {

            // 等待圈子列表、活动和类型都加载完成，或任一请求失败
            @Override
            protected Void doInBackground(Void... params) {
                while ((!loadedCircle || !loadedActivities || !loadedTypes) && !loadFailed);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A failure only replaces the screen with the error view while the first page is
                // pending. The retry clears the load flags and runs view setup again, which starts
                // a new wait task and re-issues all three requests.
                if(loadFailed){
                    if("first".equals(circleRequest.getPtarget()))
                        showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passing null is enough because onEventMainThread only resets
                                // flags. onViewCreated then starts a new wait task and calls
                                // initialize.
                                CircleFragment.this.onEventMainThread(null);
                                CircleFragment.this.onViewCreated(rootView, null);
                            }
                        });
                    return;
                }
                onLoadingComplete();
                // The list is copied so the "全部" entry never enters tagList, which goes to the
                // post screen.
                typeList = new ArrayList<>(tagList);
                // Starts out selected. Choosing it sends its empty rid as the one-element type id.
                typeList.add(0,new CircleTagResponseEntity.CircleTagEntity("", "全部", "Y"));
                filterHeader.setTypeList(typeList);
                filterHeader.setSortList(sortList);
                filterView.setTypeList(typeList);
                filterView.setSortList(sortList);
                // Headers are added before setAdapter, as older ListView versions require. Passing
                // false keeps them from being selectable items. activityHeader sits at position 0
                // and filterHeader at position 1.
                listView.addHeaderView(activityHeader, null, false);
                    listView.addHeaderView(filterHeader, null, false);
                listView.setAdapter(listAdapter);
            }
        };
        // The flags are all false here, so the task waits for the callbacks of the requests that
        // initialize is about to send.
        if (!isInitialized) {
            initTask.executeOnDefaultExecutor();
            initialize();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one used to launch MovieRecorderActivity. The recorded file's
        // "path" is passed on as the "video" extra, together with the post types.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            String path = data.getStringExtra("path");
            Intent sender = new Intent(mContext, PostMessageActivityV2.class);
            sender.putParcelableArrayListExtra("types", tagList);
            sender.putExtra("video", path);
            getActivity().startActivity(sender);
        }
    }

    /**
     * Sets the first-page request (one community id, pnum "15", default sort, pidt "-1"), binds
     * views and wires the scroll, refresh and load-more handlers. Then it sends the three initial
     * requests. The progress, empty and refresh views are looked up through the activity, not
     * through rootView.
     */
    private void initialize() {
        String[] mPids = {communityId};
        circleRequest.setCommunitytype(Arrays.asList(mPids));
        circleRequest.setPidt("-1");
        circleRequest.setPtarget("first");
        circleRequest.setPnum("15");
        circleRequest.setSort("default");
        circleRequest.setCarryoverdata("");

        mProgressContainer = (LinearLayout) getActivity().findViewById(R.id.progress_container);
        mProgress = (ImageView) getActivity().findViewById(R.id.progress);
        emptyView = (TextView) getActivity().findViewById(R.id.type_text);

        filterView = (FilterView) rootView.findViewById(R.id.filter_view);
        filterView.setVisibility(View.GONE);
        filterView.setOnTypeItemClickListener(typeItemClickListener);
        filterView.setOnSortItemClickListener(sortItemClickListener);

        listView = (ListView) rootView.findViewById(R.id.listView);
        // When this runs again after a RefreshEvent, the old headers are removed first. Otherwise
        // onPostExecute would add a second pair.
        if (activityHeader != null)
            listView.removeHeaderView(activityHeader);
        activityHeader = mLayoutInflater.inflate(R.layout.view_circle_header_activities, null);

        if (filterHeader != null)
            listView.removeHeaderView(filterHeader);
        filterHeader = new FilterView(getContext());
        filterHeader.setOnTypeItemClickListener(typeItemClickListener);
        filterHeader.setOnSortItemClickListener(sortItemClickListener);

        // The adapter is created once and cleared, so a rerun does not show stale posts while the
        // new first page loads.
        if (listAdapter == null)
            listAdapter = new CircleListAdapter(getActivity());
        listAdapter.clear();

        // init PtrFrameLayout
        mPtrFrameLayout = (FixRequestDisallowTouchEventPtrFrameLayout) getActivity().findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) getActivity().findViewById(R.id.load_more_list_view_container);

        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With headers attached, position 0 is the activity header. firstVisibleItem >= 1
                // means it has scrolled off, so the pinned filter replaces the scrolled one.
                if (firstVisibleItem >= 1) {
                    if (filterView.getVisibility() == View.GONE)
                        filterView.setVisibility(View.VISIBLE);
                } else {
                    if (filterView.getVisibility() == View.VISIBLE)
                        filterView.setVisibility(View.GONE);
                }
                // Re-allows the pull-to-refresh frame to intercept touches on every scroll,
                // undoing any earlier disallow request from a child.
                mPtrFrameLayout.requestDisallowInterceptTouchEvent(false);
            }
        });

        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when listView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms it resets the cursor to the first page and reloads. refreshComplete
                // is called right after the request is sent, not on its response. obtainData's
                // loading view then covers the wait.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circleRequest.setPidt("-1");
                        circleRequest.setPtarget("first");
                        circleRequest.setCarryoverdata("");
                        obtainData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getItem(count - 1) below needs at least one loaded item.
                        if (listAdapter.getCount() == 0)
                            return;
                        // The cursor for the next page is the last item's updatetime and
                        // carryoverdata. With ptarget "load", the response is appended.
                        circleRequest.setPidt(listAdapter.getItem(listAdapter.getCount() - 1).getUpdatetime());
                        circleRequest.setPtarget("load");
                        circleRequest.setCarryoverdata(listAdapter.getItem(listAdapter.getCount() - 1).getCarryoverdata());
                        obtainData();
                    }
                }, 500);
            }
        });

        // onPostExecute runs only after all three have finished, or after any of them has failed.
        loadCircleTypes();
        obtainData();
        loadActivities();

        isInitialized = true;
    }

    /**
     * Loads posts for the first page, pull-to-refresh and load-more, with the mode chosen by
     * circleRequest's ptarget. Only a first-page load replaces the screen with the loading view.
     */
    private void obtainData() {
        if ("first".equals(circleRequest.getPtarget()))
            onShowLoadingView();

        Request request = circleApi.fetchCircleList(getActivity(),circleRequest, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object response) {
                onCircleListLoaded((CircleListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure sets loadFailed. It changes behavior only while initTask is still
                // waiting, or after the flags are reset.
                loadFailed = true;
                onLoadingComplete();
                // A failed next-page load ends the footer's loading state but keeps hasMore true,
                // so scrolling down can try again.
                if ("load".equals(circleRequest.getPtarget()))
                    mLoadMoreListViewContainer.loadComplete(false, true);
                if (error instanceof ApiException) {
                    String msg = ((ApiException) error).getMsg();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // An error message containing both "登" and "失效" is treated as an expired
                    // login. The dialog then finishes the host activity and opens LoginActivity.
                    if (!TextUtils.isEmpty(msg) && msg.contains("登") && msg.contains("失效"))
                        showConflictDialog();
                } else if (error instanceof ServerError) {
                    // Concatenating "" turns a null message into the text "null" before logging.
                    Log.e("error", error.getMessage() + "");
                }
            }

            public void onCircleListLoaded(com.tortenor.property.entities.CircleListEntity circleListEntity) {
                onLoadingComplete();
                List<CircleInfoEntity> list = circleListEntity.getList();
                if (list != null && !list.isEmpty()) {
                    // First-page results replace the current items. Next-page results are appended
                    // below them.
                    if ("refresh".equals(circleRequest.getPtarget()) || "first".equals(circleRequest.getPtarget())) {
                        listAdapter.clear();
                    }
                    listAdapter.addItemList(list);
                    // More pages are assumed only when this page has at least 15 items, the pnum
                    // requested. For example, 15 items keep paging on and 9 items end it.
                    mLoadMoreListViewContainer.loadComplete(false, list.size() >= Integer.parseInt("15"));
                    if ("refresh".equals(circleRequest.getPtarget()) || "first".equals(circleRequest.getPtarget()))
                        listView.setSelection(0);
                } else {
                    // An empty first page shows the empty view, and tapping it runs obtainData
                    // again with the same request. An empty next page just stops paging.
                    if ("first".equals(circleRequest.getPtarget()))
                        showEmptyView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                obtainData();
                            }
                        });
                    else mLoadMoreListViewContainer.loadComplete(false, false);
                }

                // Set only on a successful response, including an empty one, after the adapter has
                // been updated.
                loadedCircle = true;
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Reloads the list for filter changes and broadcasts. It always replaces the adapter contents
     * and never touches the loaded flags or loadFailed. An empty result simply clears the list,
     * without the empty view.
     */
    private void loadCircleList() {
        onShowLoadingView();
        Request request = circleApi.fetchCircleList(getActivity(),circleRequest, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object response) {
                onCircleListLoaded((CircleListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
            }

            public void onCircleListLoaded(com.tortenor.property.entities.CircleListEntity circleListEntity) {
                onLoadingComplete();
                List<CircleInfoEntity> list = circleListEntity.getList();
                if (list != null && !list.isEmpty()) {
                    listAdapter.clear();
                    listAdapter.addItemList(list);
                    listView.setSelection(0);
                    // The same rule as obtainData: paging continues only when at least 15 items
                    // came back.
                    mLoadMoreListViewContainer.loadComplete(false, list.size() >= Integer.parseInt("15"));
                } else listAdapter.clear();
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Requests the activities for the current community with ispost "0" and rebuilds the activity
     * header from the response.
     */
    private void loadActivities() {
        ActivitiesRequestEntity requestEntity = new ActivitiesRequestEntity();
        requestEntity.setCommunityid(communityId);
        requestEntity.setIspost("0");

        Request request = activityApi.getActivities(getActivity(),requestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                onActivitiesLoaded((ActivityResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadFailed = true;
            }


            public void onActivitiesLoaded(ActivityResponse activityListEntity) {
                if (activityListEntity != null) {
                    // activityHeader was inflated in initialize before this request was sent.
                    // removeAllViews keeps a reload from stacking a second set of cards.
                    ImageView activityIconIv = (ImageView) activityHeader.findViewById(R.id.all_activity_iv);
                    LinearLayout container = (LinearLayout) activityHeader.findViewById(R.id.activity_container);
                    container.removeAllViews();
                    activityIconIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ActivitiesListActivity.class);
                            startActivity(intent);
                        }
                    });
                    List<ActivityEntity> activityEntityList = activityListEntity.getList();
                    if (activityEntityList != null && activityEntityList.size() > 0) {
                        int index = 0;
                        for (final ActivityEntity activity : activityEntityList) {
                            index++;
                            View view = mLayoutInflater.inflate(R.layout.view_circle_activities_item, null);
                            ImageView coverIv = (ImageView) view.findViewById(R.id.activities_cover_iv);
                            TextView titleTv = (TextView) view.findViewById(R.id.activities_title_text);
                            TextView dateTv = (TextView) view.findViewById(R.id.activities_date_text);
                            // The cover image URL is built from ApiConfig.cdnBaseUrl, a "/" and
                            // the thumbnail path, then loaded by Glide with a placeholder.
                            String coverIvPath = ApiConfig.cdnBaseUrl + "/" + activity.getThumbnail();
                            com.bumptech.glide.Glide.with(getContext()).load(coverIvPath).placeholder(R.drawable.default_convenience_image).into(coverIv);
                            titleTv.setText(activity.getActivitytitle());
                            dateTv.setText(activity.getPublishtime());

                            // Each card is fixed at 324 dp, converted to pixels for the current
                            // screen.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(getContext(), 324), LinearLayout.LayoutParams.WRAP_CONTENT);
                            container.addView(view, params);

                            // index counts from 1, so a 1 dp divider follows every card except the
                            // last. For example, three activities give three cards and two
                            // dividers.
                            if (index != activityEntityList.size()) {
                                View v = new View(getActivity());
                                v.setBackgroundColor(getResources().getColor(R.color.gl_listview_divider_color));
                                container.addView(v, new LinearLayout.LayoutParams(ViewUtils.dip2px(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT));
                            }

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // The activity's rid reaches the detail screen as "extra.rid".
                                    intent.putExtra("extra.rid", activity.getRid());
                                    intent.setClass(getActivity(), ActivitiesDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                // Set even when the response is null, so the initial wait still ends.
                loadedActivities = true;
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Fetches the post types into tagList. An empty list only shows the "无标签" toast and keeps the
     * previous types.
     */
    private void loadCircleTypes() {
        CircleTypeRequestEntity requestEntity = new CircleTypeRequestEntity();
        Request request = circleApi.fetchCircleTags(getActivity(),requestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                onTypesLoaded((CircleTagResponseEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadFailed = true;

            }

            public void onTypesLoaded(CircleTagResponseEntity circleTagResponseEntity) {
                if (circleTagResponseEntity != null) {
                    List<CircleTagResponseEntity.CircleTagEntity> list = circleTagResponseEntity.getList();
                    if (list != null && !list.isEmpty()) {
                        tagList.clear();
                        tagList.addAll(list);
                    } else
                        Toast.makeText(getActivity(), "无标签", Toast.LENGTH_LONG).show();
                }
                // Set even when the response is null, so the initial wait still ends.
                loadedTypes = true;
            }
        });
        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * Configures MainActivity's action bar for this screen. The left, right and icon views are
     * cleared before the post icon is added, so repeated calls do not stack icons. Tapping the
     * title or the bar scrolls the list to the top.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initActionBar() {
        final View.OnClickListener scrollToTop = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listView stays null until initialize has run, so an early tap does nothing.
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                }
            }
        };
        ((MainActivity) getActivity()).showXTActionBar();

        ((MainActivity) getActivity()).setStatusBarResource(R.color.status_bar_color);

        ((MainActivity) getActivity()).getXTActionBar().clearLeftView();
        ((MainActivity) getActivity()).getXTActionBar().setTitlePadding(0, 0, 0, 0);
        ((MainActivity) getActivity()).getXTActionBar().setTitleTextOnClickListener(scrollToTop);
        ((MainActivity) getActivity()).getXTActionBar().setTitleText(getResources().getText(R.string.activity_title_circle).toString());
        ((MainActivity) getActivity()).getXTActionBar().clearRightView();
        ((MainActivity) getActivity()).getXTActionBar().clearTitleIcon();
        ((MainActivity) getActivity()).getXTActionBar().setOnClickListener(scrollToTop);
        ImageView post = new ImageView(getActivity());
        post.setImageResource(R.drawable.ic_sender);
        ((MainActivity) getActivity()).getXTActionBar().addRightViewWithListener(post, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the login state read at view creation or at the last ACTION_CIRCLE_UPDATE.
                // A guest is sent to the guest login intent instead.
                if (isLoggedIn)
                    showPostDialog();
                else
                    startActivity(LoginActivity.guestLoginIntent(getActivity(), "guest"));
            }
        });
    }

    /**
     * Builds the photo/video choice dialog once and caches it. Position 0 opens the post screen
     * directly. Position 1 opens the video recorder, with request code 10.
     */
    private void showPostDialog() {
        if (postDialog == null) {
            String[] list = {"照片", "小视频"};
            postDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ListHolder())
                    .setMargin(100, 0, 100, 0)
                    .setAdapter(new TagAdapter(Arrays.asList(list), getActivity()))
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, final Object item, View view, int position) {
                            dialog.dismiss();
                            switch (position) {
                                case 0:
                                    Intent sender = new Intent(mContext, PostMessageActivityV2.class);
                                    sender.putParcelableArrayListExtra("types", tagList);
                                    getActivity().startActivity(sender);
                                    break;
                                case 1:
                                    /*移动操作系统新增权限运行机制：启动权限（6.0移动操作系统新增权限运行机制：其中最核心的一条就是应用程序在运行的过程中如果需要向用户寻求授权，则采用动态方法实现，而不是像以前一样。）*/
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // The recorder needs both microphone and storage
                                        // permission. If either is missing, both are requested
                                        // with code 10, and onRequestPermissionsResult then opens
                                        // the recorder.
                                        if (ContextCompat.checkSelfPermission(getContext(),
                                                Manifest.permission.RECORD_AUDIO)
                                                == PackageManager.PERMISSION_GRANTED
                                                && ContextCompat.checkSelfPermission(getContext(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            Intent intent = new Intent(getActivity(), MovieRecorderActivity.class);
                                            startActivityForResult(intent, 10);
                                        }else {
                                            CircleFragment.this.requestPermissions(new String[] {
                                                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                                        }
                                    }else {
                                        // Below Android 6.0, permissions are granted at install,
                                        // so the recorder opens directly.
                                        Intent intent = new Intent(getActivity(), MovieRecorderActivity.class);
                                        startActivityForResult(intent, 10);
                                    }
                                    break;
                            }
                        }
                    })
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .create();
            // With a ListHolder, the holder view is a ListView, so its divider can be set to 1 px
            // in the list divider color.
            ListView lv = (ListView) postDialog.getHolderView();
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_listview_divider_color)));
            lv.setDividerHeight(1);
        }
        postDialog.show();
    }

    /**
     * Shared by both filter views. It marks only the chosen type as selected and sends its rid as
     * the single type id. It then returns to the first page, updates the label on both filters and
     * replaces the list through loadCircleList.
     */
    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            typeTag = (CircleTagResponseEntity.CircleTagEntity) adapterView.getItemAtPosition(position);
            for (int i = 0; i < typeList.size(); i++) {
                typeList.get(i).setIsSelect("N");
            }
            typeTag.setIsSelect("Y");
            circleRequest.setTypeid(new String[]{typeTag.getRid()});
            circleRequest.setPtarget("first");
            circleRequest.setCarryoverdata("");
            filterHeader.dismiss();
            filterHeader.setTypeSelectorTextView(typeTag.getValue());
            filterView.dismiss();
            filterView.setTypeSelectorTextView(typeTag.getValue());
            loadCircleList();
        }
    };
    /**
     * Shared by both filter views. It marks only the chosen sort as selected and sends its rid
     * ("default", "publishtime" or "commenttime") as the sort. It then returns to the first page,
     * updates both filters and reloads.
     */
    private AdapterView.OnItemClickListener sortItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            sortTag = (CircleTagResponseEntity.CircleTagEntity) adapterView.getItemAtPosition(position);
            for (int i = 0; i < sortList.size(); i++) {
                sortList.get(i).setIsSelect("N");
            }
            sortTag.setIsSelect("Y");
            circleRequest.setSort(sortTag.getRid());
            circleRequest.setPtarget("first");
            circleRequest.setCarryoverdata("");
            filterHeader.dismiss();
            filterHeader.setSortSelectorTextView(sortTag.getValue());
            filterView.dismiss();
            filterView.setSortSelectorTextView(sortTag.getValue());
            loadCircleList();
        }
    };

    /**
     * Hides the progress and empty views, shows the list frame and stops the progress animation.
     * mProgress's background must be an AnimationDrawable, or the cast throws.
     */
    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.VISIBLE);

        AnimationDrawable frameAnimation = (AnimationDrawable) mProgress.getBackground();
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }

    }

    /**
     * The reverse of onLoadingComplete: it shows only the progress container and starts the frame
     * animation if it is not already running.
     */
    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);

        AnimationDrawable frameAnimation = (AnimationDrawable) mProgress.getBackground();
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
        }
    }

    /**
     * Reuses emptyView with the empty-state image. Each call replaces its click handler.
     */
    private void showEmptyView(View.OnClickListener clickListener) {
        mProgressContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);

        emptyView.setBackgroundResource(R.drawable.empty_img);
        emptyView.setOnClickListener(clickListener);
    }

    /**
     * Same view as the empty state, with the error image and the given retry handler.
     */
    private void showErrorView(View.OnClickListener clickListener) {
        mProgressContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);

        emptyView.setBackgroundResource(R.drawable.error_img);
        emptyView.setOnClickListener(clickListener);
    }

    /**
     * Converts each id to its decimal text, for example {3, 42} to {"3", "42"}. Returns null for a
     * null or empty array.
     */
    private String[] longToStrings(long[] longIds) {
        if (longIds == null || longIds.length < 1)
            return null;
        String[] strings = new String[longIds.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(longIds[i]);
        }
        return strings;
    }

    /**
     * Looks up the framework dimension "status_bar_height" and returns its pixel size, or 0 if it
     * is not found.
     */
    static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The row layout's root must be a CircleView, since bindView casts to it. A content tap opens
     * the detail screen with the item's rid, its carryoverdata, the HOME source and the row
     * position.
     */
    private static class CircleListAdapter extends EntityListAdapter<CircleInfoEntity> {

        public CircleListAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_circle_item, container, false);
        }

        @Override
        public void bindView(final CircleInfoEntity item, final int position, View view) {
            ((CircleView) view).bind(getItem(position), false, CircleView.SourcePage.NONE, position);
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(
                            CircleDetailActivityV2.makeIntent(getContext(), item.getRid(), item.getCarryoverdata(),
                                    CircleView.SourcePage.HOME, position));
                }
            };
            ((CircleView) view).setContentClickListener(l);
        }

    }

    /**
     * Renders the post dialog's text options, reusing convertView when the list offers one.
     */
    private class TagAdapter extends SimpleListAdapter<String> {
        public TagAdapter(List<String> items, Context context) {
            super(items, context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.circle_group_item, viewGroup, false);
            }
            TextView textView = (TextView) findView(view, R.id.tv_group_item);
            textView.setText(getItem(i));

            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "circle");
        if (this.receiver == null) {
            receiver = new CircleUpdateReceiver(this);
            Log.d("BroadcastReceiver", "register Receiver");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter("update_praise_num_for_home"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter("update_comment_num_for_list"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter("send_home_page_upload_data"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter(CircleFragment.ACTION_CIRCLE_UPDATE));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a module click each time the fragment starts.
        ClickReporter.reportModuleClick(getActivity(), "circlelistapi", null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from the same LocalBroadcastManager it was registered with, and
        // ends the EventBus registration made in onCreate.
        super.onDestroy();
        if (receiver != null) {
            Log.d("BroadcastReceiver", "unregister mReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    private boolean isEnabled() {
        return true;
    }

    // 静态内部类，通过弱引用持有 Fragment
    private static class CircleUpdateReceiver extends BroadcastReceiver {
        private WeakReference<CircleFragment> fragmentRef;

        public CircleUpdateReceiver(CircleFragment fragment) {
            // The weak reference keeps the registered receiver from holding the fragment itself.
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver", action);
            if ("update_praise_num_for_home".equals(action)) {
                String isPraise = intent.getStringExtra("ARGS_STATUS");
                String praiseNum = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                // A missing position extra defaults to -1, and the broadcast is then ignored.
                if (position >= 0) {
                    CircleFragment fragment = fragmentRef.get();
                    CircleInfoEntity entity = fragment.listAdapter.getItem(position);
                    entity.setIspraise(isPraise);
                    entity.setPraisenum(praiseNum);
                    fragment.listAdapter.notifyDataSetChanged();
                }
            } else if ("update_comment_num_for_list".equals(action)) {
                String commentNum = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION", -1);
                if (position >= 0) {
                    CircleFragment fragment = fragmentRef.get();
                    fragment.listAdapter.getItem(position).setCmmtnum(commentNum);
                    fragment.listAdapter.notifyDataSetChanged();
                }
            } else if ("send_home_page_upload_data".equals(action)) {
                // Clears the list and reloads the first page.
                CircleFragment fragment = fragmentRef.get();
                fragment.listAdapter.clear();
                fragment.circleRequest.setPidt("-1");
                fragment.circleRequest.setPtarget("first");
                fragment.circleRequest.setCarryoverdata("");
                fragment.loadCircleList();
            } else if (CircleFragment.ACTION_CIRCLE_UPDATE.equals(action)) {
                // The community may have changed, so the community filter and sort are reset
                // before the list and the activity header are reloaded.
                CircleFragment fragment = fragmentRef.get();
                fragment.communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
                fragment.isLoggedIn = RedSunApplication.getInstance().isLogin();
                fragment.listAdapter.clear();
                fragment.circleRequest.setPidt("-1");
                fragment.circleRequest.setPtarget("first");
                fragment.circleRequest.setSort("default");
                fragment.circleRequest.setCarryoverdata("");
                String[] mPids = {fragment.communityId};
                fragment.circleRequest.setCommunitytype(Arrays.asList(mPids));
                fragment.loadCircleList();
                fragment.loadActivities();
            }
        }
    }

    /**
     * Tells the user the login has expired. Confirming finishes the host activity and opens
     * LoginActivity.
     */
    private void showConflictDialog() {
        showPromptDialog(getResources().getString(R.string.Logoff_notification),
                getResources().getString(R.string.connect_error),
                getResources().getString(R.string.ok),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });

    }

    /**
     * Shows a warning dialog with the given title, text and confirm button. The listener decides
     * what confirming does.
     */
    public void showPromptDialog(String title, String content, String confirm, SweetAlertDialog.OnSweetClickListener confirmClick) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(confirm)
                .setConfirmClickListener(confirmClick)
                .show();
    }

    // 6.0权限授予回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For code 10, the recorder opens only when both requested permissions were granted. The
        // length check covers an interrupted request that returns empty results. Otherwise a toast
        // is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                if (grantResults.length >= 2 && grantResults[0]== PackageManager.PERMISSION_GRANTED
                        && grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(), MovieRecorderActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    Toast.makeText(getContext(), "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
