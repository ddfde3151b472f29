/*
 * Shows the property fees owed for one of the user's houses and pays a chosen set of them through
 * Alipay, WeChat or an in-app web page. Loading is a chain of requests, each started from the
 * previous one's success: requestCstIDData, then requestValidate, then requestData, then bindView.
 * Any failure ends the chain on an error or empty image. bindView splits items by month into
 * arrears (always paid) and prior items, where the user checks a leading run of months. The fields
 * priorTotal, arrearsTotal, deductible and proportion are shared by the three listeners and
 * bindView, and each of them rewrites both total labels. confirm posts the payment and hands the
 * returned payurl to the matching payment channel.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.datamodel.PropertyMgmtFeePaymentRequester;
import com.tortenor.property.datamodel.PropertyMgmtFeeRequester;
import com.tortenor.property.datamodel.TheIntegral2Requester;
import com.tortenor.property.entities.PropertyMgmtFeePaymentRespEntity;
import com.tortenor.property.entities.PropertyMgmtFeeValidateRespEntity;
import com.tortenor.property.entities.TheIntegral2ResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeePaymentPayReqEntity;
import com.tortenor.property.entities.request.PropertyMgmtFeeValidateReqEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PropertyMgmtFeeActivity extends XTActionBarActivity {
    /**
     * Injected by the generated view binder when initView calls ButterKnife.bind. These fields
     * stay null until then, so no listener or callback may touch them before initView.
     */
    @Bind(R.id.imageView_head_photo)
    ImageView imageViewHeadPhoto;
    @Bind(R.id.textView_community)
    TextView textViewCommunity;
    @Bind(R.id.textView_room)
    TextView textViewRoom;
    @Bind(R.id.relativeLayout_community)
    RelativeLayout relativeLayoutCommunity;
    @Bind(R.id.textView_name)
    TextView textViewName;
    @Bind(R.id.textView_area_content)
    TextView textViewAreaContent;
    @Bind(R.id.textView_price)
    TextView textViewPrice;
    @Bind(R.id.textView_unit_name)
    TextView textViewUnitName;
    @Bind(R.id.textView_tel_content)
    TextView textViewTelContent;
    @Bind(R.id.textView_msg_no)
    TextView textViewMsgNo;
    @Bind(R.id.linearLayout_arrears)
    LinearLayout linearLayoutArrears;
    @Bind(R.id.checkBox_fee_use_point)
    CheckBox checkBoxFeeUsePoint;
    @Bind(R.id.textView_use_point_msg)
    TextView textViewUsePointMsg;
    @Bind(R.id.textView_point_msg)
    TextView textViewPointMsg;
    @Bind(R.id.editText_use_point)
    EditText editTextUsePoint;
    @Bind(R.id.relativeLayout_use_point)
    RelativeLayout relativeLayoutUsePoint;
    @Bind(R.id.radioButton_alipay)
    RadioButton radioButtonAlipay;
    @Bind(R.id.radioButton_wechat)
    RadioButton radioButtonWechat;
    @Bind(R.id.textView_price_total)
    TextView textViewPriceTotal;
    @Bind(R.id.textView_price_total_deductible)
    TextView textViewPriceTotalDeductible;
    @Bind(R.id.button_ok)
    Button buttonOk;
    @Bind(R.id.textView_pay_msg_tel)
    TextView textViewPayMsgTel;
    @Bind(R.id.imageView_error_paying)
    ImageView imageViewErrorPaying;
    @Bind(R.id.linearLayout_fee_content)
    LinearLayout linearLayoutFeeContent;
    @Bind(R.id.linearLayout_prior_title)
    LinearLayout linearLayoutPriorTitel;
    @Bind(R.id.linearLayout_prior)
    LinearLayout linearLayoutPrior;
    @Bind(R.id.textView_prior_msg_no)
    TextView textViewPriorMsgNo;
    @Bind(R.id.radioButton_abc)
    RadioButton mRadioButtonAbc;

    /**
     * House selection state, set from the first house in onCreate and replaced by
     * showHomeListDialog. houseERPId goes to the ERP requests and houseId to the validate and
     * payment requests.
     */
    private String houseERPId;
    private String houseName;
    private String houseId;
    /**
     * Display names in the same order as houses, so the dialog's item index maps directly back to
     * houses.
     */
    private String[] houseString;
    private UserInfoEntity userInfoEntity;
    private String userName;
    /**
     * Owner id returned by the first ERP request. It stays null or empty until that succeeds, and
     * the history button and payment both depend on it.
     */
    private String cstId;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    /**
     * Points the user can spend. It comes first from the user profile and is then overwritten by
     * the points request, and it is the upper bound for deductible.
     */
    private int integralnum;// 积分数
    /**
     * Points currently applied. The money value is deductible * proportion, which is kept at or
     * below priorTotal + arrearsTotal.
     */
    private int deductible = 0;// 抵扣积分数
    /**
     * Money per point, replaced by the server's value when one is given. At 0.01, 250 points are
     * worth 2.50.
     */
    private double proportion = 0.01;// 积分兑换现金比例
    private String pointdeductid;//积分id
    private double priorTotal = 0;// 提前缴费的总价格
    private double arrearsTotal = 0;// 往期欠费的总价格
    /**
     * The raw item list from the last fee request, which bindView reads.
     */
    private ArrayList<PropertyMgmtFeeItemRespEntity> listData;
    /**
     * Rebuilt by bindView for each house. arrears are items dated no later than the current month,
     * prior are later months, and priorSelected holds the checked leading run of prior.
     */
    ArrayList<PropertyMgmtFeeItemRespEntity> arrears;
    ArrayList<PropertyMgmtFeeItemRespEntity> prior;
    ArrayList<PropertyMgmtFeeItemRespEntity> priorSelected;
    /**
     * One checkbox per prior row. Each box's tag is its index in prior, so box i and prior.get(i)
     * describe the same month.
     */
    private ArrayList<CheckBox> boxes;
    /**
     * Fee type names whose indexes line up with the icon array used in setItemTypeIcon.
     */
    private ArrayList<String> mDataPayingType;
    private ArrayList<String> mPaymentMethod;
    private String communityname;//小区名称
    private String communitytel;//物业联系电话
    private TextWatcher pointListener = new TextWatcher() { // 监听抵用积分

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Recomputes the payable amount on every edit. The gross total is shown struck through
            // and the net amount beside it.
            if (s.length() > 0) {
                // Text in the field is read as a whole number of points.
                deductible = Integer.valueOf(s.toString());
                // Caps the points at the user's balance. setText fires this watcher again with the
                // capped value, and that value passes the check, so the recursion stops after one
                // extra call.
                if (deductible > integralnum) {
                    deductible = integralnum;
                    editTextUsePoint.setText(String.valueOf(deductible));
                }
                double deductibleTotal = deductible * proportion;
                // Caps the deduction at the bill. With proportion 0.01 and a bill of 3.00, typing
                // 500 points (worth 5.00) resets the field to 300 points, so the net amount
                // becomes zero instead of negative.
                if (priorTotal + arrearsTotal < deductibleTotal) {
                    deductible = (int) ((priorTotal + arrearsTotal) / proportion);
                    deductibleTotal = deductible * proportion;
                    editTextUsePoint.setText(String.valueOf(deductible));
                }
                textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                        + arrearsTotal - deductibleTotal));
                textViewPriceTotalDeductible.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                        + arrearsTotal));
            } else {
                // An empty field means no points are used, which is also how unchecking the points
                // box clears the deduction.
                deductible = 0;
                textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                        + arrearsTotal));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private CompoundButton.OnCheckedChangeListener userPointListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Checking the box only reveals the entry row and re-applies whatever deductible is
            // already set. It starts at zero, so the shown total is unchanged until points are
            // typed.
            if (isChecked) {
                relativeLayoutUsePoint.setVisibility(View.VISIBLE);
                double deductibleTotal = deductible * proportion;
                textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                        + arrearsTotal - deductibleTotal));
            } else {
                relativeLayoutUsePoint.setVisibility(View.GONE);
                textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                        + arrearsTotal));
                // Clearing the text fires pointListener's empty branch, which resets deductible to
                // 0. Re-checking later therefore starts with no points applied.
                editTextUsePoint.setText("");
            }
        }
    };

    private View.OnClickListener priceListener = new View.OnClickListener() { // 监听提前缴费项目被点击

        @Override
        public void onClick(View v) {
            // boxes is null until a house with at least one prior month has been rendered.
            if (boxes == null || boxes.isEmpty()) {
                return;
            }
            // Selection and total are rebuilt from scratch on every click rather than adjusted by
            // one item.
            priorSelected.clear();
            priorTotal = 0;
            // The tag set in initPrior gives this row's index in prior and boxes.
            int position = (int) v.getTag();
            // By the time a click listener runs, the CheckBox has already toggled, so this is the
            // new state.
            boolean isChecked = ((CheckBox) v).isChecked();
            // Forces the selection to be a leading run of months. With four prior boxes, checking
            // box 2 checks boxes 0 to 2 and clears box 3. Unchecking box 2 leaves only boxes 0 and
            // 1 checked. A later month cannot be paid without the months before it.
            for (int i = 0; i < boxes.size(); i++) {
                if (isChecked) {
                    if (i <= position) {
                        boxes.get(i).setChecked(true);
                        priorTotal += Double.parseDouble(prior.get(i).getPriFailures());
                        priorSelected.add(prior.get(i));
                    } else {
                        boxes.get(i).setChecked(false);
                    }
                } else {
                    if (i < position) {
                        boxes.get(i).setChecked(true);
                        priorTotal += Double.parseDouble(prior.get(i).getPriFailures());
                        priorSelected.add(prior.get(i));
                    } else {
                        boxes.get(i).setChecked(false);
                    }
                }
            }

            // Deselecting months can shrink the bill below the points already applied, so the
            // points are cut back to what the bill can absorb. setText also re-runs pointListener.
            if (priorTotal + arrearsTotal < deductible * proportion) {
                deductible = (int) ((priorTotal + arrearsTotal) / proportion);
                editTextUsePoint.setText(String.valueOf(deductible));
            }

            textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                    + arrearsTotal - deductible * proportion));
            textViewPriceTotalDeductible.setText(String.format(getString(R.string.prompt_pay_for_price), priorTotal
                    + arrearsTotal));
        }
    };

    @Override
    public String setTag() {
        return "PropertyManagementFeeActivity";
    }

    /**
     * The message code the payment thread uses to deliver the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI msgApi;
    /**
     * Order identifiers from the last payment response. The Alipay handler, the WeChat branch and
     * onActivityResult pass them on to PayForResultsActivity.
     */
    private String orderid;
    private String ordernum;
    public static final String appid = "YOUR_WECHAT_APP_ID";
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static PropertyMgmtFeeActivity instance = null;

    /**
     * Constructed with the activity on the main thread, so handleMessage runs there. This lets the
     * background Alipay thread hand its result to code that touches views and starts activities.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the raw string returned by PayTask.pay, and its status
                    // decides which branch runs.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    Log.i("支付宝返回的code:", resultStatus);

                    // resultStatus 为 "9000" 或 "8000" 时进入支付结果页
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000"))
                    {
                        Intent intent = new Intent(PropertyMgmtFeeActivity.this, PayForResultsActivity.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("ordernum", ordernum);
                        startActivityForResult(intent, 2);
                        // The result screen replaces this one after a successful payment, so back
                        // navigation does not return to the paid bill.
                        finish();
                    } else {
                        // Each of the other listed statuses maps to its own string resource. Any
                        // unlisted status gets a generic message, and the user stays on this
                        // screen.
                        if (TextUtils.equals(resultStatus, "4000")) {
                            showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                        } else {
                            showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_property_mgmt_fee);
        initActionBar();
        // Assumes a logged-in user is present. The first house becomes the default selection.
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        houses = userInfoEntity.getHouses();
        houseString = toArray(houses);
        if (houses.size() != 0) {
            houseId = houses.get(0).getHouseid();
            houseName = houses.get(0).getHousename();
            userName = houses.get(0).getHouseownername();
            // The point balance is parsed from the profile only when the user has a house.
            // requestIntegralData later overwrites it.
            integralnum = Integer.parseInt(userInfoEntity.getIntegralnum());
            houseERPId = houses.get(0).getRevid();
            communityname = houses.get(0).getCommunityname();
            communitytel = houses.get(0).getCommunitytel();
        }
        mPaymentMethod = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                R.array.erp_property_mgmt_fee_payment_method_value)));
        // initView reads communityname, houseName and the profile, so it must run after the house
        // fields above are filled.
        initView();
        // Starts the fee chain and the points request together. Their callbacks do not wait for
        // each other.
        requestCstIDData();
        requestIntegralData();
        instance = this;
        // Registers the app id with the WeChat SDK so that confirm can later check WeChat and send
        // pay requests through msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(appid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a module visit each time the screen becomes visible, including on return from a
        // payment page.
        ClickReporter.reportModuleClick(this, "UserRev2_Service_GetArrears", null, null);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference. Only clear it when it
        // still points to this activity, so an older screen's destroy cannot null out the live
        // one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Second step of the loading chain, run only after cstId is known. Status 0 moves on to the
     * fee list. Any other status, or a network error, shows the error image, which also dismisses
     * the progress dialog opened in requestCstIDData.
     */
    private void requestValidate() {
        PropertyMgmtFeeValidateReqEntity entity = new PropertyMgmtFeeValidateReqEntity();
        entity.setHouseid(houseId);
        PropertyMgmtFeeRequester requester = new PropertyMgmtFeeRequester();
        GSonRequest.Callback<PropertyMgmtFeeValidateRespEntity> callback = new GSonRequest.Callback<PropertyMgmtFeeValidateRespEntity>() {
            @Override
            public void onResponse(PropertyMgmtFeeValidateRespEntity response) {
                if (response.getStatus() == 0) {
                    hindErrorImage();
                    requestData();
                } else {
                    showErrorImage();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorImage();
            }
        };
        performRequest(requester.validate(this, entity, callback));
    }
    
     /**
     * 请求 积分 数据
     */
    private void requestIntegralData() {
        TheIntegral2Requester requester = new TheIntegral2Requester();
        GSonRequest.Callback<TheIntegral2ResponseEntity> callback = new GSonRequest.Callback<TheIntegral2ResponseEntity>() {
            @Override
            public void onResponse(TheIntegral2ResponseEntity response) {
                // The server's ratio replaces the 0.01 default only when it is non-empty.
                // Otherwise earlier totals keep using the default.
                if (response != null) {
                    String proportionStr = response.getProportion();
                    if (!TextUtils.isEmpty(proportionStr)){
                        proportion = Double.parseDouble(proportionStr);
                    }
                    integralnum = response.getUserablepoint();
                    pointdeductid = response.getRid();
                    textViewUsePointMsg.setText(response.getDesc());
                } else {
                    // Without point data the user cannot turn on the points deduction.
                    checkBoxFeeUsePoint.setEnabled(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                checkBoxFeeUsePoint.setEnabled(false);
            }
        };
        performRequest(requester.fetchIntegral2(this, callback));
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_history);
        // Opens the payment history for the selected house. This needs cstId, which arrives
        // asynchronously, so a tap before the first request succeeds only shows an alert.
        getXTActionBar().addRightViewWithListener(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cstId == null || cstId.isEmpty()) {
                    PropertyMgmtFeeActivity.this.showAlertDialog("错误", "无法获取业主信息，请稍后再试！");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(PropertyMgmtFeeActivity.this, PropertyMgmtFeeHistoryActivity.class);
                intent.putExtra("resId", houseERPId);
                intent.putExtra("cstId", cstId);
                intent.putExtra("houseName", houseName);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps list order so a dialog index can be mapped back to houses.
     */
    private String[] toArray(List<UserInfoEntity.Houses> data) {
        String[] array = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            array[i] = data.get(i).getHousename();
        }
        return array;
    }

    private void initView() {
        // Must come first: every view field used below is null until the binder runs.
        ButterKnife.bind(this);
        // 初始化用户头像
        CdnImageLoader.displayDipSquare(imageViewHeadPhoto, userInfoEntity.getHeadphoto(), 80.0F);
        textViewCommunity.setText(communityname);
        textViewRoom.setText(houseName);
        //初始化监听
        checkBoxFeeUsePoint.setOnCheckedChangeListener(userPointListener);
        // 可用积分
        textViewPointMsg.setText(String.format(
                getString(R.string.prompt_pay_for_integral),
                userInfoEntity.getIntegralnum()));
        textViewPayMsgTel.setText(String.format(
                getString(R.string.prompt_comment_msg_pay_for_msg_erp),
                communitytel));
        editTextUsePoint.addTextChangedListener(pointListener);
        // ORs in the strike-through flag, keeping the existing paint flags, so the gross amount is
        // drawn crossed out next to the net amount.
        textViewPriceTotalDeductible.getPaint().setFlags(textViewPriceTotalDeductible.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 得到CstId数据
     */
    private void requestCstIDData() {
        // The dialog opened here is closed by whichever step of the chain finishes it: bindView,
        // showemptyImage or showErrorImage.
        showProgressDialog(R.string.gl_wait_msg);
        String url = ApiConfig.ErpApi.erpServiceUrl;
        performRequest(new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response wraps JSON in markup, and this strips every tag before
                        // parsing. For example, <string>{"a":1}</string> becomes {"a":1}. The lazy
                        // .+? stops each match at the first >, and DOTALL lets a tag span lines.
                        String newResponse = Pattern.compile("<.+?>", Pattern.DOTALL).matcher(response)
                                .replaceAll("").trim();
                        Gson gson = new Gson();
                        PropertyMgmtFeeHouseRespEntity feeHouseRespEntity;
                        try {
                            feeHouseRespEntity = gson.fromJson(
                                    newResponse, PropertyMgmtFeeHouseRespEntity.class);
                        } catch (JsonParseException e) {
                            // A body that is not a JSON object carries no owner id.
                            feeHouseRespEntity = new PropertyMgmtFeeHouseRespEntity();
                        }
                        cstId = feeHouseRespEntity.getCstID();
                        // An empty owner id ends the chain here. Without it neither the validation
                        // step nor the fee request can be built.
                        if (cstId == null || cstId.isEmpty()) {
                            removeProgressDialog();
                            showErrorImage();
                        } else {
                            requestValidate();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorImage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the house id is read at
                // send time, not when the request is queued.
                return getRequestHouseParams();
            }
        });
    }

    /**
     * The ERP call format: p0 names the service method, p7 carries the JSON request body, and p1
     * to p6 are sent empty.
     */
    private Map<String, String> getRequestHouseParams() {
        PropertyMgmtFeeHouseReqEntity reqEntity = new PropertyMgmtFeeHouseReqEntity();
        reqEntity.setResID(houseERPId);
        Gson gson = new Gson();
        String value = gson.toJson(reqEntity);
        Map<String, String> params = new HashMap<>();
        params.put("strToken", "YOUR_ERP_TOKEN");
        params.put("p0", "UserRev2_Service_GetHouseCstID_By_ResID");
        params.put("p1", "");
        params.put("p2", "");
        params.put("p3", "");
        params.put("p4", "");
        params.put("p5", "");
        params.put("p6", "");
        params.put("p7", value);
        return params;
    }

    /**
     * 得到数据
     */
    private void requestData() {
        // 执行网络请求
        String url = ApiConfig.ErpApi.erpServiceUrl;
        performRequest(new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String newResponse = Pattern.compile("<.+?>", Pattern.DOTALL).matcher(response)
                                .replaceAll("").trim();
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type, so Gson builds a list of
                        // PropertyMgmtFeeItemRespEntity instead of raw maps.
                        Type type=new TypeToken<ArrayList<PropertyMgmtFeeItemRespEntity>>(){}.getType();
                        try {
                            listData = gson.fromJson(newResponse, type);
                        } catch (JsonParseException e) {
                            // A body that is not a JSON array is treated the same as an empty list
                            // and shows the empty image.
                            listData = null;
                        }
                        if (listData != null && listData.size() > 0) {
                            bindView();
                        } else {
                            showemptyImage();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorImage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getRequestParams();
            }
        });

    }

    /**
     * 绑定控件
     */
    private void bindView() {
        // Final step of the chain. It rebuilds both lists and totals from listData for the current
        // house.
        removeProgressDialog();
        arrears = new ArrayList<>();   //往期欠费项目列表
        prior = new ArrayList<>();    //提前缴费项目列表
        priorSelected = new ArrayList<>(); //已勾选的提前缴费项目列表
        SimpleDateFormat sdfComp = new SimpleDateFormat("yyyy-MM");
        Date nowDate = null;
        try {
            // Formatting and re-parsing with yyyy-MM truncates now to the start of the current
            // month, which makes it comparable with item months parsed by the same pattern.
            nowDate = sdfComp.parse(sdfComp.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Keeps child 0, the section header, and removes the rows left by a previous house or
        // load. Both containers must already hold at least that one child.
        linearLayoutArrears.removeViews(1, linearLayoutArrears.getChildCount() - 1);
        linearLayoutPrior.removeViews(1, linearLayoutPrior.getChildCount() - 1);
        // Both totals are reset because initArrears adds into arrearsTotal and the prior
        // checkboxes start unchecked.
        priorTotal = 0;
        arrearsTotal = 0;
        // The first item's RevID must be present. The name, area, price and phone shown in the
        // header all come from that first item.
        if (listData == null || listData.size() <= 0 || listData.get(0).getRevID() == null || listData.get(0).getRevID().isEmpty()) {
            showemptyImage();
        } else {
            textViewName.setText(listData.get(0).getCstName());
            String areaStr = getResources().getString(R.string.prompt_pay_for_area);
            String CstArea = listData.get(0).getBudArea();
            if (CstArea != null && !CstArea.isEmpty()) {
                double area = Double.parseDouble(listData.get(0).getBudArea());
                textViewAreaContent.setText(String.format(areaStr, area));
            } else {
                textViewAreaContent.setText("--");
            }
            String priceStr = listData.get(0).getPrice();
            String price = getResources().getString(R.string.prompt_pay_for_price_area);
            if (priceStr != null && !priceStr.isEmpty()) {
                double monthPrice = Double.parseDouble(listData.get(0).getPrice());
                textViewPrice.setText(String.format(price, monthPrice));
            } else {
                textViewPrice.setText("--");
            }
            textViewTelContent.setText(listData.get(0).getPhone());
            //分类项目
            for (PropertyMgmtFeeItemRespEntity dataListEntity : listData) {
                //过滤掉费用为负数的项目
                if (!dataListEntity.getPriFailures().contains("-")) {
                    Date itemDate = null;
                    try {
                        itemDate = sdfComp.parse(dataListEntity.getRepYears());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An item for the current month parses to the same instant as nowDate, so
                    // after() is false and it counts as arrears. Only strictly later months become
                    // prior.
                    if (itemDate.after(nowDate)) {
                        prior.add(dataListEntity);
                    } else {
                        arrears.add(dataListEntity);
                    }
                }
            }
            // Loaded before the rows are built because setItemTypeIcon returns early while this
            // list is null.
            mDataPayingType = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                    R.array.erp_property_mgmt_fee_paying_type)));
            // initArrears fills arrearsTotal, while initPrior adds nothing because no prior box
            // starts checked. The first total shown is therefore the arrears plus the deduction
            // below.
            initArrears();
            initPrior();
            // Points entered for an earlier house are cut to what this bill can absorb.
            if (priorTotal + arrearsTotal < deductible * proportion) {
                deductible = (int) ((priorTotal + arrearsTotal) / proportion);
                editTextUsePoint.setText(String.valueOf(deductible));
            }
            textViewPriceTotal.setText(String.format(getString(R.string.prompt_pay_for_price),
                    priorTotal + arrearsTotal - deductible * proportion));
            textViewPriceTotalDeductible.setText(String.format(
                    getString(R.string.prompt_pay_for_price), priorTotal
                            + arrearsTotal));
        }
    }

    /**
     * Builds one checkable row per future month, inflated with a null parent. The layout params
     * given to addView set each row's height to 50dp.
     */
    private void initPrior() {

        if (prior == null || prior.size() == 0) {
            textViewPriorMsgNo.setVisibility(View.VISIBLE);
            return;
        }
        textViewPriorMsgNo.setVisibility(View.GONE);
        boxes = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 50.0F));
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < prior.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                    R.layout.row_property_mgmt_fee_item, null);
            CheckBox checkBox = (CheckBox) linearLayout
                    .findViewById(R.id.checkBox_fee_item);
            // The index tag links this box back to prior.get(i) inside priceListener.
            checkBox.setTag(i);
            checkBox.setChecked(false);
            checkBox.setOnClickListener(priceListener);
            boxes.add(checkBox);
            ImageView imageFeeType = (ImageView) linearLayout.findViewById(R.id.imageView_fee_type);
            String feeType = prior.get(i).getIPItemName();
            setItemTypeIcon(imageFeeType, feeType);
            linearLayoutPrior.addView(linearLayout, params);
            // A 1dp separator goes between rows but not after the last one.
            if (i != prior.size() - 1) {
                View separi = inflater.inflate(
                        R.layout.view_separator_line_horizontal, null);
                linearLayoutPrior.addView(separi, LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(this, 1.0F));
            }
            TextView payDate = (TextView) linearLayout.findViewById(R.id.textView_pay_date);
            String payDateStr = prior.get(i).getRepYears();
            payDate.setText(String.format(getString(R.string.prompt_pay_for_date), payDateStr));
            String priceP = getResources().getString(R.string.prompt_pay_for_price);
            double priceStr = Double.parseDouble(prior.get(i).getPriFailures());
            TextView payPrice = (TextView) linearLayout
                    .findViewById(R.id.textView_pay_price);
            payPrice.setText(String.format(priceP, priceStr));
        }
    }

    /**
     * Builds the arrears rows and sums their amounts into arrearsTotal. Their checkboxes are
     * disabled, since every arrears item is always included in the payment.
     */
    private void initArrears() {
        if (arrears == null || arrears.size() == 0) {
            textViewMsgNo.setVisibility(View.VISIBLE);
            return;
        }
        textViewMsgNo.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 50.0F));
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < arrears.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                    R.layout.row_property_mgmt_fee_item, null);
            CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_fee_item);
            checkBox.setEnabled(false);
            ImageView imageFeeType = (ImageView) linearLayout.findViewById(R.id.imageView_fee_type);
            String feeType = arrears.get(i).getIPItemName();
            setItemTypeIcon(imageFeeType, feeType);
            linearLayoutArrears.addView(linearLayout, params);
            if (i != arrears.size() - 1) {
                View separi = inflater.inflate(
                        R.layout.view_separator_line_horizontal, null);
                linearLayoutArrears.addView(separi, LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(this, 1.0F));
            }
            TextView payDate = (TextView) linearLayout.findViewById(R.id.textView_pay_date);
            String payDateStr = arrears.get(i).getRepYears();
            payDate.setText(String.format(getString(R.string.prompt_pay_for_date), payDateStr));
            String priceP = getResources().getString(R.string.prompt_pay_for_price);
            double priceStr = Double.parseDouble(arrears.get(i).getPriFailures());
            TextView payPrice = (TextView) linearLayout.findViewById(R.id.textView_pay_price);
            payPrice.setText(String.format(priceP, priceStr));
            // Adds each row's amount to the running sum, which bindView reset to zero before
            // calling this.
            arrearsTotal = Double.parseDouble(arrears.get(i).getPriFailures()) + arrearsTotal;
        }
    }

    /**
     * Matches the item's type name against mDataPayingType and uses the icon at the same index in
     * the typed array. Unmatched names keep the default icon. An empty name, or a null type list,
     * returns before even the default is set.
     */
    private void setItemTypeIcon(ImageView iconView, String type) {
        if (mDataPayingType == null || mDataPayingType.isEmpty() || type.isEmpty()) return;
        iconView.setImageResource(R.drawable.ic_property_mgmt_fee_paying_type_other); // default
        TypedArray array = getResources().obtainTypedArray(R.array.erp_property_mgmt_fee_paying_type_icons);
        for (int i = 0; i < mDataPayingType.size(); i++) {
            if (type.equals(mDataPayingType.get(i))) {
                iconView.setImageResource(array.getResourceId(i, 0));
                // The TypedArray is recycled on both the match path and the fall-through path.
                array.recycle();
                return;
            }

        }
        array.recycle();
    }

    /**
     * Builds the fee request for the selected house and owner. cstId must already be set, which
     * the chain guarantees by calling requestData only after the owner id arrives.
     */
    private Map<String, String> getRequestParams() {
        PropertyMgmtFeeReqEntity reqEntity = new PropertyMgmtFeeReqEntity();
        reqEntity.setResID(houseERPId);
        reqEntity.setCstID(cstId);
        reqEntity.setEndDate(getEndDate());
        Gson gson = new Gson();
        String value = gson.toJson(reqEntity);
        Map<String, String> params = new HashMap<>();
        params.put("strToken", "YOUR_ERP_TOKEN");
        params.put("p0", "UserRev2_Service_GetArrears");
        params.put("p1", "");
        params.put("p2", "");
        params.put("p3", "");
        params.put("p4", "");
        params.put("p5", "");
        params.put("p6", "");
        params.put("p7", value);
        return params;
    }

    /**
     * Returns the month one year from now in yyyy-MM form, so the fee list covers both past months
     * and up to a year of future months.
     */
    private String getEndDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);//把当前时间赋给日历
        calendar.add(Calendar.YEAR, 1);  //设置为1年后
        return sdf.format(calendar.getTime());
    }

    @OnClick({R.id.relativeLayout_community, R.id.radioButton_alipay,
            R.id.radioButton_wechat, R.id.button_ok,R.id.radioButton_abc})
    public void onClick(View view) {
        // The three payment radios are kept mutually exclusive by hand: each case checks one
        // button and clears the other two.
        switch (view.getId()) {
            case R.id.relativeLayout_community:// 选择房产列表
                showHomeListDialog();
                break;
            case R.id.radioButton_alipay:// 点击支付宝
                radioButtonAlipay.setChecked(true);
                radioButtonWechat.setChecked(false);
                mRadioButtonAbc.setChecked(false);
                break;
            case R.id.radioButton_wechat: // 点击微信
                radioButtonAlipay.setChecked(false);
                radioButtonWechat.setChecked(true);
                mRadioButtonAbc.setChecked(false);
                break;
            case R.id.radioButton_abc:
                radioButtonAlipay.setChecked(false);
                radioButtonWechat.setChecked(false);
                mRadioButtonAbc.setChecked(true);
                break;
            case R.id.button_ok: // 确认支付
                confirm();
                break;
        }
    }

    /**
     * 确认支付
     */
    private void confirm() {
        // Payment needs at least one arrears item or one selected prior month.
        if (arrears.isEmpty() && priorSelected.isEmpty()) {
            showAlertDialog("提醒", "请选择支付项目！");
            return;
        }

        String payType;
        boolean isAlipay = radioButtonAlipay.isChecked();
        boolean isWechat = radioButtonWechat.isChecked();
        if (isAlipay) {
            payType = "alipay";
        } else if (isWechat) {
            payType = "wechat";
            boolean isWechatSupported = msgApi.isWXAppInstalled()
                    && msgApi.isWXAppSupportAPI();
            if (!isWechatSupported) {
                showAlertDialog("错误", "请先安装微信App后，再尝试支付！");
                return;
            }
        } else {
            // When neither Alipay nor WeChat is checked, the ABC channel is used.
            payType = "abcpay";
        }
        PropertyMgmtFeePaymentPayReqEntity reqEntity = new PropertyMgmtFeePaymentPayReqEntity();
        reqEntity.setHouseid(houseId);
        reqEntity.setCstid(cstId);
        reqEntity.setPaytype(payType);
        // The defaults describe a payment without points. They are replaced below only when a
        // positive point count was entered.
        reqEntity.setIspoint("0");
        reqEntity.setPointdeductid("0");
        reqEntity.setPointval("0");
        reqEntity.setDeductmoney("0");
        // The total sent is the gross amount before points. The point deduction travels separately
        // in deductmoney.
        double totalMoney = priorTotal + arrearsTotal;
        BigDecimal b = BigDecimal.valueOf(totalMoney);
        // Rounds to the nearest cent. For example, 12.341 is sent as 12.34.
        reqEntity.setTotalmoney(String.valueOf(b.setScale(2, RoundingMode.HALF_UP).doubleValue()));
        // Reads the field rather than deductible. The two agree because pointListener writes every
        // capped value back into the field.
        String mDeductible = editTextUsePoint.getText().toString().trim();
        if (!mDeductible.isEmpty()) {
            int pointvalInt = Integer.parseInt(mDeductible);
            if (pointvalInt > 0) {
                reqEntity.setIspoint("1");
                reqEntity.setPointdeductid(pointdeductid);
                reqEntity.setPointval(String.valueOf(pointvalInt));
                // Money value of the points, rounded to cents. With 250 points at 0.01 this sends
                // 2.5.
                reqEntity.setDeductmoney(String.valueOf(
                        BigDecimal.valueOf(pointvalInt * proportion).setScale(2, RoundingMode.HALF_UP).doubleValue()));
            }
        }

        // Each arrears item followed by the selected prior months, each sent as its revid and
        // amount.
        ArrayList<PropertyMgmtFeeItemRespEntity> payEntities = new ArrayList<>();
        payEntities.addAll(arrears);
        payEntities.addAll(priorSelected);
        ArrayList<PropertyMgmtFeePaymentPayReqEntity.SyswinEntity> syswinEntity = new ArrayList<>();
        for (int i = 0; i < payEntities.size(); i++) {
            PropertyMgmtFeePaymentPayReqEntity.SyswinEntity mSyswinEntity = new PropertyMgmtFeePaymentPayReqEntity.SyswinEntity();
            mSyswinEntity.setRevid(payEntities.get(i).getRevID());
            mSyswinEntity.setRevmoney(payEntities.get(i).getPriFailures());
            syswinEntity.add(mSyswinEntity);
        }
        reqEntity.setSyswin(syswinEntity);
        performRequest(new PropertyMgmtFeePaymentRequester().fetchPayment(this,
                reqEntity,
                new GSonRequest.Callback<PropertyMgmtFeePaymentRespEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(getString(R.string.prompt_pay_for_worry),
                                Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onResponse(final PropertyMgmtFeePaymentRespEntity response) {
                        // 响应成功
                        if (response != null) {
                            String payUrl = response.getPayurl();
                            orderid = response.getOrderid();
                            ordernum = response.getOrderno();
                            // An empty payurl means nothing is left to pay through an external
                            // channel, so the screen goes straight to the result page.
                            if (payUrl == null || payUrl.isEmpty()) {
                                Intent intent = new Intent(PropertyMgmtFeeActivity.this, PayForResultsActivity.class);
                                intent.putExtra("orderid", orderid);
                                intent.putExtra("ordernum", ordernum);
                                startActivityForResult(intent, 2);
                            } else if ("alipay".equals(response.getPaytype())) {// 支付宝支付
                                // PayTask.pay blocks until the Alipay flow finishes, so it runs on
                                // a new thread. The result comes back through mHandler on the main
                                // thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(PropertyMgmtFeeActivity.this);
                                        String result = alipay.pay(response.getPayurl(), true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if ("wechat".equals(response.getPaytype())) {    //微信支付
                                Gson gson = new Gson();
                                // For WeChat, payurl holds JSON with the fields the WeChat SDK
                                // needs for a PayReq.
                                PropertyMgmtFeePaymentPayurlRespEntity payurlRespEntity = gson.fromJson(payUrl, PropertyMgmtFeePaymentPayurlRespEntity.class);
                                PayReq req = new PayReq();
                                req.appId = appid;
                                req.partnerId = payurlRespEntity.getPartnerid();
                                req.prepayId = payurlRespEntity.getPrepayid();
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = payurlRespEntity.getNoncestr();
                                req.timeStamp = payurlRespEntity.getTimestamp();
                                req.sign = payurlRespEntity.getSign();
                                msgApi.sendReq(req);
                                // The order identifiers are kept in AppConstants because nothing
                                // in this activity receives the WeChat result.
                                AppConstants.setWxOrderId(orderid);
                                AppConstants.setCurrentCommunityId(ordernum);
                            } else if ("abcpay".equals(response.getPaytype())){
                                // Request code 1 marks the web-view payment, which
                                // onActivityResult answers with the paid-or-cancel prompt.
                                startActivityForResult(WebViewActivity.makeIntent(PropertyMgmtFeeActivity.this, "农行支付", response.getPayurl()), 1);
                            }
                        }
                    }
                }));

    }

    /**
     * 点击小区时弹出列表
     */
    private void showHomeListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择房产");
        builder.setItems(houseString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Switches every house field to the chosen entry and then reruns the whole chain
                // from the owner id. The points already entered stay, and bindView cuts them to
                // fit the new bill.
                if (houses.size() != 0) {
                    houseId = houses.get(which).getHouseid();
                    houseName = houses.get(which).getHousename();
                    userName = houses.get(which).getHouseownername();
                    communityname = houses.get(which).getCommunityname();
                    communitytel = houses.get(which).getCommunitytel();
                    houseERPId = houses.get(which).getRevid();
                }
                textViewCommunity.setText(communityname);
                textViewRoom.setText(houseName);
                dialog.dismiss();
                requestCstIDData();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the web-view payment (code 1) is handled. Code 2 from the result page is not
        // handled here.
        if(requestCode == 1){
            showPromptDialog(getString(R.string.title_tips), "支付完成后,请根据您支付的情况点击下面按钮",
                    "取消支付", "支付完成", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The user confirming payment goes to the result page and closes this
                            // screen. Cancel only closes the prompt.
                            Intent intent = new Intent(PropertyMgmtFeeActivity.this, PayForResultsActivity.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("ordernum", ordernum);
                            startActivityForResult(intent, 2);
                            finish();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
        }
    }

    /**
     * 显示空布局图片
     */
    private void showemptyImage() {
        // Used when the fee list is empty or unusable. It also closes the progress dialog so the
        // chain never leaves it open.
        removeProgressDialog();
        linearLayoutFeeContent.setVisibility(View.GONE);
        imageViewErrorPaying.setVisibility(View.VISIBLE);
        imageViewErrorPaying.setImageResource(R.drawable.empty_img);
    }

    /**
     * 显示缺省布局图片
     */
    private void showErrorImage() {
        // Used for every failed step of the chain. Like showemptyImage, it closes the progress
        // dialog.
        removeProgressDialog();
        linearLayoutFeeContent.setVisibility(View.GONE);
        imageViewErrorPaying.setVisibility(View.VISIBLE);
        imageViewErrorPaying.setImageResource(R.drawable.error_img_mgmt_fee);
    }

    /**
     * 隐藏缺省布局图片
     */
    private void hindErrorImage() {
        // Leaves the progress dialog open, because the chain continues to requestData and bindView
        // closes it.
        linearLayoutFeeContent.setVisibility(View.VISIBLE);
        imageViewErrorPaying.setVisibility(View.GONE);
    }
}
