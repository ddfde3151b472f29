/*
 * Screen where the user rates a finished repair and posts the evaluation to the repair service.
 * onCreate reads the work order id from the intent, and init wires a rating bar that keeps the
 * latest rating as text. A click on the layout runs evaluate, which rejects empty text and
 * otherwise sends a Volley form POST whose p7 parameter is a JSON string built when Volley asks
 * for the params. A successful reply is cut out of its XML wrapper and parsed for Msg; the screen
 * then returns RESULT_OK and closes.
 */
package com.tortenor.property.activities.repairservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.base.XTActionBarActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairEvaluateActivity extends XTActionBarActivity implements
		View.OnClickListener {
	public static final String TAG = "RepairEvaluateActivity";

	private LinearLayout layout;

	private RatingBar ratingbar_score_complain;
	private EditText edit;
	private String WOID;
	private String score;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setXTContentView(R.layout.activity_repair_evalute);
		Intent intent = getIntent();
		// Null if the caller put no WOID extra; the value is sent unchanged in the request.
		WOID = intent.getStringExtra("WOID");
		init();
	}

	@Override
	public String setTag() {
		return TAG;
	}

	/**
	 * 控件的初始化
	 */
	private void init() {
		getXTActionBar().setTitleText("评价");
		ratingbar_score_complain = (RatingBar) findViewById(R.id.ratingbar_score_complain);
		edit = (EditText) findViewById(R.id.edit);
		layout = (LinearLayout) findViewById(R.id.layout);
		// The whole layout acts as the submit button, so any tap on it starts evaluate.
		layout.setOnClickListener(this);

		ratingbar_score_complain
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser) {
						// Stores the float as text, so a rating of 4 becomes "4.0" and a half star
						// gives "3.5"; score changes only when the rating bar reports a change.
						score = rating + "";

					}
				});
	}

	/**
	 * 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout:
				evaluate();
				break;
			default:
				break;
		}
	}

	/**
	 * 评价接口请求
	 */
	private void evaluate() {
		// Only the comment text is required; no request is sent and no dialog is shown when it is
		// empty.
		if (TextUtils.isEmpty(edit.getText().toString())) {
			showToast("请输入您的评价内容！",Toast.LENGTH_SHORT);
		} else {
			showProgressDialog(R.string.gl_wait_msg);
			// Posts to Contants.repairIp; the progress dialog is removed in both the success and
			// the error listener.
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					Contants.repairIp, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					removeProgressDialog();
					try {
						// 返回的数据是String<xml>json</xml> 的形式 现进行原始的数据操作，然后再进行json解析
						String data = response.substring(
								response.indexOf(">{"),
								response.indexOf("</")).replace(">",
								"");
						JSONObject resultMsg = new JSONObject(data);
						// getString throws JSONException when Msg is missing. The screen then
						// stays open with a failure toast, and the progress dialog is already gone.
						String msg = resultMsg.getString("Msg");
						showToast(msg,Toast.LENGTH_SHORT);
						// RESULT_OK lets the calling screen know the evaluation was sent before
						// this one closes.
						setResult(RESULT_OK);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("请求失败!",Toast.LENGTH_SHORT);
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
						showToast("请求失败!",Toast.LENGTH_SHORT);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					removeProgressDialog();
					showToast("请求失败!",Toast.LENGTH_SHORT);
				}
			}) {
				// Volley calls this while building the form body, so the text and score are read
				// at that time.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return getRequestParams();
				}
			};
			performRequest(stringRequest);
		}


	}

	/**
	 * 进行Post请求时的请求参数，p0 为任务id
	 *
	 * @return 参数列表
	 */
	private Map<String, String> getRequestParams() {
		// The extra braces below form a plain block; put can throw JSONException, which is only
		// logged, and the params are still built.
		JSONObject resultJson = new JSONObject();
		{
			try {
				resultJson.put("WOID", WOID);
				resultJson.put("Score", score);
				// Evaluation and Satisfaction are fixed texts; only Score and Memo come from the
				// user.
				resultJson.put("Evaluation", "比较满意");
				resultJson.put("Satisfaction", "还行");
				resultJson.put("Memo", edit.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("strToken", "YOUR_STR_TOKEN");
		params.put("p0", "UserRev2_ServiceValuation");
		params.put("p1", "");
		params.put("p2", "");
		params.put("p3", "");
		params.put("p4", "");
		params.put("p5", "");
		params.put("p6", "");
		// p7入参 要求为字符串
		params.put("p7", resultJson.toString());

		return params;
	}
}
