/*
 * Shows the outcome of a payment by querying the server with the order id and number received from
 * MoneyPayActivity, then setting an image, message and colour from the returned pay status. A
 * failed query shows the base class error view, whose reload repeats the same query. The action
 * bar's left button returns the launching intent with refresh set to "refresh" and RESULT_OK, and
 * the payment screen passes that on to its own caller.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.datamodel.MaintenanceFeeQueryRequester;
import com.tortenor.property.entities.MaintenanceQueryResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.tortenor.property.network3.GSonRequest;

public class PayForResultsActivity extends XTActionBarActivity {

    private static final String TAG = PayForResultsActivity.class.getSimpleName();
    private TextView mOrderNum;
    private String orderNum;
    private ImageView mResultsImage;
    private TextView mResultsText;
    private String resultsType = "";
    /**
     * The intent that started this screen, reused as the result intent, so the caller gets its own
     * extras back plus refresh.
     */
    private Intent lastIntent;

    /**
     * 用于缴费结果查询的数据模型
     */
    private MaintenanceFeeQueryRequester mQueryDataModel = new MaintenanceFeeQueryRequester();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pay_for_results);
        orderNum = getIntent().getStringExtra("ordernum");
        lastIntent = getIntent();
        initActionBar();
        initView();
        // The query runs once on creation; initView must already have bound the views because the
        // response writes to them.
        requestRefreshData();
    }

    /** 数据请求 */
    private void requestRefreshData() {
        MaintenanceFeeQueryRequestEntity entity = new MaintenanceFeeQueryRequestEntity();
        entity.setOrderid(getIntent().getStringExtra("orderid"));
        entity.setOrderno(orderNum);
        performRequest(mQueryDataModel.fetchQuery(this, entity, new GSonRequest.Callback<MaintenanceQueryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        requestRefreshData();
                    }
                });
            }

            @Override
            public void onResponse(MaintenanceQueryResponseEntity entity) {
                // onLoadingComplete runs before the null check, so a null entity leaves the image
                // and texts unset and the order number line blank.
                onLoadingComplete();
                if (entity != null) {
                    resultsType = entity.getPaystatus();
                    // Status 01 reuses the success image with red text; any status outside 00 to
                    // 03, including null, falls through to the server error message.
                    if("02".equals(resultsType)){//支付成功
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_success);
                        mResultsText.setText(R.string.prompt_pay_for_success);
                        mResultsText.setTextColor(getResources().getColor(R.color.green));
                    }else if ("00".equals(resultsType)){//支付失败
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_failure);
                        mResultsText.setText(R.string.prompt_pay_for_null);
                        mResultsText.setTextColor(getResources().getColor(R.color.red));
                    }else if ("01".equals(resultsType)){//订单处理中
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_success);
                        mResultsText.setText("订单处理中,请稍后查看订单支付结果!");
                        mResultsText.setTextColor(getResources().getColor(R.color.red));
                    }else if ("03".equals(resultsType)){//订单未支付
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_failure);
                        mResultsText.setText("支付未完成");
                        mResultsText.setTextColor(getResources().getColor(R.color.red));
                    }else {// 服务器异常
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_failure);
                        mResultsText.setText("服务器异常,请稍后查看订单支付结果!");
                        mResultsText.setTextColor(getResources().getColor(R.color.red));
                    }
                    // orderNum comes from the ordernum extra, not from the response.
                    mOrderNum.setText("订单号:"+orderNum);
                }
            }
        }));
    }

    private void initView(){
        mResultsImage   =(ImageView) findViewById(R.id.results_type_img);
        mResultsText   =(TextView) findViewById(R.id.results_type_text);
        mOrderNum   =(TextView) findViewById(R.id.results_type_rid);
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_pay_for_results);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button sets refresh; MoneyPayActivity reads it under request code 2
                // and passes it on to its caller.
                lastIntent.putExtra("refresh","refresh");
                setResult(Activity.RESULT_OK,lastIntent);
                finish();
            }
        });
    }
}
