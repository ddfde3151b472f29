/*
 * Receives WeChat pay results and sends the user on from there. onCreate and onNewIntent pass the
 * incoming intent to an IWXAPI built with appid, which calls back onResp. For a pay response, the
 * string from AppConstants.getCurrentUserId() picks the route. One value reopens a web screen,
 * with a URL that depends on success. On success, the other values close a web screen or open a
 * result screen, and the stored order and community ids are cleared. Every path through onResp
 * finishes this activity.
 */
package com.tortenor.property.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.BrowserWebViewActivity2;
import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.activities.common.WebViewX5Activity;
import com.tortenor.property.activities.jingdong.JingdongWebViewActivity;
import com.tortenor.property.activities.maintenance_fee.PayForResultsActivity;
import com.tortenor.property.activities.maintenance_fee.PayForResultsForPropertyMgmtFree2Activity;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeActivity;
import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeActivity2;
import com.tortenor.property.activities.market.MarketMyOrderActivity;
import com.tortenor.property.activities.market.MarketOrderDetailActivity;
import com.tortenor.property.activities.market.MarketPayForActivity;
import com.tortenor.property.activities.market.MarketPayForResultsActivity;
import com.tortenor.property.activities.market.MarketProdDetailActivity;
import com.tortenor.property.common.AppConstants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import nl.xservices.plugins.Constants;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    public static final String appid = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    /**
     * Both fields are filled from AppConstants when a pay response arrives; ordernum takes the
     * current community id.
     */
    private String orderid;//订单id
    private String ordernum;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Binding must come before onResp, which uses progressBar as the Snackbar anchor.
        ButterKnife.bind(this);

        api = WXAPIFactory.createWXAPI(this, appid);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for a reused instance, and handing the new intent to
        // the SDK lets a later result reach onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is logged, but only pay responses are routed below; other types go
        // straight to the final finish.
        com.umeng.socialize.utils.Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            this.orderid = AppConstants.getWxOrderId();
            this.ordernum = AppConstants.getCurrentCommunityId();
            Snackbar.make(progressBar, "orderid == " + orderid, Snackbar.LENGTH_LONG).show();
            //-1 普通错误类型 0 成功 -2用户取消

            int payCode = resp.errCode;
            // This value is checked before the pay code. Success and failure both reopen the web
            // screen, differing only in which AppConstants value becomes the URL extra.
            if ("JingdongWebViewActivity".equals(AppConstants.getCurrentUserId())) {
                Intent intent = new Intent(this, JingdongWebViewActivity.class);
                if (payCode == 0) {
                    intent.putExtra("URL", AppConstants.getCurrentPhone());
                } else {
                    intent.putExtra("URL", AppConstants.getCurrentToken());
                }
                startActivity(intent);
            } else {
                if (payCode == 0) {//微信支付成功
                    // A go-back flag of 1 stores the code in Constants and closes without routing,
                    // leaving the stored ids in place.
                    if (Constants.getWxGoBack() == 1) {
                        Constants.setWxPayCode(payCode);
                        finish();
                    } else {
                        // Each of the three web-screen cases clears the stored ids, finishes this
                        // activity and the screen's static instance if set, then returns.
                        if ("BrowserWebViewActivity2".equals(AppConstants.getCurrentUserId())) {

                            AppConstants.setWxOrderId("");
                            AppConstants.setCurrentCommunityId("");
                            finish();
                            if (BrowserWebViewActivity2.install != null) {
                                BrowserWebViewActivity2.install.finish();
                            }
                            return;
                        } else if ("BrowserWebViewActivity3".equals(AppConstants.getCurrentUserId())) {
                            AppConstants.setWxOrderId("");
                            AppConstants.setCurrentCommunityId("");
                            finish();
                            if (BrowserWebViewActivity3.install != null) {
                                BrowserWebViewActivity3.install.finish();
                            }
                            return;
                        } else if ("WebViewX5Activity".equals(AppConstants.getCurrentUserId())) {
                            AppConstants.setWxOrderId("");
                            AppConstants.setCurrentCommunityId("");
                            finish();
                            if (WebViewX5Activity.install != null) {
                                WebViewX5Activity.install.finish();
                            }
                            return;
                        } else if ("MarketPayForActivity".equals(AppConstants.getCurrentUserId())) {
                            Log.i("zxxxjxj", "onResp: ");
                            Intent intent = new Intent(WXPayEntryActivity.this, MarketPayForResultsActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("ordernum", "");
                            AppConstants.setWxOrderId("");
                            AppConstants.setCurrentCommunityId("");
                            startActivity(intent);
                            finish();
                            if (MarketPayForActivity.instance != null) {
                                MarketPayForActivity.instance.finish();
                            }
                            if (MarketMyOrderActivity.instance != null) {
                                MarketMyOrderActivity.instance.finish();
                            }
                            if (MarketOrderDetailActivity.instance != null) {
                                MarketOrderDetailActivity.instance.finish();
                            }
                            if (MarketProdDetailActivity.instance != null) {
                                MarketProdDetailActivity.instance.finish();
                            }
                            return;
                        } else if ("PropertyMgmtFeeActivity2".equals(AppConstants.getCurrentUserId())) {
                            Intent intent = new Intent(WXPayEntryActivity.this, PayForResultsForPropertyMgmtFree2Activity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("ordernum", ordernum);
                            startActivityForResult(intent, 1002);
                            PropertyMgmtFeeActivity2.instance.finish();
                        } else {
                            Intent intent = new Intent(WXPayEntryActivity.this, PayForResultsActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("ordernum", ordernum);
                            startActivityForResult(intent, 2);
                            if (PropertyMgmtFeeActivity.instance != null) {
                                PropertyMgmtFeeActivity.instance.finish();
                            }
                        }
                        // Only the two property-fee cases reach this point; the other routes
                        // returned earlier.
                        AppConstants.setWxOrderId("");
                        AppConstants.setCurrentCommunityId("");
                    }

                    // The fields were read before the stores were cleared, so this tests the
                    // values present when the response arrived.
                    if (TextUtils.isEmpty(orderid) || TextUtils.isEmpty(ordernum)) {
                        finish();
                        return;
                    }
                } else if (-2 == resp.errCode) {//取消付款
                    Toast.makeText(getApplicationContext(), getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG).show();
                }
            }
        }
        // Finishes in every remaining case, including non-pay responses and failed payments.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
