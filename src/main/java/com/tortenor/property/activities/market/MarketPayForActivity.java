/*
 * Lets the user choose Alipay or WeChat for an order whose id and total arrive as intent extras,
 * then posts the pay type, order id and user id to the order-pay endpoint. On a true status, an
 * Alipay reply's pay string goes to the Alipay SDK on a worker thread, and its result returns
 * through mHandler. mHandler opens the results screen for codes 9000 and 8000 and shows a toast
 * otherwise. A WeChat reply becomes a PayReq sent through msgApi. When the results screen returns,
 * onActivityResult closes this screen and, on RESULT_OK, the other open market screens.
 */
package com.tortenor.property.activities.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.activities.travel.TravelDetailSignActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.entities.MarketPayResultResponse;
import com.tortenor.property.entities.MarketWechatResultResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 电商支付界面
 */
public class MarketPayForActivity extends XTActionBarActivity implements View.OnClickListener{
    private static final String TAG = MarketPayForActivity.class.getSimpleName();
    @Bind(R.id.pay_for_alipay_img)
    ImageView mAlipayChenked;
    @Bind(R.id.pay_for_wechat_img)
    ImageView mWechatChenked;
    @Bind(R.id.pay_for_btn)
    Button payForBtn;
    @Bind(R.id.alipay_layout)
    LinearLayout alipayLayout;
    @Bind(R.id.wechat_layout)
    LinearLayout wechatLayout;
    @Bind(R.id.total_money_tv)
    TextView totalMoneyTv;
    /**
     * Holds PAY_TYPE_ALIPAY or PAY_TYPE_WECHAT, and onClick writes the same values as the literals
     * "1" and "2". The Alipay default matches the checkbox that initView marks, and the pay button
     * reads this value to pick its branch.
     */
    private String payType = PAY_TYPE_ALIPAY; // 默认支付宝
    /**
     * Total as received in EXTRA_TOTAL_MONEY. It is only displayed, never parsed, so its text
     * passes through unchanged.
     */
    private String allmoney;
    /**
     * Sent as order_id, passed to the results screen as "orderid" and stored with
     * AppConstants.setWxOrderId for WeChat payments.
     */
    private String orderid;
    private String rid;

    public static final String PAY_TYPE_ALIPAY = "1"; // 支付宝
    public static final String PAY_TYPE_WECHAT = "2"; // 微信
    public static final String EXTRA_ORDER_ID = "extra_order_id"; // 订单号ID || 支付ID rid
    public static final String EXTRA_TOTAL_MONEY = "extra_total_money";

    private String time;
    private String title;
    private String ordernum;



    @Override
    public String setTag() {
        return TAG;
    }

    private MyRequestQueue requestQueue;
    /**
     * Read from the application in onCreate and sent as user_id with every pay request.
     */
    private String userId;
    private Gson gson;
    /**
     * 支付宝返回码
     */
    private static final int SDK_PAY_FLAG = 1010;

    /**
     * Static handle to the live payment screen, set in onCreate and cleared in onDestroy, so other
     * code can reach or finish it.
     */
    public static MarketPayForActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_pay_for);
        // Binding must come after setXTContentView because the binder looks the views up in that
        // content, and before initView, which uses them.
        ButterKnife.bind(this);
        instance = this;
        // Extras are read before initView, which formats allmoney into the total label.
        orderid = getIntent().getStringExtra(EXTRA_ORDER_ID);
        allmoney = getIntent().getStringExtra(EXTRA_TOTAL_MONEY);
        initActionBar();
        initView();
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        userId = RedSunApplication.getInstance().getMarketUserInfoId();

        // msgApi must exist before any click, since the pay button checks it and payfor sends
        // through it. It is registered with the same appid that is later put in each PayReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(appid);
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only when it still points at this screen, so a newer payment
        // screen created earlier is not unset by an older one's destroy.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    private void initView() {
        // For example, allmoney "128.00" shows "¥ 128.00", and a missing extra shows "¥ null".
        totalMoneyTv.setText(String.format("¥ %s", allmoney));
        mAlipayChenked.setBackgroundResource(R.drawable.ic_market_checkbox_selected);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        payForBtn.setOnClickListener(this);
    }


    private void initActionBar() {
        getXTActionBar().setTitleText("电商支付");
        setStatusBarResource(R.color.market_theme_color);
        getXTActionBar().setLeftImage( R.drawable.ic_back);
        // The back arrow behaves like the back key: it reports RESULT_OK and closes the screen.
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back reports RESULT_OK and finishes, Menu and Home are not passed to super, and every
        // other key goes to super. The method returns false for Back, Menu and Home.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                setResult(RESULT_OK);
                finish();
                break;
            }
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_HOME: {

                break;
            }
            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Each layout tap marks its own checkbox, clears the other and sets payType, so exactly
        // one method shows as chosen and it matches payType.
        switch (v.getId()) {
            case R.id.alipay_layout:
                mAlipayChenked.setBackgroundResource(R.drawable.ic_market_checkbox_selected);
                payType = "1";
                mWechatChenked.setBackgroundResource(R.drawable.ic_checkbox_normal);
                break;

            case R.id.wechat_layout:
                mWechatChenked.setBackgroundResource(R.drawable.ic_market_checkbox_selected);
                payType = "2";
                mAlipayChenked.setBackgroundResource(R.drawable.ic_checkbox_normal);
                break;

            case R.id.pay_for_btn:
                // Alipay pays at once. WeChat first needs the WeChat app installed and supporting
                // the API; otherwise a dialog is shown and break leaves the switch without sending
                // any request.
                if (PAY_TYPE_ALIPAY.equals(payType)) {
                    payfor(PAY_TYPE_ALIPAY);
                } else if(PAY_TYPE_WECHAT.equals(payType)){
                    boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
                    if(!isPaySupported){
                        showAlertDialog("错误","请先安装微信App后，再尝试支付！");
                        break;
                    }
                    payfor(PAY_TYPE_WECHAT);
                }
                break;
            default:
                break;
        }
    }

    private void payfor(final String type) {


        // The progress dialog is removed in both the success listener and the error listener.
        showProgressDialog("加载中");
        String payUrl = ApiConfig.MobileApi.orderPayUrl;
        Log.i(TAG, "payfor "+payUrl);
         // Volley POST to the order-pay endpoint. The form body comes from getParams, and the
         // listeners run on the main thread because Volley delivers responses there.
         StringRequest request = new StringRequest(
                 Request.Method.POST,
                payUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeProgressDialog();
                JsonParser jsonParser = new JsonParser();
                // Only a true "status" leads to payment; a false status just closes the progress
                // dialog with no message.
                boolean isSuccess = jsonParser.parse(response).getAsJsonObject().get("status").getAsBoolean();
                if (isSuccess) {
                    // Branches on type, which was captured when the button was pressed, so
                    // changing the selection while the request is in flight does not affect this
                    // reply.
                    if (PAY_TYPE_ALIPAY.equals(type)) {
                        final MarketPayResultResponse result = gson.fromJson(response, MarketPayResultResponse.class);
                        Log.i(TAG, "onResponse: response"+response.toString());
                        // A null result or null data skips payment without any message.
                        if (result != null) {
                            if (result.getData() != null) {
                                Log.i(TAG, "onResponse: PayUrl =="+result.getData().getPayUrl());
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread. The raw result string is posted to mHandler with a
                                // one-second delay and handled on the main thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MarketPayForActivity.this);
                                        String pauUrl = result.getData()
                                            .getPayUrl();
                                        String resutlt = alipay.pay(pauUrl,
                                                true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = resutlt;
                                        Log.i(TAG, "run: msg==="+msg);
                                        mHandler.sendMessageDelayed(msg, 1000);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                    }else if(PAY_TYPE_WECHAT.equals(type)){
                        // The reply's data fields are copied into a PayReq with the fixed package
                        // value "Sign=WXPay", and sendReq hands it to the WeChat app. The outcome
                        // of that payment is not handled in this class.
                        final MarketWechatResultResponse result = gson.fromJson(response, MarketWechatResultResponse.class);
                        PropertyMgmtFeePaymentPayurlRespEntity entity = result.getData();
                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = entity.getPartnerid();
                                req.prepayId = entity.getPrepayid();
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = entity.getNoncestr();
                                req.timeStamp = entity.getTimestamp();
                                req.sign = entity.getSign();
                                msgApi.sendReq(req);
                        // After sending, the order id, ordernum and the literal string
                        // "MarketPayForActivity" are stored in AppConstants.
                        AppConstants.setWxOrderId(orderid);
                        AppConstants.setCurrentCommunityId(ordernum);
                        AppConstants.setCurrentUserId("MarketPayForActivity");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure closes the progress dialog and shows the error through showErrorMsg, and
                // no payment starts.
                removeProgressDialog();
                showErrorMsg(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields are payType "1" or "2", order_id from the intent and user_id from
                // the application.
                Map<String, String> map = new HashMap<String, String>();
                map.put("payType", type);
                map.put("order_id",orderid);
                map.put("user_id", userId);
                Log.i(TAG, "getParams: "+map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(request);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the results screen started from mHandler. Its RESULT_OK, sent there by
        // back, the back arrow or go back, closes this screen and any open MarketMyOrderActivity,
        // MarketOrderDetailActivity and MarketProdDetailActivity found through their static
        // instance fields.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                finish();
                if (MarketMyOrderActivity.instance != null) {
                    MarketMyOrderActivity.instance.finish();
                }
                if (MarketOrderDetailActivity.instance != null) {
                    MarketOrderDetailActivity.instance.finish();
                }
                if (MarketProdDetailActivity.instance != null) {
                    MarketProdDetailActivity.instance.finish();
                }
            }
        } else if (requestCode == 2) {
            // 查看订单 on the results screen answers no result: the paid order's pay screen closes.
            finish();
        }
    }


    /**
     * 处理支付宝支付结果的 Handler
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        // Runs on the thread that created the activity, because the Handler was built without a
        // looper during construction. Returning false leaves the message to Handler.handleMessage,
        // which this anonymous Handler does not override.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult parses the raw SDK string, and the status is compared as text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Log.i("支付宝返回的code::::", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                      if (TextUtils.equals(resultStatus, "9000")) {
                        // Codes 9000 and 8000 both open the results screen with this orderid and
                        // an empty ordernum. They use request code 2 so that onActivityResult can
                        // react when that screen closes.
                        Intent intent = new Intent(MarketPayForActivity.this, MarketPayForResultsActivity.class);
                        intent.putExtra("orderid",orderid);
                        intent.putExtra("ordernum","");
                        startActivityForResult(intent, 2);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Intent intent = new Intent(MarketPayForActivity.this, MarketPayForResultsActivity.class);
                        intent.putExtra("orderid",orderid);
                        intent.putExtra("ordernum","");
                        startActivityForResult(intent, 2);
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // "订单支付失败"
                        showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 网络出现问题
                        showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                    } else {
                            // 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                        }
                        break;
                    }
                    return false;
        }
    });

    private void showPaySuccessDialog() {
        TravelDetailSignActivity.ADULTS = "0";
        TravelDetailSignActivity.CHILDREN = "0";
        new AlertDialog.Builder(this)
                .setTitle("支付成功")
                .setCancelable(false)
                .setMessage("支付金额：¥".concat(allmoney))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onPaySuccessDismissed();
                        // 支付成功，并确定后逻辑写在这个方法里面
                        finish();
                    }
                }).create().show();
    }

    private void onPaySuccessDismissed() {
      //todo  支付成功了要做的
    }

    /**
     * WeChat app id, used both to register msgApi in onCreate and as the appId of every PayReq.
     */
    public static final String appid="YOUR_WECHAT_APP_ID";

    /**
     * Created in onCreate and used by the pay-button check and by payfor.
     */
    private IWXAPI msgApi;
}
