/*
 * Shows the fees passed in by the caller, totals the ones tagged "select", lets the user pick a
 * points voucher on TheIntegralActivity and then pays the order through Alipay. onCreate reads the
 * intent extras, binds the views and listeners, then draws the item rows and the total; the total
 * is kept in all and reused when a voucher comes back. Tapping pay sends the order id, order
 * number, pay type and voucher rid to the server. It then hands the returned pay parameters to
 * PayTask on a worker thread and routes the result string through mHandler back to the main
 * thread. Successful statuses open PayForResultsActivity, whose refresh flag is passed on to this
 * screen's caller before it finishes.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.datamodel.MaintenanceFeePayForRequester;
import com.tortenor.property.entities.MaintenanceFeePayForResponseEntity;
import com.tortenor.property.entities.MaintenanceFeeResponseEntity;
import com.tortenor.property.entities.request.MaintenanceFeePayForRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Payment screen for the selected fees: lists them, lets the user apply a points voucher and pays
 * through Alipay. Only Alipay pays; choosing WeChat, 确认支付 shows a toast.
 */
public class MoneyPayActivity extends XTActionBarActivity implements View.OnClickListener{
    private static final String TAG = MoneyPayActivity.class.getSimpleName();
    /**
     * Value of what on messages posted by the payment thread; mHandler acts on no other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView mCashMoney;// 本次可直接抵用的现金
    private TextView mCashIntegral;
    private TextView mHouseName;
    private TextView mAllMoney;// 总费用
    private TextView mCashMoneyText;// 总费用
    private LinearLayout mPayforItem;
    private LinearLayout mAlipayLayout;
    private LinearLayout mWechatLayout;
    private ImageView mAlipayChenked;// 支付宝
    private ImageView mWechatChenked;// 微信
    private TextView mPayFor;
    private TextView mIntegral;
    private Intent lastIntent;
    /**
     * cashMoney, integralRid and integralNum are filled from the voucher screen's reply (request
     * code 1); until then integralRid stays empty, which makes payfor send integral type none.
     */
    private String cashMoney = "0";
    private String integralRid = "" ;
    private String integralNum = "" ;
    /**
     * Read from the "isintegral" extra; "N" disables the voucher row, and any other value,
     * including null, enables it.
     */
    private String isIntegral = "";
    /**
     * Two-decimal total of the selected fees, set by countTotalMoney; it is sent to the voucher
     * screen as allmoney and is the amount a voucher deduction is subtracted from.
     */
    private String all;
    private ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> payforList = new ArrayList<MaintenanceFeeResponseEntity.ResponseEntity>();
    private String payType = "1";// 0 微信 1 支付宝
    private MaintenanceFeePayForRequester mPayForDataModel = new MaintenanceFeePayForRequester();
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_maintenance_fee_money_pay);
        // Extras used by this screen: payforlist and isintegral here, housename in uiAction, and
        // orderid and ordernum when paying and opening the result screen.
        payforList = getIntent().getParcelableArrayListExtra("payforlist");
        isIntegral = getIntent().getStringExtra("isintegral");
        lastIntent = getIntent();
        // initView must run before uiAction, showPaymentItem and countTotalMoney, because all
        // three use the view fields it fills.
        initActionBar();
        initView();
        uiAction();
        showPaymentItem(payforList);
        countTotalMoney(payforList);
    }

    /**
     * 统计所有需要支付的缴费项中的总和
     */
    private void countTotalMoney(ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> list){
        double total = 0;
        // Only entries tagged "select" are summed, so rows drawn by showPaymentItem can outnumber
        // the summed ones; selected cash "120.5" and "30" give 150.5, shown and stored as
        // "150.50".
        for (int i = 0; i < list.size(); i++) {
            if("select".equals(list.get(i).getTag())){
                total = total + Double.parseDouble(list.get(i).getCash());
            }
        }
        // Size 18 is the plain-total style; onActivityResult drops it to 15 while a voucher
        // deduction is shown and sets 18 again when the deduction is cleared.
        mCashMoneyText.setTextSize(18);
        if (list.size() > 0) {
            // The 0.00 pattern rounds to two places with DecimalFormat's default half-even
            // rounding.
            DecimalFormat df = new DecimalFormat("0.00");
            mCashMoneyText.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee) + df.format(total) + "元");
            all = df.format(total);
        }else if(list.size() == 0){
            mCashMoneyText.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee) + "0.00元");
        }
    }

    /**
     * 显示缴费项中所有的数据
     */
    private void showPaymentItem(ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> payforList){
        // Each entry gets its own inflated row with name and amount, appended in list order;
        // unlike the total, the tag is not checked here.
        if(payforList.size() > 0){
            int i = payforList.size();
            for (int j = 0; j < i; j++) {
                MaintenanceFeeResponseEntity.ResponseEntity entity = payforList.get(j);
                // Inflated with a null parent, so the row root's layout params are not resolved
                // against mPayforItem; addView then attaches the row.
                View view = LayoutInflater.from(this).inflate(R.layout.view_pay_for_item, null);
                TextView payforName = (TextView) view.findViewById(R.id.pay_for_name_text);
                TextView payforMoney = (TextView) view.findViewById(R.id.pay_for_money_text);
                payforName.setText(entity.getContent());
                payforMoney.setText(entity.getCash()+"元");
                mPayforItem.addView(view);
            }
        }
    }

    private void initView(){
        mCashMoney   = (TextView)findViewById(R.id.amount_money_text);
        mCashIntegral   = (TextView)findViewById(R.id.cash_integral_text);
        mHouseName   = (TextView)findViewById(R.id.house_name_text);
        mAllMoney    = (TextView)findViewById(R.id.all_money_text);
        mCashMoneyText    = (TextView)findViewById(R.id.cash_money_text);
        mPayforItem = (LinearLayout)findViewById(R.id.pay_for_item);
        mAlipayLayout = (LinearLayout)findViewById(R.id.alipay_layout);
        mWechatLayout = (LinearLayout)findViewById(R.id.wechat_layout);
        mAlipayChenked = (ImageView)findViewById(R.id.pay_for_alipay_img);
        mWechatChenked = (ImageView)findViewById(R.id.pay_for_wechat_img);
        mPayFor = (TextView)findViewById(R.id.pay_for);
        mIntegral = (TextView)findViewById(R.id.integral_jump);
    }

    private void uiAction(){
        mAlipayLayout.setOnClickListener(this);
        // Choosing WeChat sets payType "0", which 确认支付 answers with a toast.
        mWechatLayout.setOnClickListener(this);
        mPayFor.setOnClickListener(this);
        // 可抵用的现金
        if("N".equals(isIntegral)){
            mCashMoney.setText("无积分抵用券可用");
            mIntegral.setCompoundDrawables(null,null,null,null); // 不显示跳转图片
        }else{
            mCashMoney.setText("");
            // Only this branch gives the voucher row a click listener, so with "N" tapping it does
            // nothing.
            mIntegral.setOnClickListener(this);
        }
        // 房号
        mHouseName.setText(getIntent().getStringExtra("housename"));
        mAllMoney.setText("");// 总费用
        // Alipay starts ticked to match the default payType "1".
        mAlipayChenked.setBackgroundResource(R.drawable.ic_checkbox_selected);
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_pay_for);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_for:
                // payType changes only through the two layout clicks below, each of which also
                // swaps the tick images so that one option shows as selected.
                if("1".equals(payType)){
                    payfor("alipay");
                }else if("0".equals(payType)){
                    showToast("暂不支持微信支付，敬请期待！", Toast.LENGTH_LONG);
                }
                break;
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
            case R.id.integral_jump:
                // Request code 1 marks the voucher picker; the current rid and the total all are
                // passed along, and the reply is handled in onActivityResult.
                Intent intent = new Intent(MoneyPayActivity.this, TheIntegralActivity.class);
                intent.putExtra("rid",integralRid);
                intent.putExtra("allmoney",all);
                startActivityForResult(intent, 1);
                break;
            default:
        }

    }

    /**
     * 支付宝用来支付结束后跳转页面的手柄
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is created in a field initializer, which runs on the main thread, so
            // this code runs there even though the payment thread sends the message; that is what
            // lets it show toasts and start activities.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 9000、8000 进入结果页，其余状态给出提示
                    String resultStatus = payResult.getResultStatus();
                    Log.i("支付宝返回的code::::",resultStatus);
                    if ("9000".equals(resultStatus)||"8000".equals(resultStatus)) {
                        Intent intent = new Intent(MoneyPayActivity.this,PayForResultsActivity.class);
                        // The order id and number come from this screen's own extras; request code
                        // 2 lets onActivityResult pick up the refresh flag when the result screen
                        // closes.
                        intent.putExtra("orderid",getIntent().getStringExtra("orderid"));
                        intent.putExtra("ordernum",getIntent().getStringExtra("ordernum"));
                        startActivityForResult(intent,2);
                    } else {
                        if ("4000".equals(resultStatus)) {
                            showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                        }else if("6001".equals(resultStatus)){
                            showToast(getString(R.string.prompt_pay_for_failure),Toast.LENGTH_LONG);
                        }else if("6002".equals(resultStatus)){
                            showToast(getString(R.string.prompt_pay_for_cannot),Toast.LENGTH_LONG);
                        }else {
                            showToast("支付宝未知异常,请稍后再试!",Toast.LENGTH_LONG);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    private void payfor(String paytype) {
        // Both callbacks remove the dialog, before any payment thread starts.
        showProgressDialog("加载中");
        MaintenanceFeePayForRequestEntity requestEntity = new MaintenanceFeePayForRequestEntity();
        requestEntity.setOrderid(getIntent().getStringExtra("orderid"));
        requestEntity.setOrderno(getIntent().getStringExtra("ordernum"));
        requestEntity.setPaytype(paytype);
        // An empty rid means no voucher was picked and is sent as integral type none with an empty
        // value; any other rid is sent as a ticket.
        if("".equals(integralRid)){
            requestEntity.setIntegraltype("none");
        }else {
            requestEntity.setIntegraltype("ticket");
        }
        requestEntity.setIntegralvalue(integralRid);
        performRequest(mPayForDataModel.fetchPayFor(this, requestEntity, new GSonRequest.Callback<MaintenanceFeePayForResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
            @Override
            public void onResponse(final MaintenanceFeePayForResponseEntity entity) {
                removeProgressDialog();
                if (entity != null) {
                    // Only a response whose paytype is alipay starts payment; any other paytype,
                    // or null, just closes the dialog.
                    if ("alipay".equals(entity.getPaytype())) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(MoneyPayActivity.this);
                                // 调用支付接口
                                String result = alipay.pay(entity.getPayparam(), true);

                                // The raw result string travels as msg.obj under SDK_PAY_FLAG, the
                                // only code handleMessage acts on.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }else if("wechat".equals(entity.getPaytype())){

                    }
                }
            }
        }));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the voucher picker's reply; if data is null, the previous voucher
        // state and texts stay as they were.
        if(requestCode == 1){
            if(data != null){
                cashMoney = data.getStringExtra("cash");
                integralRid = data.getStringExtra("rid");
                integralNum = data.getStringExtra("integral");
                DecimalFormat df = new DecimalFormat("0.00");
                // A non-empty cash amount is subtracted exactly with BigDecimal: all "150.50" and
                // cash "20" show 130.50元 payable in mAllMoney and 抵消：20.00元 in the smaller summary
                // text. An empty amount brings back the plain total and clears the deduction.
                if(!"".equals(cashMoney)){
                    BigDecimal all1 = new BigDecimal(all); // 总费用
                    BigDecimal cashMoney1 = new BigDecimal(cashMoney);// 抵用现金
                    BigDecimal moneyAll = all1.subtract(cashMoney1);
                    mAllMoney.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee)+df.format(moneyAll)+"元");
                    mCashMoneyText.setTextSize(15);
                    mCashMoney.setText("-￥"+cashMoney);
                    mCashMoneyText.setText("抵消：" + df.format(cashMoney1) + "元");
                }else{
                    mCashMoneyText.setTextSize(18);
                    mCashMoney.setText("");
                    mCashMoneyText.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee)+all+"元");
                    mAllMoney.setText("");
                }
                if(!"".equals(integralNum)){
                    mCashIntegral.setVisibility(View.VISIBLE);
                    String txt = "使用积分: " + integralNum;
                    SpannableStringBuilder style=new SpannableStringBuilder(txt);
                    // The span covers only the number after the six-character prefix, so
                    // integralNum "200" colours characters 6 to 9 orange.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), "使用积分: ".length(),"使用积分: ".length() + integralNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCashIntegral.setText(style);
                }else{
                    mCashIntegral.setVisibility(View.GONE);
                }
            }
        }else if(requestCode == 2){
            if(data != null){
                // The result screen's refresh value is copied into the intent that started this
                // screen and returned as RESULT_OK, and this screen closes so the caller can
                // react; resultCode is not checked, only that data exists.
                String refresh = data.getStringExtra("refresh");
                lastIntent.putExtra("refresh",refresh);
                setResult(Activity.RESULT_OK,lastIntent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
