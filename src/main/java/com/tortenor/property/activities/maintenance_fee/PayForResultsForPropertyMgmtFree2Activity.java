/*
 * Shows the payment result for the order passed in the intent: onCreate reads the order number,
 * builds the action bar, puts the views in their starting state and then sends a query for the
 * order's status. The query response's paystatus picks the image, the text and the text colour,
 * and a failed query shows an error view whose reload sends the same query again. Leaving by the
 * title-bar back button or the hardware BACK key ends the screen the same way, with RESULT_OK and
 * a "refresh" extra.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.datamodel.MaintenanceFeeQueryRequester;
import com.tortenor.property.entities.MaintenanceQueryResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.tortenor.property.network3.GSonRequest;

/**
 * Shows the payment result for one order. The screen starts in the processing state, and
 * requestRefreshData overwrites it from the server's paystatus.
 */
public class PayForResultsForPropertyMgmtFree2Activity extends
		XTActionBarActivity {
	private static final String TAG = PayForResultsForPropertyMgmtFree2Activity.class
			.getSimpleName();

	private String resultsType = "";
	private String orderNum;
	private TextView mResultsText;
	private TextView mOrderNum;
	private ImageView mResultsImage;
	
	/**
	 * Builds the status query that is passed to performRequest, and is reused on each reload.
	 */
	private MaintenanceFeeQueryRequester mQueryDataModel = new MaintenanceFeeQueryRequester();
	@Override
	public String setTag() {
		return TAG;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views in it.
		this.setXTContentView(R.layout.activity_pay_for_results);
		// Read before initView, because initView shows it right away. A missing extra makes the
		// label read "订单号:null", since Java string concatenation turns null into "null".
		this.orderNum = getIntent().getStringExtra("ordernum");
		initActionBar();
		initView();
		// Sent last so every view field is set before the callback can touch it.
		requestRefreshData();
	}

	// 刷新数据
	private void requestRefreshData() {
		MaintenanceFeeQueryRequestEntity queryEntity = new MaintenanceFeeQueryRequestEntity();
		// The order id is read from the intent on every call, so a reload sends the same ids as
		// the first query.
		queryEntity.setOrderid(getIntent().getStringExtra("orderid"));
		queryEntity.setOrderno(this.orderNum);
		performRequest(mQueryDataModel.fetchQuery(this,queryEntity, new GSonRequest.Callback<MaintenanceQueryResponseEntity>(){

			@Override
			public void onErrorResponse(VolleyError error) {
				onShowErrorView(error, new Reloadable() {
					@Override
					public void onReload() {
						// Retrying calls this method again, which builds a fresh query entity and
						// callback.
						requestRefreshData();
					}
				});
				
			}

			@Override
			public void onResponse(MaintenanceQueryResponseEntity response) {
				// Called before the null check, so loading always ends even when the body is
				// empty.
				onLoadingComplete();
				
				// A null response leaves the screen as it was, still showing the initial processing
				// state.
				if (response != null) {
					resultsType = response.getPaystatus();
					// Only "02" gets the success text and the green colour.
					if ("02".equals(resultsType)) {
						mResultsImage
								.setBackgroundResource(R.drawable.ic_payment_success);
						mResultsText.setText(R.string.prompt_pay_for_success);
						mResultsText.setTextColor(getResources().getColor(
								R.color.green));
					} else if("00".equals(resultsType)){
						mResultsImage
								.setBackgroundResource(R.drawable.ic_payment_failure);
						mResultsText.setText(R.string.prompt_pay_for_null);
						mResultsText.setTextColor(getResources().getColor(
								R.color.red));
					} else if("01".equals(resultsType)){
						mResultsImage
								.setBackgroundResource(R.drawable.ic_payment_success);
						mResultsText.setText("订单处理中,请稍后查看订单支付结果!");
						mResultsText.setTextColor(getResources().getColor(
								R.color.red));
					} else if("03".equals(resultsType)){
						mResultsImage
								.setBackgroundResource(R.drawable.ic_payment_failure);
						mResultsText.setText("支付未完成");
						mResultsText.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						mResultsImage
								.setBackgroundResource(R.drawable.ic_payment_failure);
						mResultsText.setText("服务器异常,请稍后查看订单支付结果!");
						mResultsText.setTextColor(getResources().getColor(
								R.color.red));
					}
					// The order number is written again after every non-null response.
					mOrderNum.setText("订单号:" + orderNum);
				}
			}
			
		}));
	}
	private void initView() {
		mResultsImage = (ImageView) findViewById(R.id.results_type_img);
		mResultsText = (TextView) findViewById(R.id.results_type_text);
		mOrderNum = (TextView) findViewById(R.id.results_type_rid);
		mResultsImage.setBackgroundResource(R.drawable.ic_payment_success);
		mResultsText.setText("订单处理中,请稍后查看订单支付结果!");
		mResultsText.setTextColor(getResources().getColor(R.color.red));
		mOrderNum.setText("订单号:" + orderNum);
	}

	private void initActionBar() {
		// 设置标题
		getXTActionBar().setTitleText(
				R.string.activity_title_pay_for_results);
		// 返回事件控制
		getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both exit paths build the same result, so the caller gets identical data however
				// the screen is left.
				Intent intent = new Intent();
				intent.putExtra("refresh", "refresh");
				setResult(Activity.RESULT_OK, intent);
				PayForResultsForPropertyMgmtFree2Activity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("refresh", "refresh");
			setResult(Activity.RESULT_OK, intent);
			PayForResultsForPropertyMgmtFree2Activity.this.finish();
			// Returning true consumes BACK, so the default handling does not run after finish.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
