/*
 * Lets the user pay for a travel order through one of two in-app payment SDKs and then reports the
 * payment to the server. onCreate reads the order id, order number, amount, title and time from
 * the launching Intent and fills the summary views. onClick switches payType between "1" and "0",
 * and the pay button calls payfor with "alipay" or "wechat". payfor fetches payment parameters
 * from the server and then either runs an Alipay PayTask on a worker thread, whose result comes
 * back through mHandler, or sends a WeChat PayReq through msgApi. A success or pending Alipay
 * status opens a dialog whose confirm button calls confirmPayment, which posts the order back and
 * closes with RESULT_OK.
 */
package com.tortenor.property.activities.travel;

import android.content.DialogInterface;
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

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.entities.MaintenanceFeePayForResponseEntity;
import com.tortenor.property.entities.request.TravelPayForRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Implements OnClickListener so the two channel rows and the pay button share one onClick switch,
 * keyed on the view id.
 */
public class TravelPayForActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = TravelPayForActivity.class.getSimpleName();
    /**
     * The same factory builds the parameter request in payfor and the confirmation request in
     * confirmPayment.
     */
    private TravelRequestFactory paymentApi = new TravelRequestFactory();
    private TextView travelTitleView;
    private TextView clusterTimeView;
    private TextView joinerNumView;

    private LinearLayout mAlipayLayout, mWechatLayout;
    /**
     * Only the background resource of these two images changes, so they act as a pair of
     * radio-style check marks.
     */
    private ImageView mWechatChenked, mAlipayChenked;
    private TextView mAllMoney;
    private Button payButton;
    /**
     * Both values come straight from Intent extras and are joined with String.concat into labels
     * and the success dialog, so the extras must be present: concat throws NullPointerException
     * for a null argument.
     */
    private String allmoney, ordernum;

    private String orderid;
    /**
     * "1" selects Alipay and "0" selects WeChat; it starts at "1" to match the Alipay check mark
     * that initView shows as selected.
     */
    private String payType = "1";
    private IWXAPI msgApi;
    /**
     * The same value is passed to registerApp in onCreate and set as appId on every PayReq built
     * in payfor.
     */
    public static final String appid = "YOUR_WECHAT_APP_ID";
    private String rid;
    private String title;
    private String time;
    /**
     * The payment thread tags its result message with this value, and mHandler only acts on
     * messages that carry it.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Resets the static adult and child counts kept on TravelDetailSignActivity to "0" before
     * showing the receipt. The dialog cannot be cancelled, so its confirm button, and with it
     * confirmPayment, is the only way out.
     */
    private void showPaySuccessDialog() {
        TravelDetailSignActivity.ADULTS="0";
        TravelDetailSignActivity.CHILDREN="0";
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("支付成功").setCancelable(false)
                .setMessage("订单号：".concat(ordernum).concat("\n").concat("支付金额：".concat(allmoney)))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmPayment();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Sends only the order id and number, with no pay type. Only a successful response sets
     * RESULT_OK and closes the screen; on error the message is shown and the user stays on this
     * screen.
     */
    private void confirmPayment() {
        TravelPayForRequestEntity entity = new TravelPayForRequestEntity();
        entity.setOrderid(orderid);
        entity.setOrderno(ordernum);
        performRequest(paymentApi.postTravelPayFor(this, entity, new GSonRequest.Callback<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                setResult(RESULT_OK);
                finish();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_pay_for);
        orderid = getIntent().getStringExtra("orderid");//订单列表主键
        ordernum = getIntent().getStringExtra("ordernum");//订单号
        allmoney = getIntent().getStringExtra("allmoney");
        title = getIntent().getStringExtra("travelTitle");
        time = getIntent().getStringExtra("travelTime");
        initActionBar();
        initView();
        // The API object is registered once here, before any click can reach isWXAppInstalled or
        // sendReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);

        msgApi.registerApp(appid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_layout:
                mAlipayChenked.setBackgroundResource(R.drawable.ic_checkbox_selected);
                payType = "1";
                mWechatChenked.setBackgroundResource(R.drawable.ic_checkbox_normal);
                break;
            case R.id.wechat_layout:
                mWechatChenked.setBackgroundResource(R.drawable.ic_checkbox_selected);
                payType = "0";
                mAlipayChenked.setBackgroundResource(R.drawable.ic_checkbox_normal);
                break;
            case R.id.pay_for_btn:
                // The local payType only picks which channel name is sent to the server; the
                // server's reply decides which SDK actually runs.
                if ("1".equals(payType)) {
                    payfor("alipay");
                } else if ("0".equals(payType)) {
                    // Both checks must pass. If either fails, an alert is shown and no server
                    // request is made.
                    boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
                    if (!isPaySupported) {
                        showAlertDialog("错误", "请先安装微信App后，再尝试支付！");
                        return;
                    } else {
                        payfor("wechat");
                    }
                }
                break;

        }
    }
    /**
     * 方法描述: 支付接口
     */
    private void payfor(String paytype) {
        // Every server callback removes this dialog before doing anything else.
        showProgressDialog("请稍后...");
        TravelPayForRequestEntity entity = new TravelPayForRequestEntity();
        entity.setOrderid(orderid);
        entity.setOrderno(ordernum);
        entity.setPaytype(paytype);
        // The response's paytype picks the branch. A null response, or a paytype other than
        // "alipay" or "wechat", ends here with no further action.
        performRequest(paymentApi.payMaintenanceFee(this, entity, new GSonRequest.Callback<MaintenanceFeePayForResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(final MaintenanceFeePayForResponseEntity response) {
                removeProgressDialog();
                if (response != null) {
                    if ("alipay".equals(response.getPaytype())) {//支付宝
                        // PayTask.pay blocks until the SDK returns, so it runs on a new thread.
                        // Its result string is posted to mHandler so the dialog or toast that
                        // follows is shown on the main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(TravelPayForActivity.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(response.getPayparam(), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if ("wechat".equals(response.getPaytype())) {//微信
                        final Gson gson = new Gson();
                        // payparam is a JSON string. Its partner id, prepay id, nonce, timestamp
                        // and sign are copied into the PayReq unchanged.
                        final PropertyMgmtFeePaymentPayurlRespEntity wxPayEntity = gson.fromJson(response.getPayparam(), PropertyMgmtFeePaymentPayurlRespEntity.class);
                        PayReq req = new PayReq();
                        req.appId = appid;
                        req.partnerId = wxPayEntity.getPartnerid();
                        req.prepayId = wxPayEntity.getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = wxPayEntity.getNoncestr();
                        req.timeStamp = wxPayEntity.getTimestamp();
                        req.sign = wxPayEntity.getSign();
                        // sendReq returns at once, and this class neither waits for nor handles
                        // the WeChat result. The order id is then stored with setWxOrderId and
                        // ordernum with setCurrentCommunityId.
                        msgApi.sendReq(req);
                        AppConstants.setWxOrderId(orderid);
                        AppConstants.setCurrentCommunityId(ordernum);
                    }
                }
            }
        }));

    }
    /**
     * The back arrow sets RESULT_OK even when nothing was paid, the same as the back key in
     * onKeyDown.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText("旅游支付");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes with RESULT_OK whatever the payment state. Menu and home return false
        // without calling super, so those events skip the base class handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //监控返回键
            setResult(RESULT_OK);
            finish();
            return false;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){ //菜单键
            return false;
        }else if(keyCode == KeyEvent.KEYCODE_HOME){ //HOME键
            return false;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    // 初始化数据
    private void initView() {
        // Uses the title, time and allmoney fields, so onCreate must read the extras before
        // calling initView.
        travelTitleView = (TextView) findViewById(R.id.travel_title);
        clusterTimeView = (TextView) findViewById(R.id.cluster_time);
        joinerNumView = (TextView) findViewById(R.id.joiner_num);

        mAllMoney = (TextView) findViewById(R.id.pay_money);

        mAlipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
        mWechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
        mAlipayChenked = (ImageView) findViewById(R.id.pay_for_alipay_img);
        mWechatChenked = (ImageView) findViewById(R.id.pay_for_wechat_img);
        payButton = (Button) findViewById(R.id.pay_for_btn);

        travelTitleView.setText(title);
        clusterTimeView.setText("出发时间：".concat(time));
        // The counts are read from static fields on TravelDetailSignActivity, which
        // showPaySuccessDialog later resets to "0".
        joinerNumView.setText("出游人数：".concat(TravelDetailSignActivity.ADULTS).concat("成人 ").concat(TravelDetailSignActivity.CHILDREN).concat("儿童"));
        mAllMoney.setText("支付金额：".concat(allmoney).concat("元"));

        mAlipayLayout.setOnClickListener(this);
        mWechatLayout.setOnClickListener(this);
        // Only the Alipay image is set to selected here, matching the default payType "1"; the
        // WeChat image keeps its layout background until a row is tapped.
        mAlipayChenked.setBackgroundResource(R.drawable.ic_checkbox_selected);
        payButton.setOnClickListener(this);
    }

    /**
     * Built as a field initializer while the activity is constructed, so the handler runs on the
     * main thread's looper and can touch views and dialogs.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string, and only its resultStatus chooses the
                    // branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Log.i("支付宝返回的code::::", resultStatus);
                    // 9000 订单支付成功，8000 支付结果确认中
                    if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(resultStatus,"8000")) {
                        showPaySuccessDialog();
                    } else {
                        String ctx;
                        // 其余状态代表支付未成功
                        if (TextUtils.equals(resultStatus, "4000")) {
                            ctx = getString(R.string.prompt_pay_for_worry);
                            showToast(ctx, Toast.LENGTH_LONG);
                        } else {
                            if (TextUtils.equals(resultStatus, "6001")) {
                                ctx = getString(R.string.prompt_pay_for_failure);
                                showToast(ctx, Toast.LENGTH_LONG);
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ctx = getString(R.string.prompt_pay_for_cannot);
                                showToast(ctx, Toast.LENGTH_LONG);
                            } else {
                                //返回了错误的code
                                showToast("支付宝未知异常,请稍后再试!",Toast.LENGTH_LONG);
                            }
                        }

                    }
                    break;
                }
                default:
                    break;
            }
            // Returning false lets Handler run its own handleMessage as well, which does nothing
            // in the base class.
            return false;
        }
    });
}
