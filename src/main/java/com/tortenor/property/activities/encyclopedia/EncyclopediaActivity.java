/*
 * Shows a paged list of encyclopedia entries for the current community, with pull-to-refresh and
 * load-more. Each page request sends a cursor rid, a target string ("first", "refresh" or "load")
 * and a page size. The request is remembered in listRequest, and both callbacks go to onResponse
 * or onErrorResponse, which switch on that target. The switch decides whether the shared entities
 * list is replaced, cleared and refilled, or appended to, and which loading widget to finish. The
 * adapter is built on the first non-empty page and wraps the same entities list, so later changes
 * only need notifyDataSetChanged; tapping a row opens EncyclopediaDetailActivity.
 */
package com.tortenor.property.activities.encyclopedia;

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
import com.tortenor.property.adapters.EncyclopediaAdapter;
import com.tortenor.property.api2.encyclopedia.EncyclopediaFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.EncyclopediaEntity;
import com.tortenor.property.entities.EncyclopediaEntity.EncyclopediaListEntity;
import com.tortenor.property.entities.request.EncyclopediaListRequestEnity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;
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
 * 百科列表
 */
public class EncyclopediaActivity extends XTActionBarActivity implements Reloadable, DrillTarget, GSonRequest.Callback<EncyclopediaListEntity> {

    public static final String EXTRA_RID = "rid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PIC = "image";
    public static final String EXTAR_POSITION = "position";
    public static final String EXTAR_CONTENT = "content";

    private ListView listView;
    private String communityId;
    private static final int PAGE_SIZE = 5;
    private Context context=this;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private List<EncyclopediaEntity> entities=new ArrayList<EncyclopediaEntity>();
    private EncyclopediaAdapter adapter;
    private EncyclopediaEntity emptyEntity=new EncyclopediaEntity();

    /**
     * Cursor sent when there is no entry to anchor on: the first load, reloads, and a refresh
     * while the list is empty.
     */
    private String pidt="-1";//第一次
    /**
     * These three values must match the literal case labels in onResponse and onErrorResponse, or
     * no branch runs and no loading widget is finished.
     */
    private String firstTarget="first";
    private String refreshTarget="refresh";
    private String loadTarget="load";
    private EncyclopediaListRequestEnity listRequest;

    private String id;
    private String drillType="";

    private static final String TAG = EncyclopediaActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; onStart sends id and drillType to the click report.
        id=getIntent().getStringExtra(EXTRA_RID);
        drillType = getIntent().getStringExtra("drill_type");
        Log.i(TAG,"onCreate: id=="+id+"\ndrillType=="+drillType);
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_encyclopedia);

        initActionBar();
        initView();
        // The only "first" request made at startup, so it is the one that shows the full-screen
        // loading view.
        requestList(pidt,firstTarget,String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this,"noticelistapi",id,drillType);
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_encyclopedia);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.encyclopedia_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.encyclopedia_load_more_list_view_container);
        listView = (ListView) findViewById(R.id.encyclopedia_list);

        initRefreshView();
        initListener();
    }


    private void initRefreshView() {
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        // 下拉刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A refresh sends the rid of the top entry as its cursor; with an empty list it
                // falls back to pidt.
                if(entities.size()!=0){
                    String rid=entities.get(0).getRid();
                    requestList(rid,refreshTarget, String.valueOf(PAGE_SIZE));
                }else{
                    requestList(pidt,refreshTarget, String.valueOf(PAGE_SIZE));
                }

                mPtrFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 100);
            }

            // Pull-down is decided by the list, not by the content view passed in
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // 加载更多
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Load-more sends the rid of the last entry as its cursor; when the list is empty
                // no request is sent.
                if(entities.size()!=0){
                    String pid=entities.get(entities.size()-1).getRid();
                    requestList(pid,loadTarget,String.valueOf(PAGE_SIZE));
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
     * Builds and sends one list request: pid is the cursor rid, ptarget picks how the reply is
     * merged, and pnum is the page size as a string.
     */
    private void requestList(String pid,String ptarget,String pnum){

        if(ptarget.equals(firstTarget)){
            onShowLoadingView();
        }

        // The community id is read on every call, so each request uses whichever community is
        // current when it is sent.
        communityId= RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
        EncyclopediaFactory encyclopediaFactory=new EncyclopediaFactory();
        final EncyclopediaListRequestEnity request=new EncyclopediaListRequestEnity(communityId,pid,ptarget,pnum);
        // Set both here and in the callbacks, so onResponse and onErrorResponse read the target of
        // the request that is being answered.
        listRequest=request;
        performRequest(encyclopediaFactory.makeEncyclopediaListRequest(this,request,new GSonRequest.Callback<EncyclopediaListEntity>() {
            @Override
            public void onResponse(EncyclopediaListEntity entity) {
                listRequest=request;
                EncyclopediaActivity.this.onResponse(entity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listRequest=request;
                EncyclopediaActivity.this.onErrorResponse(error);
            }
        }));

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A target other than the three known strings matches no case, so nothing is finished or
        // shown.
        switch (listRequest.getPtarget()){
            case "first":
                onLoadingComplete();
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        // Retries the first page with a page size of "15" instead of PAGE_SIZE.
                        requestList(pidt, "first", "15");
                    }
                });
                break;
            case "refresh":
                mPtrFrameLayout.refreshComplete();
                showErrorMsg(error);
                break;
            case "load":
                mLoadMoreListViewContainer.loadComplete(false,false);
                showErrorMsg(error);
                break;
        }
    }

    @Override
    public void onResponse(EncyclopediaListEntity entity) {
        String ptarget=listRequest.getPtarget();
        // An empty page leaves entities unchanged; only the loading state is closed in the else
        // branch.
        if(entity.getList().size()>0){
            switch (ptarget){
                case "first":
                    // The list reference is replaced, not copied into. When the adapter is created
                    // below, it wraps this list.
                    entities=entity.getList();
                    onLoadingComplete();
                    break;
                case "refresh":
                    // A refresh drops every loaded page and keeps only the newest page. For
                    // example, 15 loaded rows become the 5 returned.
                    entities.clear();
                    entities.addAll(entity.getList());
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    entities.addAll(entity.getList());
                    mLoadMoreListViewContainer.loadComplete(false,true);
                    break;
            }
            // The adapter is created once and shares entities, so later pages only need
            // notifyDataSetChanged.
            if(adapter==null){
                adapter=new EncyclopediaAdapter(this,entities);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

            // The result carries the time of the first item of this response. After a load-more,
            // that is the first row of the appended page, not the top of the list.
            Intent intent = new Intent();
            intent.putExtra("time",entity.getList().get(0).getTime());
            this.setResult(RESULT_OK, intent);

        }else{
            // An empty first page shows the empty view with a retry, while an empty refresh or
            // load keeps the rows already shown.
            switch (ptarget){
                case "first":
                    onLoadingComplete();
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            requestList(pidt,firstTarget,"15");
                        }
                    });
                    break;
                case "refresh":
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    mLoadMoreListViewContainer.loadComplete(false,false);
                    break;
            }
        }
    }

    @Override
    public void onReload(){
        // Uses the "refresh" target, so the full-screen loading view is not shown and a non-empty
        // reply replaces the whole list.
        requestList(pidt,refreshTarget,String.valueOf(PAGE_SIZE));
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The item is taken from the adapter through the parent view, and its rid and row
            // position go to the detail screen.
            EncyclopediaEntity item = (EncyclopediaEntity) parent.getItemAtPosition(position);
            Intent intent = new Intent(context, EncyclopediaDetailActivity.class);
            intent.putExtra(EXTRA_RID, item.getRid());
            intent.putExtra(EXTAR_POSITION,position);
            startActivity(intent);
        }
    };

    @Override
    public String setTag() {
        return this.TAG;
    }

    @Override
    public Intent makeDrillIntent(String nid){
        Intent intent = new Intent();
        intent.putExtra(EncyclopediaActivity.EXTRA_RID,nid);

        return intent;
    }
}
