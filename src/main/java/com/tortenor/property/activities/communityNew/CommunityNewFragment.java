/*
 * Shows a paged list of community notices of one type and fetches each page through requestList,
 * which sends the request through the host activity. Each answer is handled according to the
 * target of the request it answers: "first" drives a full-screen loading, empty or error view,
 * "refresh" (pull-down) replaces the list, and "load" (scroll to the end) appends to it. The call
 * order is fixed: newInstance stores the type, onCreate reads it, onCreateView binds the views,
 * and onActivityCreated wires the handlers and sends the first request. noticeList backs the
 * adapter, and requestEntity carries the target into the shared response and error handlers.
 */
package com.tortenor.property.activities.communityNew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.CommunityNewAdapter;
import com.tortenor.property.api2.community.CommunityRequestFactory;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.CommunityNewEntity;
import com.tortenor.property.entities.request.CommunityNewListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CommunityNewFragment extends BaseFragment2 implements
        Reloadable, DrillTarget, GSonRequest.Callback {

    /**
     * Keys for the extras that the item click passes to CommunityNewDetailActivity;
     * makeDrillIntent reuses EXTRA_RID.
     */
    public static final String EXTAR_POSITION = "position";
    public static final String EXTAR_CONTENT = "content";
    public static final String EXTRA_PIC = "image";
    public static final String EXTRA_RID = "rid";
    public static final String EXTRA_TITLE = "title";
    private final static String TAG = CommunityNewFragment.class.getSimpleName();
    /**
     * Argument key that newInstance writes and onCreate reads back.
     */
    private final static String TYPE = "type";
    /**
     * Sent as the string "15" on every request.
     */
    private final static int PAGE_SIZE = 15;
    private ListView listView;
    private TextView typeText;
    /**
     * The adapter is built with this list reference, so refresh and load change it in place rather
     * than replacing it; only a "first" answer swaps in the response's own list, before the
     * adapter exists.
     */
    private List<CommunityNewEntity> noticeList = new ArrayList<CommunityNewEntity>();
    private CommunityNewAdapter adapter;
    private CommunityNewListRequestEntity requestEntity;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * An empty page id asks for the first page; nothing reassigns it, so retries and onReload
     * always start from the beginning.
     */
    private String pageId = "";
    /**
     * These three values are compared against the literals "first", "refresh" and "load" in the
     * switch statements, so they must stay equal to them.
     */
    private String firstTarget = "first";
    private String refreshTarget = "refresh";
    private String loadTarget = "load";
    private String communityId;
    private XTActionBarActivity activity;
    private LinearLayout progressContainer;
    private ImageView progressView;
    private String communityType = "";
    /**
     * Neither read nor written anywhere else here.
     */
    private CommunityNewEntity currentEntity = new CommunityNewEntity();


    /**
     * Builds an intent with no component that carries only the given uri as the rid extra.
     */
    @Override
    public Intent makeDrillIntent(String br_uri) {
        // 点击跳转
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, br_uri);
        return intent;
    }

    /**
     * Response handler for the callback interface; it assumes the response is a
     * CommunityNewListEntity.
     */
    @Override
    public void onResponse(Object response) {
        handleListResponse((CommunityNewEntity.CommunityNewListEntity) response);
    }

    /**
     * Fragments created this way keep their type in the arguments Bundle, so it is available again
     * when Android recreates them.
     */
    public static CommunityNewFragment newInstance(String type) {
        CommunityNewFragment fragment = new CommunityNewFragment();
        Bundle arg = new Bundle();
        arg.putString(TYPE, type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances made by newInstance.
        communityType = getArguments().getString(TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an XTActionBarActivity, because requestList sends every request through
        // its performRequest.
        activity = (XTActionBarActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_community_new_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.community_notice_ptr_frame);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.community_notice_load_more_list_view_container);
        listView = (ListView) view.findViewById(R.id.community_notice_list);
        progressContainer = (LinearLayout) view.findViewById(R.id.linearLayout_progress_container);
        progressView = (ImageView) view.findViewById(R.id.progress);
        typeText = (TextView) view.findViewById(R.id.type_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefreshView();
        initListener();
        // Uses the "first" target, so the full-screen loading animation shows until the answer
        // arrives.
        requestList(communityType, pageId, firstTarget, String.valueOf(PAGE_SIZE));
    }

    private void initRefreshView() {
        loadMoreContainer.useDefaultFooter();
        //init loadMoreContainer
        loadMoreContainer.setShowLoadingForFirstPage(true);

        // Holds the pull-down header for at least 1000 ms, even when the answer comes back sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // With items present, the rid of the last item is sent as the page id. With none,
                // the empty id is sent. Either way the answer replaces the whole list.
                if (noticeList.size() != 0) {
                    String lastRid = noticeList.get(noticeList.size() - 1).getRid();
                    requestList(communityType, lastRid, refreshTarget, String.valueOf(PAGE_SIZE));
                } else {
                    requestList(communityType, pageId, refreshTarget, String.valueOf(PAGE_SIZE));
                }
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 100);
            }
        });
        loadMoreContainer.setLoadMoreHandler(new com.tortenor.property.views.loadmore.LoadMoreHandler() {
            @Override
            public void onLoadMore(com.tortenor.property.views.loadmore.LoadMoreContainer container) {
                // With an empty list no request is sent, so the footer is left in its loading
                // state.
                if (noticeList.size() != 0) {
                    String lastRid = noticeList.get(noticeList.size() - 1).getRid();
                    requestList(communityType, lastRid, loadTarget, String.valueOf(PAGE_SIZE));
                }
                loadMoreContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 100);
            }
        });
    }


    private void initListener() {
        listView.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row's rid, position, title and photo are passed to the detail screen.
            CommunityNewEntity entity = (CommunityNewEntity) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), CommunityNewDetailActivity.class);
            intent.putExtra(EXTRA_RID, entity.getRid());
            intent.putExtra(EXTAR_POSITION, position);
            intent.putExtra(EXTAR_CONTENT, entity.getTitle());
            intent.putExtra(EXTRA_PIC, entity.getPhoto());
            startActivity(intent);
        }
    };

    /**
     * Shows the loading view only for "first" requests. It reads the current community at call
     * time, so a community switch applies to the next page. It then builds the request entity from
     * type, page id, target, page size and community id and hands the request to the host
     * activity. requestEntity is overwritten on every call and restored in the callbacks.
     */
    private void requestList(String type, String pageId, String target, String pageSize) {
        if (target.equals(firstTarget)) {
            onShowLoadingView();
        }
        communityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
        CommunityRequestFactory land = new CommunityRequestFactory();
        requestEntity = new CommunityNewListRequestEntity(type, pageId, target, pageSize, communityId);
        // The answer is routed by the target of the request it answers, not of the latest one.
        final CommunityNewListRequestEntity sentEntity = requestEntity;
        Request request = land.getCommunityNewList(getActivity(), requestEntity, new GSonRequest.Callback<CommunityNewEntity.CommunityNewListEntity>() {
            @Override
            public void onResponse(CommunityNewEntity.CommunityNewListEntity response) {
                requestEntity = sentEntity;
                CommunityNewFragment.this.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                requestEntity = sentEntity;
                CommunityNewFragment.this.onErrorResponse(error);
            }
        });
        activity.performRequest(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // "first" hides the spinner and shows the error image, and a tap on it retries from the
        // first page. "refresh" and "load" only stop their indicator and toast the Volley message.
        // Any other target does nothing.
        String target = requestEntity.getPtarget();
        switch (target) {
            case "first":
                onLoadingComplete();
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLoadingComplete();
                        requestList(communityType, pageId, firstTarget, String.valueOf(PAGE_SIZE));
                    }
                });
                break;
            case "refresh":
                ptrFrameLayout.refreshComplete();
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case "load":
                // Stops the footer with the same arguments that the empty-page answer uses.
                loadMoreContainer.loadComplete(false, false);
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Maps the target to 0, 1 or 2, then branches on whether the answer has items, giving six
     * outcomes. Example: a "load" answer of 15 items on top of 30 shown rows leaves 45 rows and
     * the footer stopped with (false, true); an empty "first" answer shows the empty image with a
     * tap-to-retry.
     */
    public void handleListResponse(CommunityNewEntity.CommunityNewListEntity entity) {
        // Stays -1 for an unknown target, so neither inner switch does anything for it.
        int type = -1;
        String target = requestEntity.getPtarget();
        //逻辑分为3类first refresh load 针对3类 判断结果集中项数是否大于0 ，一种是没有值，还有就是有值
        //3类判断是否有值共计有6中结果
        //基本上以一种是没有数据的，得把空白页面放出来，有数据的就是刷新列表操作
        // target 为first refresh load
        if (entity.getList().size() > 0) {
            // Reached only when getList() is non-empty; a null list is not checked before size()
            // is called.
            switch (target) {
                case "first":
                    type = 0;
                    break;
                case "refresh":
                    type = 1;
                    break;
                case "load":
                    type = 2;
                    break;
            }
            switch (type) {
                case 0:
                    // The response list becomes the backing list itself; the adapter is created
                    // just below while it is still null.
                    noticeList = entity.getList();
                    onLoadingComplete();
                    break;
                case 1:
                    noticeList.clear();
                    noticeList.addAll(entity.getList());
                    ptrFrameLayout.refreshComplete();
                    break;
                case 2:
                    noticeList.addAll(entity.getList());
                    loadMoreContainer.loadComplete(false, true);
                    break;
            }

            // The adapter is created on the first non-empty answer and only notified after that.
            if (adapter == null) {
                adapter = new CommunityNewAdapter(getActivity(), noticeList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // On every non-empty answer, the host activity's result is set to OK with the first
            // item's date under "time".
            Intent intent = new Intent();
            intent.putExtra("time", entity.getList().get(0).getDate());
            getActivity().setResult(Activity.RESULT_OK, intent);

        } else {
            switch (target) {
                case "first":
                    type = 0;
                    break;
                case "refresh":
                    type = 1;
                    break;
                case "load":
                    type = 2;
                    break;
            }
            switch (type) {
                case 0:
                    onLoadingComplete();
                    // Tapping the empty image sends a new "first" request, which shows the loading
                    // view again.
                    showEmptyView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestList(communityType, pageId, firstTarget, String.valueOf(PAGE_SIZE));
                        }
                    });
                    break;
                case 1:
                    ptrFrameLayout.refreshComplete();
                    break;
                case 2:
                    loadMoreContainer.loadComplete(false, false);
                    break;
            }
        }

    }

    @Override
    public void onReload() {
        // Sends a refresh from the empty page id, so the answer goes through the "refresh"
        // branches and replaces the list.
        requestList(communityType, pageId, refreshTarget, String.valueOf(PAGE_SIZE));
    }

    private void onLoadingComplete() {
        progressContainer.setVisibility(View.GONE);
        typeText.setVisibility(View.GONE);
        ptrFrameLayout.setVisibility(View.VISIBLE);
        // progressView's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) progressView.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
    }

    private void onShowLoadingView() {
        progressContainer.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.GONE);
        ptrFrameLayout.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) progressView.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    /**
     * Hides both the spinner and the list and shows typeText with the empty image; the listener
     * set on it decides what a tap does.
     */
    private void showEmptyView(View.OnClickListener listener) {
        progressContainer.setVisibility(View.GONE);
        typeText.setVisibility(View.VISIBLE);
        ptrFrameLayout.setVisibility(View.GONE);
        typeText.setBackgroundResource(R.drawable.empty_img);
        typeText.setOnClickListener(listener);
    }

    /**
     * Same layout as the empty view, but with the error image.
     */
    private void showErrorView(View.OnClickListener listener) {
        progressContainer.setVisibility(View.GONE);
        typeText.setVisibility(View.VISIBLE);
        ptrFrameLayout.setVisibility(View.GONE);
        typeText.setBackgroundResource(R.drawable.error_img);
        typeText.setOnClickListener(listener);
    }
}
