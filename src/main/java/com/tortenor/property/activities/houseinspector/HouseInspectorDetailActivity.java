/*
 * Loads a single house-inspection record by its rid and shows its location, a coloured status
 * badge and its list of comments. onCreate reads the intent extras and binds the views before
 * loadDetail sends the request, because both the rid and the views are needed by the callbacks.
 * The response goes to showDetail, a null response to the empty view, and a failure to the error
 * view; both of those offer a reload that simply calls loadDetail again. makeDrillIntent builds an
 * intent carrying the rid under the same "rid" key that readIntentExtras reads.
 */
package com.tortenor.property.activities.houseinspector;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.HouseCommentAdapter;
import com.tortenor.property.api.houseinspector.HouseInspectorApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.HouseInspectorResponse;
import com.tortenor.property.entities.request.HouseInspectorRequest;
import com.tortenor.property.network3.GSonRequest;

/**
 * 验房详情 Activity
 */
public class HouseInspectorDetailActivity extends XTActionBarActivity implements DrillTarget {
    private static final String TAG = HouseInspectorDetailActivity.class.getSimpleName();

    private ListView mListView;

    private TextView roomNameText;
    private TextView statusText;

    private HouseInspectorApi requestApi = new HouseInspectorApi();

    private HouseCommentAdapter commentAdapter;

    private String rid;

    /**
     * These start empty but readIntentExtras overwrites them with getStringExtra, which yields
     * null when the extra is absent.
     */
    private String isDrill = "";
    private String drillType = "";

    @Override
    public String setTag() {
        return TAG;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The same "rid" key is written by makeDrillIntent, so an intent built there arrives
            // here with the id.
            rid = intent.getStringExtra("rid");
            isDrill = intent.getStringExtra("isdrill");
            drillType = intent.getStringExtra("drill_type");
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_house_detail);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        roomNameText = (TextView) findViewById(R.id.room_name);
        statusText = (TextView) findViewById(R.id.type_text);
        mListView = (ListView) findViewById(R.id.content_list);
    }

    /**
     * The loading view is shown before the request and onLoadingComplete is called first in every
     * callback path, so the indicator is cleared whether the result is data, empty or an error.
     */
    private void loadDetail() {
        onShowLoadingView();

        HouseInspectorRequest request = new HouseInspectorRequest();
        request.setId(rid);
        // The id set on the request is the rid from the intent; if no extra was passed it is null.
        performRequest(requestApi.requestHouseInspector(this,request, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                HouseInspectorResponse res = (HouseInspectorResponse)response;
                handleResponse(res);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadDetail();
                    }
                });
            }

            // A null response counts as empty: the empty view is shown with a reload that re-runs
            // the whole request.
            public void handleResponse(HouseInspectorResponse response) {
                onLoadingComplete();
                if (response != null) {
                    showDetail(response);
                } else {
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadDetail();
                        }
                    });
                }
            }
        }));
    }

    private void showDetail(HouseInspectorResponse response) {
        // The text is cleared first so an empty location shows blank instead of text left from an
        // earlier load.
        roomNameText.setText("");
        if (!TextUtils.isEmpty(response.getLocation())) {
            roomNameText.setText(response.getLocation());
        }
        // The badge is made visible up front because statuses 4 and 5 hide it; without this, a
        // reload after such a status would keep it hidden.
        statusText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(response.getStatus())) {
            // The status must be a decimal integer string. Statuses 0 and 3 get the same yellow
            // label, 1 blue, 2 green, and 4 and 5 hide the badge; any other number leaves it
            // visible with whatever text and colours it had.
            switch (Integer.valueOf(response.getStatus())) {
                case 0:
                    statusText.setText("待整改");
                    statusText.setTextColor(getResources().getColor(R.color.logo_yellow));
                    statusText.setBackgroundResource(R.drawable.house_yellow_fillet_bg);
                    break;
                case 1:
                    statusText.setText("整改中");
                    statusText.setTextColor(getResources().getColor(R.color.blue));
                    statusText.setBackgroundResource(R.drawable.house_blue_fillet_bg);

                    break;
                case 2:
                    statusText.setText("已完成");
                    statusText.setTextColor(getResources().getColor(R.color.green));
                    statusText.setBackgroundResource(R.drawable.house_green_fillet_bg);
                    break;
                case 3:
                    statusText.setText("待整改");
                    statusText.setTextColor(getResources().getColor(R.color.logo_yellow));
                    statusText.setBackgroundResource(R.drawable.house_yellow_fillet_bg);
                    break;
                case 4:
                    statusText.setVisibility(View.GONE);
                    break;
                case 5:
                    statusText.setVisibility(View.GONE);
                    break;
            }
        }
        // The adapter is replaced only when comments exist; with a null or empty list the ListView
        // keeps any adapter set by an earlier load.
        if (response.getComments() != null && response.getComments().size() > 0) {
            commentAdapter = new HouseCommentAdapter(this, response.getComments());
            mListView.setAdapter(commentAdapter);
            mListView.setDividerHeight(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_house_inspector_detail);
        initActionBar();
        readIntentExtras();
        initView();
        loadDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public Intent makeDrillIntent(String params) {
        Intent intent = new Intent();
        intent.putExtra("rid", params);
        return intent;
    }

}
