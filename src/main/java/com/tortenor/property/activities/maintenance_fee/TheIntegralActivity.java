/*
 * Shows a list fetched through TheIntegralRequester and lets the user select at most one entry,
 * returning its rid, cash and integral to the caller. onCreate reads the previously chosen rid and
 * the payable amount "allmoney" from the Intent, binds the views, then requests the list. When the
 * response arrives, the entry whose rid matches is pre-selected. Item taps toggle selection and
 * keep mRid, mCash and mIntegral matched to the single selected entry. The back button returns
 * with result code 1 only when the selected cash does not exceed allmoney; otherwise it shows a
 * toast and stays.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.adapters.TheIntegralAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.datamodel.TheIntegralRequester;
import com.tortenor.property.entities.TheIntegralResponseEntity;
import com.tortenor.property.entities.TheIntegralResponseEntity.TheIntegral;
import com.tortenor.property.network3.GSonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TheIntegralActivity extends XTActionBarActivity implements
        View.OnClickListener, Reloadable {

    private static final String TAG = TheIntegralActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    private TextView mBack;
    private ListView mList;
    private TheIntegralAdapter mAdapter;
    private ArrayList<TheIntegral> mResponseEntity = new ArrayList<TheIntegral>();
    /**
     * Selection state, where an empty string means nothing is selected. The back handler and the
     * response handler test for that with "".equals.
     */
    private String mRid = "";
    private String mCash = "";
    private String mIntegral = "";
    private Intent lastIntent;
    private String allmoney = "";

    private TheIntegralRequester mDataModel = new TheIntegralRequester();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_the_integral);

        mRid = getIntent().getStringExtra("rid");
        allmoney = getIntent().getStringExtra("allmoney");
        // The launching Intent is reused as the result data, so the extras it arrived with go back
        // along with rid, cash and integral.
        lastIntent = getIntent();
        initActionBar();
        initView();
        uiAction();
        requestRefreshData();

    }

    private void requestRefreshData() {

        // The loading view is cleared by onLoadingComplete when a response arrives.
        onShowLoadingView();
        performRequest(mDataModel.fetchIntegral(this,
                new GSonRequest.Callback<TheIntegralResponseEntity>() {

                    @Override
                    public void onResponse(TheIntegralResponseEntity response) {
                        onLoadingComplete();
                        if (response != null) {
                            // An empty list shows the empty view with this activity as the
                            // Reloadable, so a reload calls onReload and fetches again.
                            if (response.getPropertys().size() == 0) {
                                onShowEmptyView(TheIntegralActivity.this);
                            } else {
                                mResponseEntity.clear();
                                // The field is replaced by the response's own list, and a new
                                // adapter is built over it. The cast requires getPropertys to
                                // return an ArrayList.
                                mResponseEntity = (ArrayList<TheIntegral>) response
                                        .getPropertys();
                                mAdapter = new TheIntegralAdapter(
                                        mResponseEntity, TheIntegralActivity.this);
                                mList.setAdapter(mAdapter);

                                // Restores an earlier choice by checking the matching row and
                                // copying its cash and integral into the fields. Returning without
                                // tapping anything then keeps that choice.
                                if (!"".equals(mRid)) {
                                    for (int i = 0; i < mResponseEntity.size(); i++) {
                                        if (mRid.equals(mResponseEntity.get(i)
                                                .getRid())) {
                                            mList.setItemChecked(i, true);
                                            mResponseEntity.get(i).setIsSelect(
                                                    true);
                                            mCash = mResponseEntity.get(i).getCash();
                                            mIntegral = mResponseEntity.get(i)
                                                    .getIntegralnum();
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error view offers a retry that repeats the whole request.
                        onShowErrorView(error, new Reloadable() {
                            @Override
                            public void onReload() {
                                requestRefreshData();
                            }
                        });
                    }
                }));
    }

    private void initView() {
        mBack = (TextView) findViewById(R.id.back_btn);
        mList = (ListView) findViewById(R.id.listView);
    }

    private void uiAction() {
        mBack.setOnClickListener(TheIntegralActivity.this);
        // Single-choice mode keeps the ListView's checked row to one, matching the isSelect flags
        // kept on the entries.
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setDividerHeight(0);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TheIntegral mEntity = (TheIntegral) parent
                        .getItemAtPosition(position);
                // The toggled flag shows whether this tap selected the entry or cleared it.
                TheIntegral changeCheck = changeCheck(mEntity);

                if (changeCheck.isSelect()) {
                    mRid = changeCheck.getRid();
                    mCash = changeCheck.getCash();
                    mIntegral = changeCheck.getIntegralnum();
                    // Enforces a single selection: only the entry with the tapped rid stays
                    // selected and every other entry is cleared.
                    for (int i = 0; i < mResponseEntity.size(); i++) {
                        if (mRid.equals(mResponseEntity.get(i).getRid())) {
                            mResponseEntity.get(i).setIsSelect(true);
                        } else {
                            mResponseEntity.get(i).setIsSelect(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Deselecting clears all three fields, so back then returns empty cash and
                    // integral.
                    mRid = "";
                    mCash = "";
                    mIntegral = "";
                    for (int i = 0; i < mResponseEntity.size(); i++) {
                        mResponseEntity.get(i).setIsSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }

        });
    }

    /**
     * Flips isSelect on the given entry in place and returns that same object.
     */
    private TheIntegral changeCheck(TheIntegral mEntity) {

        if (mEntity.isSelect()) {
            mEntity.setIsSelect(false);
        } else {
            mEntity.setIsSelect(true);
        }
        return mEntity;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_the_integral);
    }

    @Override
    public void onReload() {
        requestRefreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Compares amounts with BigDecimal, built from the parsed doubles. For example,
                // cash "50" against allmoney "45.5" gives compareTo 1, so the toast appears; cash
                // "30" gives -1 and the choice is returned. Equal amounts are accepted. A null or
                // non-numeric allmoney makes Double.valueOf throw.
                if (!"".equals(mCash)) {
                    BigDecimal cash = BigDecimal.valueOf((double) Double.valueOf(mCash));
                    BigDecimal total = BigDecimal.valueOf((double) Double.valueOf(allmoney));
                    int compareTo = cash.compareTo(total);
                    if(compareTo > 0){
                        showToast("您选择的兑换券金额大于支付金额,请重新选择!", Toast.LENGTH_LONG);
                    } else{
                        // Result code 1 signals a confirmed choice to the caller.
                        lastIntent.putExtra("rid", mRid);
                        lastIntent.putExtra("cash", mCash);
                        lastIntent.putExtra("integral", mIntegral);
                        setResult(1, lastIntent);
                        finish();
                    }

                } else {
                    // No voucher is selected, so empty cash and integral are returned with the same
                    // result code.
                    lastIntent.putExtra("rid", mRid);
                    lastIntent.putExtra("cash", mCash);
                    lastIntent.putExtra("integral", mIntegral);
                    setResult(1, lastIntent);
                    finish();
                }

                break;

        }
    }

}
