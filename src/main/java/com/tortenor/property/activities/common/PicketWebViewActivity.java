/*
 * Shows a web page with back, forward, refresh and home buttons, adding the current user's id to
 * the start URL taken from the intent, and lets the page's JavaScript start a payment. A bridge
 * handler named jsToMobileCallBack parses a JSON message, stores the order number and amount in
 * fields, and sends a request through performRequest. The response selects either an Alipay flow
 * on a background thread or a WeChat pay request. The Alipay result returns to the main thread
 * through mHandler, which reads the stored order fields when it shows success. A static field
 * exposes the live instance, and makeDrillIntent builds the extras that initialize reads.
 */
package com.tortenor.property.activities.common;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.f.parkingfree.ParkingFreeRequest2;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ParkingFreeResponse;
import com.tortenor.property.entities.request.ParkingFreeRequest;
import com.tortenor.property.network3.GSonRequest;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PicketWebViewActivity extends XTActionBarActivity implements DrillTarget {

	/**
	 * Extra keys read in initialize and written by makeDrillIntent; both sides must use the same
	 * strings.
	 */
	private static final String EXTRA_TITLE = "webview.title";
	private static final String EXTRA_URL = "webview.url";

	@Bind(R.id.content_web) WebView webView;
	@Bind(R.id.button_back) ImageButton buttonBack;
	@Bind(R.id.button_forward) ImageButton buttonForward;
	@Bind(R.id.button_refresh) ImageButton buttonRefresh;
	@Bind(R.id.button_home) ImageButton buttonHome;

	private String title;
	private String url;
	private BaseWebViewClient webClient;
	/**
	 * Reset at the start of every JavaScript callback and filled from a payment message; the
	 * success dialog reads them later.
	 */
	private String orderno;
	private String totalmoney;

	@Override
	public String setTag() {
		return "BrowserWebViewActivity";
	}

	/**
	 * Message.what value marking an Alipay result posted by the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;// 支付标记

	/**
	 * Built on the thread that creates the activity, so results posted from the pay thread are
	 * handled on the UI thread.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResultStatus();
				Log.i("支付宝返回的code::::", resultInfo);
				// 支付成功
				if ("9000".equals(resultInfo) || "8000".equals(resultInfo)) {
					showPaySuccessDialog();
				} else if ("4000".equals(resultInfo)) {
					showToast(getString(R.string.prompt_pay_for_worry),
							Toast.LENGTH_LONG);
				} else if ("6001".equals(resultInfo)) {
					showToast(getString(R.string.prompt_pay_for_failure),
							Toast.LENGTH_LONG);
				} else if ("6002".equals(resultInfo)) {
					showToast(getString(R.string.prompt_pay_for_cannot),
							Toast.LENGTH_LONG);
				}  else {
					// 如果返回状态非以上且为未知异常
					showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
				}
				break;
			}
			default:
				break;
			}
			// Returning false also lets Handler.handleMessage run, and that method does nothing by
			// default.
			return false;
		}
	});

	/**
	 * 显示支付成功的对话框
	 */
	private void showPaySuccessDialog() {
		// Not cancelable, so the confirm button is the only way out, and it also finishes the
		// activity.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("支付成功").setCancelable(false);
		// With orderno A1 and totalmoney 10, the message has two lines, one for the order number
		// A1 and one for the amount 10.
		dialog.setMessage("订单号：".concat(orderno).concat("\n").concat("支付金额：".concat(totalmoney)));
		dialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						PicketWebViewActivity.this.finish();
					}
				});
		dialog.create().show();
	}

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI msgApi;

	public static final String appid = "YOUR_WECHAT_APP_ID"; // 填写自己的
	public static   String sharUrl;
	/**
	 * Points to the running instance from onCreate; onDestroy clears it only if a newer instance
	 * has not replaced it.
	 */
	public static PicketWebViewActivity install;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);install=this;
		setXTContentView(R.layout.activity_browser_web_view);
		initialize();

		// 微信接口设置相关对象
		msgApi = WXAPIFactory.createWXAPI(this, null);
		// 将应用的appId注册到微信
		msgApi.registerApp(appid);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the page each time the activity returns from being stopped, so it reflects
		// anything that changed while another activity was in front.
		webView.reload();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (install == this) {
			install = null;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initialize() {

		// Must come first, because every later step uses webView.
		ButterKnife.bind(this);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		url = getIntent().getStringExtra(EXTRA_URL);

		if (!TextUtils.isEmpty(title)) {
			getXTActionBar().setTitleText(title);
		}
		// Requires a current user, because getUid is called on it directly; the uid becomes the
		// userid query parameter.
		String uid  = RedSunApplication.getInstance().getCurrentUser().getUid();
		if (!TextUtils.isEmpty(url)) {
			// Examples with uid U: a/b becomes a/b?userid=U, a?x=1 becomes a?x=1&userid=U, and a?
			// becomes a?userid=U.
			if (url.contains("?")) {
				// 已有参数时用&连接userid
				String separator = (url.endsWith("?") || url.endsWith("&")) ? "" : "&";
				webView.loadUrl(url+separator+"userid="+uid);
			}else {
				webView.loadUrl(url+"?userid="+uid);
			}

		}



		// 设置支持js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());

		// Declared as a local class so its handlers can write the activity's order fields and call
		// submitPayment.
		class PicketWebClient extends BaseWebViewClient {
			public PicketWebClient(WebView webView) {
				// The base class receives a handler that does nothing with the data it is given.
				super(webView, new JsHandler() {
					@Override
					public void handle(Object data, JsResponder responder) {

					}
				});
				enableLogging();

				registerHandler("jsToMobileCallBack", new JsHandler() {
					@Override
					public void handle(Object data, JsResponder responder) {
						// Cleared first, so a message that is not a payment leaves no earlier
						// order values in place.
						orderno = "";
						totalmoney = "";
						try {
							// Data is converted to text and parsed as JSON. Only method 8888
							// starts a payment, and it needs paytype, orderdesc, orderno,
							// totalmoney and a payUrl object with prepayid; if any of these is
							// missing, an exception jumps to the catch below.
							JSONObject jo = new JSONObject(String.valueOf(data));
							if (jo.has("method")) {
								String method2 = jo.getString("method");
								Log.i("方法参数", method2);
								if ("8888".equals(method2)) {
									String paytype = jo.getString("paytype");
									String orderdesc = jo.getString("orderdesc");
									orderno = jo.getString("orderno");
									totalmoney = jo.getString("totalmoney");
									JSONObject payUrl = jo.getJSONObject("payUrl");
									payUrl.getString("prepayid");
									ParkingFreeRequest request = new ParkingFreeRequest(paytype,orderdesc,orderno,totalmoney);
									submitPayment(request);
								}

							}
						} catch (Exception e) {
							// Any parse failure ends here with a toast; orderno and totalmoney may
							// already hold values from this message.
							Log.e("111", e.getMessage(), e);
							showToast("支付信息有误,请稍后再试!", Toast.LENGTH_LONG);
						}


					}
				});

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page's own title, when it has one, replaces the title given in the intent.
				if (!TextUtils.isEmpty(view.getTitle())) {
					getXTActionBar().setTitleText(view.getTitle());
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url) && url.contains("http://")){
					sharUrl=url;
				}else if(!TextUtils.isEmpty(url) && url.startsWith("tel:")){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		}
		webClient = new PicketWebClient(webView);
		webClient.enableLogging();
		webView.setWebViewClient(webClient);



	}

	/**
	 * Shows a progress dialog that both the error path and the response path remove. The request
	 * is built by ParkingFreeRequest2 and sent through the base activity's performRequest.
	 */
	void submitPayment(ParkingFreeRequest request) {
		showProgressDialog("加载中");
		final ParkingFreeRequest2 parkingFreeRequest2 = new ParkingFreeRequest2();
		performRequest(parkingFreeRequest2.requestParkingFree(this, request, new GSonRequest.Callback<ParkingFreeResponse>() {
			@Override
			public void onResponse(ParkingFreeResponse ParkingFreeResponse) {
				handlePayResponse(ParkingFreeResponse);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				removeProgressDialog();
				showErrorMsg(error);
			}

			// Branches on the paytype in the response; a null response or any other paytype only
			// closes the progress dialog.
			public void handlePayResponse(final ParkingFreeResponse payResponse) {
				removeProgressDialog();
				if (payResponse != null) {
					final String payurl = payResponse.getPayurl();
					final String orderid = payResponse.getOrderid();
					final String orderno = payResponse.getOrderno();
					if ("alipay".equals(payResponse.getPaytype())) {
						// PayTask.pay blocks until the user finishes, so it runs on a new thread
						// and posts its result string to mHandler.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(PicketWebViewActivity.this);
								String result = alipay.pay(payResponse.getPayurl(),true);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
					else if ("wechat".equals(payResponse.getPaytype())) {
						// For WeChat, payurl holds JSON with the signed fields of the pay request;
						// the fixed package value and the registered appid complete it.
						PropertyMgmtFeePaymentPayurlRespEntity json = new Gson().fromJson(payurl, PropertyMgmtFeePaymentPayurlRespEntity.class);
						PayReq payReq = new PayReq();
						payReq.appId = appid; //应用id
						payReq.partnerId = json.getPartnerid(); //商户号
						payReq.prepayId = json.getPrepayid(); //预支付交易会话id
						payReq.packageValue = "Sign=WXPay";
						payReq.nonceStr = json.getNoncestr(); //随机字符串
						payReq.timeStamp = json.getTimestamp(); //时间戳
						payReq.sign = json.getSign();
						msgApi.sendReq(payReq); //提交支付请求
						//存储订单号
						AppConstants.setWxOrderId(orderid);
						AppConstants.setCurrentCommunityId(orderno);
						AppConstants.setCurrentUserId("BrowserWebViewActivity2");
					}

				}
			}

		}));
	}

	@OnClick({ R.id.button_back, R.id.button_forward, R.id.button_refresh,
			R.id.button_home })
	public void onClick(View v) {
		// Back and forward show a Snackbar when there is no history in that direction. Home loads
		// the intent URL as given, without the userid parameter that initialize appended.
		switch (v.getId()) {
		case R.id.button_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Snackbar.make(v, "已经是第一页", Snackbar.LENGTH_SHORT).show();
			}
			break;

		case R.id.button_forward:
			if (webView.canGoForward()) {
				webView.goForward();
			} else {
				Snackbar.make(v, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
			}
			break;

		case R.id.button_refresh:
			webView.reload();
			break;

		case R.id.button_home:
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
			}
			break;

		}
	}

	@Override
	public Intent makeDrillIntent(String id) {
		Log.i("park","makeDrillIntent: id ==" +id);
		// The intent names no component and carries only extras: the id is used as the URL and the
		// title is empty, so the action bar keeps its default text until the page provides a
		// title.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_TITLE, "");
		intent.putExtra(EXTRA_URL, id);
		return intent;
	}
}
