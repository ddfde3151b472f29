/*
 * Shows the list of property staff (butlers) fetched from the server, and keeps a shown staff
 * member's score current when a rating screen returns one. onCreate reads an optional drill-down
 * id and type from the launching intent and starts the list request. The response replaces the
 * butlers list and its adapter, or shows the empty view. onActivityResult writes the returned
 * score into the matching list entry and refreshes the adapter. makeDrillIntent builds the intent
 * extra that onCreate later reads back.
 */
package com.tortenor.property.activities.butler;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.ButlerAdapter;
import com.tortenor.property.api.butler.ButlerApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ButlerEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家评价
 *
 */
public class ButlerActivity extends XTActionBarActivity implements Reloadable, DrillTarget {
    private static final String TAG = ButlerActivity.class.getSimpleName();
    /**
     * 从其他界面直接进入该页面时的ID标记
     */
    private static final String EXTRA_RID = "extra.rid";

    private ListView listView;
    private List<ButlerEntity> butlers = new ArrayList<ButlerEntity>();
    private ButlerAdapter adapter;
    private boolean showLoading = true; // 是否显示加载框
    private String id;// 传入的ID
    private String drillType = ""; // 钻取类型

  	/**
  	 * Only results arriving with this request code are handled in onActivityResult; results with
  	 * any other code are ignored.
  	 */
  	public static final int REQ_CODE_SERVICE_GRADE  = 16;    // 跳转代码服务评分


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra returns null when an extra is absent, so id and drillType may both be
        // null here, which replaces the "" default of drillType.
        id = getIntent().getStringExtra(EXTRA_RID);
        drillType = getIntent().getStringExtra("drill_type");
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_butler);

        initActionBar();
        loadButlerList();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, not only on first creation, so returning from
        // the rating screen reports again with the same id and drill type.
        ClickReporter.reportModuleClick(ButlerActivity.this, "butlerlistapi", id,
                drillType);
    }

    public void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_butler);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    public void initView() {
        listView = (ListView) this.findViewById(R.id.butler_list);

    }

    /**
     * Load New List
     */
    private void loadButlerList() {
        if (showLoading) {
            onShowLoadingView();
        }
        ButlerApi butlerApi = new ButlerApi();
        // The callback runs when the request finishes, so the list view looked up in initView is
        // only touched at that later point.
        performRequest(butlerApi.getButlerList(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object o) {
                showButlerList((ButlerEntity.ButlerListEntity) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
                onShowErrorView(volleyError, ButlerActivity.this);
            }

            public void showButlerList(ButlerEntity.ButlerListEntity butlerListEntity) {
                // A null entity, a null list and a zero-size list all fall through to the empty
                // view; only a list with at least one entry replaces the current data.
                if (butlerListEntity != null && butlerListEntity.getList() != null && butlerListEntity.getList().size() > 0) {
                    onLoadingComplete();
                    // The field now points at the response's list, which is also the list handed
                    // to the new adapter, so updateLevelScore later edits the rows the adapter
                    // shows.
                    butlers = butlerListEntity.getList();
                    adapter = new ButlerAdapter(ButlerActivity.this, butlers);
                    listView.setAdapter(adapter);
                } else {
                    onShowEmptyView(ButlerActivity.this);
                }

            }

        }));
    }

    /**
     * Same effect as onReload: reruns the whole list request, including the loading view while
     * showLoading is true.
     */
    public void get() {
        loadButlerList();
    }

    @Override
    public void onReload() {
        loadButlerList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SERVICE_GRADE:
                // A cancelled screen or a missing result intent leaves the list untouched.
                if (resultCode == RESULT_OK && data != null) {
                    String score = data.getStringExtra(ButlerGradeActivity.RESULT_EXTRA_RATING);
                    // Defaults to -1 when the position extra is absent, which updateLevelScore
                    // treats as no entry to change.
                    int position = data.getIntExtra(ButlerGradeActivity.RESULT_EXTRA_POSITION, -1);
                    updateLevelScore(position, score);
                }
                break;
            default:
                break;
        }
    }

    private void updateLevelScore(int position, String score) {
        // For example, position 2 with score "4.5" sets the third butler's level score to "4.5"
        // and then redraws the list; position -1 changes nothing.
        if (position != -1) {
            butlers.get(position).setLevelscore(score);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Intent makeDrillIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, id);
        return intent;
    }
}
