/*
 * Shows a web page in a WebView and lets that page ask the app to pay or share through a
 * JavaScript bridge. Before loading, the URL from the intent gets the current user, community and
 * phone appended, plus an MD5 signature. When the page sends a pay message, its order number and
 * amount are stored and a parking-fee request is posted. Depending on the returned pay type, the
 * activity then starts either the Alipay SDK on a worker thread or a WeChat PayReq. Alipay results
 * come back to the main thread through mHandler, which shows a success dialog or a toast.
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

import com.app.property.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.entities.ParkingFreeResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.request.ParkingFreeRequest;
import com.tortenor.property.f.parkingfree.ParkingFreeRequest2;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.network3.GSonRequest;
import com.google.gson.Gson;
import com.dalretec.miaodou.sdk.common.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class BrowserWebViewActivity2 extends XTActionBarActivity {

	// Extras
	private static final String EXTRA_TITLE = "webview.title";
	/**
	 * Read once in initialize; the value must not be null, because the query string is
	 * concatenated onto it.
	 */
	private static final String EXTRA_URL = "webview.url";
	// 监听支付宝支付结果
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Created in onCreate after initialize; only WeChat payment requests use it.
	 */
	private IWXAPI msgApi;
	/**
	 * 点击立即缴费或者立即支付时的订单号
	 */
	private String orderno;
	/**
	 * 总金额
	 */
	private String totalmoney;

	// Parts
	@Bind(R.id.content_web)
	WebView webView;
	@Bind(R.id.button_back)
	ImageButton buttonBack;
	@Bind(R.id.button_forward)
	ImageButton buttonForward;
	@Bind(R.id.button_home)
	ImageButton buttonHome;
	@Bind(R.id.button_refresh)
	ImageButton buttonRefresh;

	// Model data
	private String title;
	private String url;

	// Client
	private BaseWebViewClient bridgeClient;

	/**
	 * 要分享的url
	 */
	public static String sharUrl;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
	 * newer instance's reference survives an older one being destroyed.
	 */
	public static BrowserWebViewActivity2 install;

	// 微信开发平台申请app的唯一标识
    public static final String appid = "YOUR_WECHAT_APP_ID";

	@Override
	public String setTag() {
		return "BrowserWebViewActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		install = this;
		setXTContentView(R.layout.activity_browser_web_view);
		initialize();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp(appid);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the page that is currently shown, not the home URL, each time the activity comes
		// back from being stopped.
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (install == this) {
			install = null;
		}
		webView.destroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initialize() {
		// Binding must come first because every later step here uses webView.
		ButterKnife.bind(this);

		// Get data from intent
		title = getIntent().getStringExtra(EXTRA_TITLE);
		url = getIntent().getStringExtra(EXTRA_URL);

		// UI
		if (!TextUtils.isEmpty(title)) {
			getXTActionBar().setTitleText(title);
		}

		// 拼接参数
		String currentCommunityId = RedSunApplication.getInstance().getCurrentCommunity().getCommunityId();
		String currentUserPhone = RedSunApplication.getInstance().getCurrentUser().getPhone();
		String currentUserId = RedSunApplication.getInstance().getCurrentUser().getUid();
		String currentParams = String.format("user_id=%s&community_id=%s&phone=%s", currentUserId,
				currentCommunityId, currentUserPhone);
		// 拼接加密字符串
		String sign = String.format("user_id=%s&phone=%s&community_id=%s&key=%s", currentUserId,
				currentUserPhone, currentCommunityId, "YOUR_SIGN_KEY");
		sign = Md5Util.md5_encrypt(sign).toLowerCase();

		// A "?" is always added. For example, a base of .../pay with user 7, community 3 and phone
		// 5550 becomes .../pay?user_id=7&community_id=3&phone=5550&sign=<md5>.
		url = url.concat("?").concat(currentParams).concat("&sign=").concat(sign);
		Log.i("123", "url===" + url);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		WebChromeClient wvcc = new WebChromeClient();
		webView.setWebChromeClient(wvcc);

		// Create client
		class BrowserBridgeClient extends BaseWebViewClient {

			/**
			 * The handler given to super ignores its data; messages are acted on only through the
			 * jsToMobileCallBack handler registered below.
			 */
			public BrowserBridgeClient(WebView webView) {
				super(webView, new JsHandler() {

					@Override
					public void handle(Object data, JsResponder responder) {

					}
				});

				// Console
				enableLogging();

				// A custom event bridge
				registerHandler("jsToMobileCallBack", new JsHandler() {

					@Override
					public void handle(Object data, JsResponder responder) {
						// Both fields are cleared on every bridge call. After a share message or
						// unparsable data they stay empty until a later pay message sets them.
						orderno = "";
						totalmoney = "";
						try {
							// data is turned into a string and parsed as JSON. A message without a
							// method key does nothing, and any parse or missing-key error is only
							// logged.
							JSONObject json = new JSONObject(String.valueOf(data));

							if (json.has("method")) {
								String method = json.getString("method");
								Log.i("方法参数", method);
								// The pay branch needs all four keys. One that is missing throws
								// before the request is sent, though orderno and totalmoney may
								// already be set by then.
								if ("8888".equals(method)) {// 立即缴费
									String paytype = json.getString("paytype");
									String ordername = json.getString("orderdesc");
									orderno = json.getString("orderno");
									totalmoney = json.getString("totalmoney");

									ParkingFreeRequest pfr = new ParkingFreeRequest(paytype,
											ordername, orderno, totalmoney);
									requestParkingPayment(pfr);
								} else if ("8889".equals(method)) {// 分享
									// The share text is fixed; only the title comes from the page.
									String title = json.getString("title");
									ShareEntity shareInfo = new ShareEntity();
									shareInfo.setId("");
									shareInfo.setContent("欢迎使用示例智能停车，请缴纳停车费用，祝您一路畅行！");
									shareInfo.setTitle(title);
									ShareHelper.share(BrowserWebViewActivity2.this, shareInfo, ShareHelper.TYPE_BROWSER);
								}
							}
						} catch (Exception e) {
							Log.e("111", e.getMessage(), e);
						}
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Once loading ends, the page's own title replaces the intent title, but only if
				// the page has one.
				if (!TextUtils.isEmpty(view.getTitle())) {
					getXTActionBar().setTitleText(view.getTitle());
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url) && url.contains("http://")) {// 记录需要分享的链接
					sharUrl = url;
				} else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		bridgeClient = new BrowserBridgeClient(webView);
		bridgeClient.enableLogging();
		// The client is installed only after all bridge handlers are registered in its
		// constructor.
		webView.setWebViewClient(bridgeClient);
	}

	/**
	 * 请求停车费缴费的支付方式（微信、支付宝）
	 */
	void requestParkingPayment(ParkingFreeRequest request) {
		// Both callbacks remove the progress dialog, before any payment SDK starts.
		showProgressDialog("加载中");
		performRequest(new ParkingFreeRequest2().requestParkingFree(this, request,
				new GSonRequest.Callback() {
					@Override
					public void onResponse(Object response) {
						// Request post-processing
						handlePayResponse((ParkingFreeResponse) response);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						removeProgressDialog();
						showErrorMsg(error);
					}

					// This local orderno hides the field, so the field keeps the order number the
					// page sent, and that is what the success dialog shows.
					public void handlePayResponse(final ParkingFreeResponse response) {
						// Analyse resp
						removeProgressDialog();
						if (response != null) {
							final String payurl = response.getPayurl();
							final String orderid = response.getOrderid();// 支付订单id
							final String orderno = response.getOrderno();// 支付订单号

							// The pay type picks the SDK. A null response or any other pay type
							// only closes the progress dialog.
							if ("alipay".equals(response.getPaytype())) {// 支付宝支付
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										// PayTask.pay blocks until the payment flow ends, so it
										// runs on a new thread and posts its result string to
										// mHandler.
										PayTask alipay = new PayTask(BrowserWebViewActivity2.this);
										String result = alipay.pay(response.getPayurl(), true);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else if ("wechat".equals(response.getPaytype())) {
								Gson gson = new Gson();
								// For WeChat, payurl holds a JSON object whose fields fill the
								// PayReq; packageValue is the fixed text Sign=WXPay.
								PropertyMgmtFeePaymentPayurlRespEntity payurlEntity = gson.fromJson(payurl,
										PropertyMgmtFeePaymentPayurlRespEntity.class);
								// 调取微信SDK 支付
								PayReq req = new PayReq();
								req.appId = BrowserWebViewActivity2.appid;
								req.partnerId = payurlEntity.getPartnerid();
								req.prepayId = payurlEntity.getPrepayid();
								req.packageValue = "Sign=WXPay";
								req.nonceStr = payurlEntity.getNoncestr();
								req.timeStamp = payurlEntity.getTimestamp();
								req.sign = payurlEntity.getSign();
								msgApi.sendReq(req);
								// After the request is sent, the order id, the response's order
								// number and this class's name are stored statically through
								// AppConstants.
								AppConstants.setWxOrderId(orderid);
								AppConstants.setCurrentCommunityId(orderno);
								AppConstants.setCurrentUserId("BrowserWebViewActivity2");
							}
						}
					}
				}));
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw Alipay string; only its status is read here.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				Log.i("支付宝返回的code::::", resultStatus);
				// Statuses 9000 and 8000 both open the success dialog. 4000, 6001 and 6002 each
				// show their own string resource, so 6001 shows prompt_pay_for_failure, and any
				// other status shows a generic toast.
				if (TextUtils.equals(resultStatus, "9000")
						|| TextUtils.equals(resultStatus, "8000")) {
					showPaySuccessDialog();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					if (TextUtils.equals(resultStatus, "4000")) {
						showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
					} else if (TextUtils.equals(resultStatus, "6001")) {
						showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
					} else if (TextUtils.equals(resultStatus, "6002")) {
						showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
					} else {
						// 其他值判断为支付失败
						showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
					}
				}
				break;
			}
			}
			// Returning false lets Handler's own handleMessage run as well, and that method does
			// nothing here.
			return false;
		}
	});

	@OnClick({ R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_home })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Snackbar.make(view, "已经是第一页", Snackbar.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_forward:
			if (webView.canGoForward()) {
				webView.goForward();
			} else {
				Snackbar.make(view, "已经是最后一页", Snackbar.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_refresh:
			webView.reload();
			break;
		case R.id.button_home:
			if (!TextUtils.isEmpty(this.url)) {
				webView.loadUrl(this.url);
			}
			break;
		}

	}

	/**
	 * The dialog cannot be cancelled; its only button dismisses it and finishes the activity.
	 */
	private void showPaySuccessDialog() {
		new AlertDialog.Builder(this)
				.setTitle("支付成功")
				.setCancelable(false)
				.setMessage(
						"订单号：".concat(orderno)
								.concat("\n")
								.concat("支付金额：".concat(totalmoney)))
				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						BrowserWebViewActivity2.this.finish();
					}
				}).create().show();
	}

}
