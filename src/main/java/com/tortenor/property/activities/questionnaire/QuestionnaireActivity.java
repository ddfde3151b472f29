/*
 * Shows a paged list of questionnaires with pull-to-refresh and load-more, and opens the detail
 * screen for a tapped item. Every fetch goes through requestQuestionnaires with a cursor rid, a
 * mode and a page size, and the answer is routed by the mode of the request being answered, which
 * is held in requestEntity. The first mode drives the full-screen loading, error and empty views.
 * Refresh puts newer items at the top, using the first item's rid as its cursor, and load appends
 * items, using the last item's rid. The adapter is created on the first non-empty answer and is
 * notified after that.
 */
package com.tortenor.property.activities.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.QuestionnaireAdapter;
import com.tortenor.property.f.questionnaire.QuestionnaireRequest;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.QuestionnaireListEntity;
import com.tortenor.property.entities.request.QuestionnaireRequestEntity;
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

public class QuestionnaireActivity extends XTActionBarActivity implements Reloadable, GSonRequest.Callback<QuestionnaireListEntity.QuestionnaireListListEntity> {

    private static final String TAG = QuestionnaireActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    private Context context = this;
    private ListView listView;
    /**
     * Backing list shared with the adapter; its first and last rids are the cursors for refresh
     * and load.
     */
    private List<QuestionnaireListEntity> questionnaires = new ArrayList<>();
    private QuestionnaireRequestEntity requestEntity;
    private QuestionnaireListEntity defaultEntity = new QuestionnaireListEntity();
    private QuestionnaireAdapter adapter;

    //下拉框，加载框
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     * Cursor sent when there is no item to page from: the first load, a refresh of an empty list,
     * and every reload.
     */
    private String pidt = "-1";

    /**
     * The response and error handlers switch on these same literal strings, so the two must be
     * kept in step.
     */
    private String MODE_FIRST = "first";
    private String MODE_REFRESH = "refresh";
    private String MODE_LOAD = "load";

    public static final String EXTAR_POSITION = "position";
    public static final String EXTAR_CONTENT = "content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PIC = "image";
    public static final String EXTRA_RID = "rid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_questionnaire_list);

        initActionBar();
        initView();

        // Starts in the first-page mode, which shows the loading view until the answer arrives.
        requestQuestionnaires(pidt, MODE_FIRST, String.valueOf(PAGE_SIZE));
    }

    public void initActionBar() {
        getXTActionBar().setTitleText("问卷调查");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.list_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        listView = (ListView) findViewById(R.id.list);

        initRefreshView();
        initListener();
    }

    private void initRefreshView() {
        //加载框属性
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        //下拉框属性
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            // The header may start a refresh only when the library's default check says the list
            // can be pulled down, that is, when the list is at its top.
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh sends the first item's rid as the cursor. With no items loaded, it asks
                // from the "-1" cursor, so a response closes the refresh header.
                if (questionnaires.size() != 0) {
                    String pid = questionnaires.get(0).getRid();
                    requestQuestionnaires(pid, MODE_REFRESH, String.valueOf(PAGE_SIZE));
                } else {
                    requestQuestionnaires(pidt, MODE_REFRESH, String.valueOf(PAGE_SIZE));
                }
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override public void run() {

                    }
                }, 100);
            }
        });

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no items there is no cursor, so no request is sent and this call never
                // reaches loadComplete on the footer.
                if (questionnaires.size() != 0) {
                    String pid = questionnaires.get(questionnaires.size() - 1).getRid();
                    requestQuestionnaires(pid, MODE_LOAD, String.valueOf(PAGE_SIZE));
                }
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override public void run() {
                    }
                }, 100);
            }
        });
    }

    private void initListener() {
        listView.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail screen reads these two keys as its title and as the rid it fetches, so
            // the rid travels under the url key.
            QuestionnaireListEntity questionnaireListEntity = (QuestionnaireListEntity) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.setClass(context, QuestionnaireDetailActivity.class);
            intent.putExtra("webview.title", questionnaireListEntity.getName());
            intent.putExtra("webview.url", questionnaireListEntity.getRid());
            startActivity(intent);
        }
    };

    private void requestQuestionnaires(String pid, String ptarget, String pageSize) {
        // Only the first mode uses the full-screen loading view; refresh and load rely on the
        // header and the footer.
        if (ptarget.equals(MODE_FIRST)) {
            onShowLoadingView();
        }
        QuestionnaireRequest request = new QuestionnaireRequest();
        // This is replaced on every request, and set back to the request being answered before
        // its response or error is routed by its mode.
        requestEntity = new QuestionnaireRequestEntity(pid, ptarget, pageSize);
        final QuestionnaireRequestEntity sentEntity = requestEntity;

        performRequest(request.requestQuestionnaireList(this, requestEntity, new GSonRequest.Callback<QuestionnaireListEntity.QuestionnaireListListEntity>() {
            @Override
            public void onResponse(QuestionnaireListEntity.QuestionnaireListListEntity response) {
                requestEntity = sentEntity;
                QuestionnaireActivity.this.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                requestEntity = sentEntity;
                QuestionnaireActivity.this.onErrorResponse(error);
            }
        }));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The mode of the failed request picks which indicator to close: the error view for first,
        // the header for refresh, and the footer for load.
        switch (requestEntity.getPtarget()) {
            case "first":
                onLoadingComplete();
                onShowErrorView(error, new Reloadable() {
                    @Override public void onReload() {
                        // The retry asks for PAGE_SIZE - 5 items, that is 20 - 5 = 15, from the -1
                        // cursor.
                        requestQuestionnaires(pidt, MODE_FIRST, String.valueOf(PAGE_SIZE - 5));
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
    public void onResponse(QuestionnaireListEntity.QuestionnaireListListEntity response) {
        String dataType = requestEntity.getPtarget();

        // An empty answer closes the pending indicator without touching the items; for the first
        // page it shows the empty view instead.
        if (response.getList().size() > 0) {
            switch (dataType) {
                case "first":
                    // The first page replaces the list, refresh puts its newer items at the top of
                    // it, and load appends to it.
                    this.questionnaires = response.getList();
                    onLoadingComplete();
                    break;
                case "refresh":
                    // A shown questionnaire the refresh answers again (a server that answers a
                    // refresh from the top) is kept once, where the answer has it.
                    List<String> answered = new ArrayList<String>();
                    for (QuestionnaireListEntity entity : response.getList()) {
                        answered.add(entity.getRid());
                    }
                    // Iterating backwards keeps the indices of the items not yet visited unchanged
                    // while items are removed.
                    for (int i = questionnaires.size() - 1; i >= 0; i--) {
                        if (answered.contains(questionnaires.get(i).getRid())) {
                            questionnaires.remove(i);
                        }
                    }
                    this.questionnaires.addAll(0, response.getList());
                    mPtrFrameLayout.refreshComplete();
                    break;
                case "load":
                    this.questionnaires.addAll(response.getList());
                    // The second argument is true only here, after a non-empty page was appended;
                    // the empty and error paths pass false.
                    mLoadMoreListViewContainer.loadComplete(false, true);
                    break;
            }

            // The first non-empty answer of any mode creates the adapter over the current list;
            // after that the adapter is only notified.
            if (adapter == null) {
                adapter = new QuestionnaireAdapter(this, questionnaires);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            switch (dataType) {
                case "first":
                    onLoadingComplete();
                    onShowEmptyView(new Reloadable() {
                        @Override public void onReload() {
                            requestQuestionnaires(pidt, MODE_FIRST, String.valueOf(PAGE_SIZE - 5));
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
    public String setTag() {
        return "QuestionnaireActivity";
    }

    @Override
    public void onReload() {
        // A reload refreshes from the -1 cursor, so its answer is merged into the list like any
        // other refresh.
        requestQuestionnaires(pidt, MODE_REFRESH, String.valueOf(PAGE_SIZE));
    }
}
