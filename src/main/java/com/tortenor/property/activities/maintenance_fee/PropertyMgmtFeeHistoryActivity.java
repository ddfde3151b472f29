/*
 * Lists past property management fee payments for one house, page by page, and opens the detail
 * screen for a tapped row. onCreate sets the layout and title, then initView binds the views,
 * reads resId, cstId and houseName from the launching intent, wires the adapter to listData and
 * sends the first request. requestData posts a form to the ERP service URL with parameters that
 * getRequestParams builds from the current page. The response listener strips markup and parses
 * JSON, then either fills listData through bindView or empties it through showError.
 * Pull-to-refresh resets page to 1, and load-more advances page while it is below pageTotal, which
 * each successful response updates.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.property.app.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.activities.opendoor.DividerItemDecoration;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.stats.ClickReporter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyMgmtFeeHistoryActivity extends XTActionBarActivity {
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.imageView_empty)
    ImageView imageViewEmpty;

    private PropertyMgmtFeeAdapter mAdapter;
    private String resId;
    private String cstId;
    private String houseName;
    /**
     * The adapter works from this list, so every change to it is followed by notifyDataSetChanged,
     * as bindView and showError do.
     */
    private ArrayList<PropertyMgmtFeeHistoryRespEntity.PropertyMgmtFeeHistoryItemRespEntity> listData;

    /**
     * Page number sent with the next request. Page 1 replaces the shown list and larger values
     * append to it (see bindView).
     */
    private int page = 1;
    /**
     * Starts at 5 until the first successful response overwrites it with PageCount. onLoadMore
     * requests another page only while page is below this value.
     */
    private int pageTotal = 5;

    @Override
    public String setTag() {
        return PropertyMgmtFeeHistoryActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_property_mgmt_fee_history);

        initActionBar();
        initView();
    }

    /**
     * onStart runs each time the screen becomes visible, so coming back from the detail screen
     * reports the module again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // stats
        ClickReporter.reportModuleClick(PropertyMgmtFeeHistoryActivity.this, "UserRev2_Service_GetFnpaidByResIDCstID", null, null);
    }

    private void initView() {
        // Must run before mRecyclerView is used below, because the bound fields are null until the
        // generated ViewBinder fills them.
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadingListener(xLoadingListener);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // A missing extra gives null here. Gson leaves null fields out by default, so that key is
        // then absent from the request JSON.
        resId = getIntent().getStringExtra("resId");
        cstId = getIntent().getStringExtra("cstId");
        houseName = getIntent().getStringExtra("houseName");
        // listData is created before the adapter that receives it and before the first request, so
        // bindView and showError always find it non-null.
        listData = new ArrayList<>();
        mAdapter = new PropertyMgmtFeeAdapter(this, listData, houseName);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(itemClickListener);

        requestData();
    }

    private void requestData() {
        String erpServiceUrl = ApiConfig.ErpApi.erpServiceUrl;

        StringRequest getRequest = new StringRequest(Request.Method.POST,
                erpServiceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Removes every <...> run, across line breaks because of DOTALL, and the
                        // non-greedy .+? ends each match at the first >. A body such as
                        // <string>{"PageCount":2}</string> therefore becomes just the JSON object.
                        Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
                        Matcher matcher = pattern.matcher(response);
                        response = matcher.replaceAll("");
                        response = response.trim();

                        // An empty body, or one that is not a JSON object, gives null here, which
                        // the check below treats as no data.
                        PropertyMgmtFeeHistoryRespEntity entity;
                        try {
                            entity = new Gson().fromJson(response, PropertyMgmtFeeHistoryRespEntity.class);
                        } catch (JsonParseException e) {
                            entity = null;
                        }

                        // Only a parsed object with at least one fee record counts as data. A null
                        // or empty FnpaidDet list takes the same path as a network error.
                        if (entity != null && entity.getFnpaidDet() != null && entity.getFnpaidDet().size() > 0) {
                            imageViewEmpty.setVisibility(View.GONE);
                            // Updated on every successful page, so load-more follows the latest
                            // count. For example, PageCount 3 lets pages 2 and 3 be requested.
                            pageTotal = entity.getPageCount();
                            // The cast relies on Gson filling a List field with an ArrayList.
                            bindView((ArrayList<PropertyMgmtFeeHistoryRespEntity.PropertyMgmtFeeHistoryItemRespEntity>) entity.getFnpaidDet());
                        }
                        else {
                            showError();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getRequestParams();
            }

        };

        performRequest(getRequest);
    }

    /**
     * Clears everything already shown, not just the failed page. An empty or failed load-more
     * response therefore also leaves the list blank with the empty image visible.
     */
    private void showError() {
        listData.clear();
        mAdapter.notifyDataSetChanged();
        imageViewEmpty.setVisibility(View.VISIBLE);
    }

    private void bindView(ArrayList<PropertyMgmtFeeHistoryRespEntity.PropertyMgmtFeeHistoryItemRespEntity> list) {
        // Page 1 comes from the first load or a refresh and replaces the list. Later pages are
        // appended after the rows already shown.
        if (page == 1) {
            listData.clear();
            listData.addAll(list);
        }
        else {
            listData.addAll(list);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called through the request's getParams when Volley builds the form body, so page, resId and
     * cstId are read at send time. p0 names the service method, p7 carries the paging JSON, and p1
     * to p6 are sent empty.
     */
    private Map<String, String> getRequestParams() {
        PropertyMgmtFeeHistoryReqEntity entity = new PropertyMgmtFeeHistoryReqEntity();
        entity.setResID(resId);
        entity.setCstID(cstId);
        // Fifteen records per page, written as a string because the request entity holds strings.
        // Page 2, for example, is sent as Page "2" with PageSize "15".
        entity.setPageSize("15");
        entity.setPage(String.valueOf(page));
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        Map<String, String> params = new HashMap<>();
        params.put("strToken", "YOUR_STR_TOKEN");
        params.put("p0", "UserRev2_Service_GetFnpaidByResIDCstIDTo");
        params.put("p1", "");
        params.put("p2", "");
        params.put("p3", "");
        params.put("p4", "");
        params.put("p5", "");
        params.put("p6", "");
        params.put("p7", json);

        return params;
    }

    private PropertyMgmtFeeAdapter.OnItemClickListener itemClickListener = new PropertyMgmtFeeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(PropertyMgmtFeeHistoryActivity.this, PropertyMgmtFeeHistoryDetailActivity.class);
            intent.putExtra("houseName", houseName);
            // position indexes listData directly, so it has to match the order that bindView
            // built.
            intent.putExtra("fnPaidID", listData.get(position).getFnPaidID());
            intent.putExtra("date", listData.get(position).getFillDate());
            intent.putExtra("pCode", listData.get(position).getPCode());
            startActivity(intent);
        }
    };

    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes the next response replace the list. requestData returns as
            // soon as the request is queued, so refreshComplete runs right away and the rows
            // change later, when the listener fires.
            page = 1;
            requestData();
            mRecyclerView.refreshComplete();
        }

        @Override
        public void onLoadMore() {
            // Example with pageTotal 3: from pages 1 and 2 this increments page and requests pages
            // 2 and 3. At page 3 no request is sent, the footer is closed and page still grows,
            // which keeps this test false on later scrolls.
            if (page < pageTotal) {
                mRecyclerView.loadMoreComplete();
                page ++;
                requestData();
                mRecyclerView.refreshComplete();
            }
            else {
                mAdapter.notifyDataSetChanged();
                mRecyclerView.loadMoreComplete();
                page ++;
            }
        }
    };

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee_history);
    }
}
