/*
 * Shows the itemised lines of one past fee payment, identified by the fnPaidID passed from the
 * history list. initView reads the intent extras, builds a header row with the payment date and
 * code, turns off pull-to-refresh and load-more, and sends a single request. requestData posts to
 * the same ERP service URL with the payment id in p7. It parses the reply as a JSON array of
 * detail entities and appends them to listData, or clears the list and shows the empty image when
 * nothing usable arrives.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyMgmtFeeHistoryDetailActivity extends XTActionBarActivity {
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.imageView_empty)
    ImageView imageViewEmpty;

    private String houseName;
    private String fnPaidID;
    private String date;
    private String pCode;
    private ArrayList<PropertyMgmtFeeHistoryDetailRespEntity> listData;
    private PropertyMgmtFeeDetailAdapter mAdapter;

    @Override
    public String setTag() {
        return PropertyMgmtFeeHistoryActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the history screen's layout, which provides the recyclerview and imageView_empty
        // ids that the generated binder requires.
        setXTContentView(R.layout.activity_property_mgmt_fee_history);

        initActionBar();
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // Paging gestures are off because the whole detail list arrives in one response.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        // get parameters
        houseName = getIntent().getStringExtra("houseName");
        fnPaidID = getIntent().getStringExtra("fnPaidID");
        date = getIntent().getStringExtra("date");
        pCode = getIntent().getStringExtra("pCode");

        // header view
        View headerView = LayoutInflater.from(this).inflate(R.layout.row_property_mgmt_fee_history_detail_header, (ViewGroup) findViewById(android.R.id.content), false);
        mRecyclerView.addHeaderView(headerView);
        TextView t = (TextView) headerView.findViewById(R.id.textView_date);
        t.setText(date);
        t = (TextView) headerView.findViewById(R.id.textView_id);
        // The string resource is a format pattern, and pCode fills its placeholder.
        String idText = String.format(getString(R.string.prompt_pay_for_history_item_id), pCode);
        t.setText(idText);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        listData = new ArrayList<>();
        mAdapter = new PropertyMgmtFeeDetailAdapter(this, listData, houseName);
        mRecyclerView.setAdapter(mAdapter);

        requestData();
    }

    private void requestData() {
        String erpServiceUrl = ApiConfig.ErpApi.erpServiceUrl;

        StringRequest getRequest = new StringRequest(Request.Method.POST,
                erpServiceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Uses the same tag stripping as the history screen: every <...> run is
                        // removed, so only the JSON array is left to parse.
                        Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
                        Matcher matcher = pattern.matcher(response);
                        response = matcher.replaceAll("");
                        response = response.trim();
                        ArrayList<PropertyMgmtFeeHistoryDetailRespEntity> entity;
                        try {
                            // The TypeToken keeps the ArrayList element type at runtime, so Gson
                            // builds PropertyMgmtFeeHistoryDetailRespEntity objects rather than
                            // maps.
                            entity = new Gson().fromJson(response, new TypeToken<ArrayList<PropertyMgmtFeeHistoryDetailRespEntity>>() {}.getType());
                        } catch (JsonParseException e) {
                            entity = null;
                        }

                        // An empty array [] parses to a list of size zero and shows the empty
                        // image, the same as a parse or network failure.
                        if (entity != null && entity.size() > 0) {
                            imageViewEmpty.setVisibility(View.GONE);
                            // Appends without clearing, since requestData runs only once, from
                            // initView, and refresh is turned off.
                            listData.addAll(entity);
                            mAdapter.notifyDataSetChanged();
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

    private void showError() {
        listData.clear();
        mAdapter.notifyDataSetChanged();
        imageViewEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Only FnPaidID is set, so with Gson skipping nulls p7 becomes {"FnPaidID":"..."}. p0 names
     * the detail service method, and p1 to p6 are sent empty.
     */
    private Map<String, String> getRequestParams() {
        PropertyMgmtFeeHistoryDetailReqEntity entity = new PropertyMgmtFeeHistoryDetailReqEntity();
        entity.setFnPaidID(fnPaidID);
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        Map<String, String> params = new HashMap<>();
        params.put("strToken", "YOUR_STR_TOKEN");
        params.put("p0", "UserRev2_Service_GetFnpaidProof");
        params.put("p1", "");
        params.put("p2", "");
        params.put("p3", "");
        params.put("p4", "");
        params.put("p5", "");
        params.put("p6", "");
        params.put("p7", json);

        return params;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("缴费明细");
    }
}
