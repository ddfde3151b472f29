/*
 * Shows a market order-confirmation screen and submits the order. onCreate reads the order entity
 * from the intent, adds up goods and shipping totals, builds comma-joined id and shipping strings,
 * and fills the header (address) and footer (coupons, points, prices) views that initView
 * inflates. Shop coupons, the market coupon and address changes return through onActivityResult,
 * and the points switch through its listener. Each of these ends in refreshPayAmount, which
 * recomputes the amount due from the shared orderTotal, the coupon maps and the points deduction.
 * Submitting runs buildMessageInfo and buildCouponMap before submitOrder, which then opens the pay
 * screen or, for a zero total, calls submitZeroPayOrder.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.OrderConfirmAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketAddrListResponse;
import com.tortenor.property.entities.market.MarketBuildOrderResponse;
import com.tortenor.property.entities.market.MarketByNowResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DecimalMath;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.IntegerComparator;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.listener.OnSimpleItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implementing OrderConfirmAdapter.OnEditSaveListener lets the adapter pass each store's buyer
 * message to SaveEdit.
 */
public class MarketOrderConfimActivity extends XTActionBarActivity implements View.OnClickListener,
        OrderConfirmAdapter.OnEditSaveListener {
    public static final String TAG = MarketOrderConfimActivity.class.getSimpleName();
    /**
     * 收货地址选择请求码
     */
    public static final int EXTRA_ADDRESS_CODE = 102;
    /**
     * These request codes tell onActivityResult whether a result comes from the market-wide coupon
     * choice or a per-store coupon choice.
     */
    public static final int EXTRA_COUPON_CODE_MARKET = 100;
    public static final int EXTRA_COUPON_CODE_SHOP = 101;

    /**
     * 传给地址页面，用于标识来源页面
     */
    public static final String EXTRA_ADDRESS_FROM_VALUE = "MarketOrderConfimActivity";
    /**
     * The group-buy extras are read in onCreate and sent as coId and actype when the order is
     * submitted, or as empty strings when absent.
     */
    public static final String EXTRA_PINTUAN_CO_ID = "extra_pintuan_co_id";
    public static final String EXTRA_PITUAN_ACTYPE = "extra_pituan_actype";
    /**
     * The map under this key becomes requestParams, which loadOrderInfo posts again after the
     * address changes.
     */
    public static final String EXTRA_QEQUEST_MAP = "extra_qequest_map";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * 传入的订单数据
     */
    public static final String EXTRA_ENTITY = "extra_entity";
    /**
     * The coupon screen returns these result extras, and onActivityResult reads them.
     */
    public static final String EXTRA_COUPON_AMMOUNT = "extra_coupon_ammount";
    public static final String EXTRA_ORDER_AMMOUNT = "extra_order_ammount";
    /**
     * 用于回传数据用
     */
    public static final String EXTRA_COUPON_ID = "extra_coupon_id";
    /**
     * Position of the store item whose coupon was chosen; onActivityResult falls back to -1 when
     * it is missing.
     */
    public static final String EXTRA_BACK_POSITION = "extra_back_position";
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The header and footer views are not bound by Butter Knife. initView assigns them from
     * inflated layouts, so it must run before anything touches them.
     */
    TextView receiveNameTv;
    TextView receivePhoneTv;
    TextView receiveAddressTv;
    TextView receiveMessageTv;
    LinearLayout receiveAddressLayout;
    TextView noAddressTv;
    ImageView arrowIv;

    TextView couponTv;
    TextView couponCashTv;
    TextView useIntegralInfoTv;
    ImageView useIntegralHelpIv;
    Switch useIntegralSwitch;
    TextView integralToastTv;
    TextView orderPriceTv;
    TextView orderShipFeeTv;
    TextView orderCouponTv;
    TextView integralCashTv;
    TextView realPayMoneyTv;
    TextView actionSaveTv;
    LinearLayout chooseCouponLayout;
    //for request
    private Gson gson;
    //标志
    private String mType;
    private String userId;
    private OrderConfirmAdapter orderAdapter;
    /**
     * Both maps are keyed by the store position returned from the coupon screen. A repeat choice
     * for the same position replaces the earlier id and amount.
     */
    private Map<Integer, String> couponIdMap = new TreeMap<>();
    private Map<Integer, String> couponAmountMap = new TreeMap<>();
    //for extra parmas
    private Map<String, String> extraParamMap = new HashMap<>();
    //拼团参数
    private String pintuanCoId;
    private String pituanActype;
    private boolean isIntegralUsable = false;
    private boolean useIntegral;
    private String addressId;
    private double goodsTotal = 0;
    /**
     * Store item ids in the order of entity.getDateInfo(), skipping items whose id is empty.
     * buildMessageInfo and buildCouponMap use positions in this list as indexes.
     */
    private List<String> itemIds = new ArrayList<>();//用于存放从intentExtra中获取到的数据
    /**
     * Each of these strings is built by appending "," plus a value, so it starts with a comma
     * until trimLeadingComma removes it at submit time.
     */
    private String shipInfoString = "";
    private String storeIdString = "";
    private String goodsIdString = "";
    private String cartIdString = "";
    private String shipPriceString = "";
    /**
     * Insertion-ordered map from item id to store coupon id, plus the market coupon under key
     * "tongyong". It is rebuilt by buildCouponMap and sent as JSON.
     */
    private Map<String, String> tempCouponMap = new LinkedHashMap<>();
    /**
     * Buyer messages keyed by item index, which is the adapter position minus one; see SaveEdit.
     */
    private Map<Integer, String> messageMap = new TreeMap<>();
    private String messageInfo = "";
    private String marketCouponId = "";
    /**
     * Set to integralMoney when the points switch is on and back to "0.00" when it is off.
     */
    private String integralDeductionAmount = "0.00";//积分抵扣的金额（元）
    private String couponAmount = "0.00";//通用优惠券金额（元）
    /**
     * Threshold returned with the market coupon. A shop coupon change drops the market coupon when
     * the remaining amount falls below it.
     */
    private String orderAmount = "0.00";//通用优惠券的使用门槛金额
    private MyRequestQueue requestQueue;
    /**
     * Replaced in onCreate by the intent's map, so this initial HashMap is used only when no map
     * is passed.
     */
    private Map<String, String> requestParams = new HashMap<>();//请求的数据总合
    /**
     * Shipping fee currently included in orderTotal. applyShipFee needs it to swap the old fee for
     * the new one.
     */
    private double shipPrice;
    /**
     * Goods total plus current shipping, before coupons and points.
     */
    private double orderTotal;
    private boolean payAmountZero;
    /**
     * Null until refreshPayAmount first runs. applyShipFee checks this to decide whether
     * reductions must be applied again.
     */
    private String payAmount;
    private String isIntegralSufficient;
    /**
     * Number of points sent as integralDeduction. It is an empty string when points are unusable
     * or switched off.
     */
    private String integralDeductionValue;
    /**
     * Money value of the available points, derived in initIntegralRule from the points count times
     * the deduction ratio.
     */
    private String integralMoney;
    //integral dialog
    private DialogPlus integralRuleDialog;
    private String integralUsableText;
    private String integralRuleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_address_list);
        ButterKnife.bind(this);
        gson = new Gson();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        // initView must come before the entity handling below, because that code writes into
        // footer and header views that initView creates.
        initView();
        pintuanCoId = getIntent().getStringExtra(EXTRA_PINTUAN_CO_ID);
        pituanActype = getIntent().getStringExtra(EXTRA_PITUAN_ACTYPE);
        // This map is kept as the shared parameter map that loadOrderInfo reuses.
        requestParams = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_QEQUEST_MAP);
        MarketByNowResponse.BaseBean entity = (MarketByNowResponse.BaseBean) getIntent().getSerializableExtra(EXTRA_ENTITY);
        if (entity != null) {
            for (MarketByNowResponse.BaseBean.DataInfo item : entity.getDateInfo()) {
                // An empty total price counts as 0.00. Any other value must parse as a double.
                goodsTotal += Double.parseDouble(TextUtils.isEmpty(item.getTotalPrice()) ? "0.00" : item.getTotalPrice());
                String itemId = item.getId();
                if (!TextUtils.isEmpty(item.getStoreId())) {
                    storeIdString = storeIdString.concat("," + item.getStoreId());
                }
                if (item.getGoodsCarts() != null && item.getGoodsCarts().size() > 0) {
                    for (MarketByNowResponse.BaseBean.DataInfo.GoodsCart gc : item.getGoodsCarts()) {
                        if (!TextUtils.isEmpty(gc.getId())) {
                            cartIdString = cartIdString.concat("," + gc.getId());
                        }
                        if (gc.getGoods() != null && !TextUtils.isEmpty(gc.getGoods().getId())) {
                            goodsIdString = goodsIdString.concat("," + gc.getGoods().getId());
                        }
                    }
                }
                if (!TextUtils.isEmpty(itemId)) {
                    itemIds.add(itemId);
                    // For item id "11" with store shipping "8.00", this gives "11_1" for
                    // shipInfoString and "11/8.00" for shipPriceString, each appended after a
                    // comma.
                    String goodsPartNumber = itemId.concat("_".concat("1"));
                    String shipNumber = itemId.concat("/".concat(item.getStoreShipPrice()));
                    shipInfoString = shipInfoString.concat("," + goodsPartNumber);
                    shipPriceString = shipPriceString.concat("," + shipNumber);
                }
            }
            Log.i(TAG, "onCreate: mStoreStringId=" + storeIdString + "\nmCartStringId=" + cartIdString + "\nmGoodsStringId=" + goodsIdString);
            // orderTotal starts as goods plus shipping. For example, goods 90.00 and shipping
            // 10.00 display as ¥ 90.00, ¥ 10.00 and a payable ¥ 100.00.
            double currentShip = Double.parseDouble(TextUtils.isEmpty(entity.getShipPrice()) ? "0.00" : entity.getShipPrice());
            orderShipFeeTv.setText(String.format("¥ %.2f", currentShip));
            shipPrice = currentShip;
            orderTotal = DecimalMath.addDoubles(goodsTotal, currentShip, 2);
            orderPriceTv.setText(String.format("¥ %.2f", goodsTotal));
            realPayMoneyTv.setText(String.format("¥ %.2f", orderTotal));

            //设置收货地址
            showReceiveAddress(entity);
            //设置商品列表
            setOrderItems(entity);
            //积分相关
            initIntegralRule(entity);
        }
        // Listeners are attached even when no entity was passed, so the views stay clickable with
        // zero totals.
        bindListener();
    }

    /**
     * Applies the shipping fee returned after an address change. It swaps the old fee in
     * orderTotal for the new one and rebuilds the per-store shipping string.
     */
    private void applyShipFee(MarketByNowResponse.BaseBean entity) {
        double currentShip = Double.parseDouble(TextUtils.isEmpty(entity.getShipPrice()) ? "0.00" : entity.getShipPrice());
        // Adding the new fee and then subtracting the old one keeps the goods part of orderTotal
        // unchanged. For example, 100 with old fee 10 and new fee 15 becomes 105.
        orderTotal = DecimalMath.addDoubles(orderTotal, currentShip, 2);
        orderTotal = DecimalMath.subtractDoubles(orderTotal, shipPrice, 2);
        orderShipFeeTv.setText(String.format("¥ %.2f", currentShip));
        // Once any coupon or points change has produced payAmount, the reductions are applied
        // again. Otherwise the plain orderTotal is shown.
        if (!TextUtils.isEmpty(payAmount)) {
            refreshPayAmount();
        } else {
            realPayMoneyTv.setText(String.format("¥ %.2f", orderTotal));
        }
        shipPrice = currentShip;
        // Reset before rebuilding, so only the new entity's per-store fees are sent on submit.
        shipPriceString = "";
        for (MarketByNowResponse.BaseBean.DataInfo item : entity.getDateInfo()) {
            String itemId = item.getId();
            if (!TextUtils.isEmpty(itemId)) {
                String shipNumber = itemId.concat("/".concat(item.getStoreShipPrice()));
                shipPriceString = shipPriceString.concat("," + shipNumber);
                Log.i(TAG, "computerShip: " + shipPriceString);
            }
        }
    }

    /**
     * Sums the per-store coupon amounts, skipping empty values, and returns "0.00" when there are
     * none. The market coupon is not included.
     */
    private String sumCouponAmounts() {
        String s = "0.00";
        for (String value : couponAmountMap.values()) {
            System.out.println("value:" + value);
            if (!TextUtils.isEmpty(value)) {
                s = DecimalMath.addStrings(s, value);
            }
        }
        return s;
    }

    /**
     * Points count toward reductions only when the order qualifies and the switch is on; otherwise
     * "0" is used.
     */
    private String getUsedIntegralAmount() {
        return isIntegralUsable && useIntegral ? integralDeductionAmount : "0";
    }

    /**
     * Recomputes the amount due as orderTotal minus store coupons, market coupon and used points.
     * For example, 100.00 − (5 + 3) − 10 − 2.50 gives 79.50.
     */
    private void refreshPayAmount() {
        String coupon = sumCouponAmounts();
        coupon = DecimalMath.addStrings(coupon, couponAmount);
        String allReduce = DecimalMath.addStrings("0.00", coupon);
        allReduce = DecimalMath.addStrings(allReduce, getUsedIntegralAmount());
        payAmount = DecimalMath.subtractStrings(String.valueOf(orderTotal), allReduce);
        // Reductions larger than the total show ¥ 0.00 and set payAmountZero rather than showing a
        // negative amount.
        if (Double.parseDouble(payAmount) > 0) {
            realPayMoneyTv.setText(String.format("¥ %.2f", Double.parseDouble(TextUtils.isEmpty(payAmount) ? "0.00" : payAmount)));
            payAmountZero = false;
        } else {
            realPayMoneyTv.setText(String.format("¥ 0.00"));
            payAmountZero = true;
        }
        // The coupon line shows store and market coupons together. The points line shows
        // integralDeductionAmount, which is "0.00" while the switch is off.
        orderCouponTv.setText(String.format(" -¥%s", TextUtils.isEmpty(coupon) ? "0" : coupon));
        integralCashTv.setText(String.format(" -¥%s", TextUtils.isEmpty(integralDeductionAmount) ? "0" : integralDeductionAmount));
    }

    /**
     * Takes the default address from the order entity. An empty address id shows the "no address"
     * prompt, which onClick later uses to block submitting.
     */
    private void showReceiveAddress(MarketByNowResponse.BaseBean entity) {
        addressId = entity.getAddId();
        if (TextUtils.isEmpty(addressId)) {
            noAddressTv.setVisibility(View.VISIBLE);
            receiveAddressLayout.setVisibility(View.GONE);
        } else {
            noAddressTv.setVisibility(View.GONE);
            receiveAddressLayout.setVisibility(View.VISIBLE);
            arrowIv.setVisibility(View.VISIBLE);
            receiveNameTv.setText(entity.getAddName());
            receivePhoneTv.setText(entity.getAddMobile());
            receiveAddressTv.setText(entity.getAddInfo());
        }
    }

    /**
     * Shows an address picked on the address screen. The caller sets addressId and reloads
     * shipping separately.
     */
    private void showSelectedAddress(MarketAddrListResponse.ListBean entity) {
        noAddressTv.setVisibility(View.GONE);
        receiveAddressLayout.setVisibility(View.VISIBLE);
        receiveNameTv.setText(entity.getTrueName());
        receivePhoneTv.setText(entity.getMobile());
        receiveAddressTv.setText(entity.getArea_info());
    }

    private void setOrderItems(MarketByNowResponse.BaseBean entity) {
        orderAdapter.setNewData(entity.getDateInfo());
    }

    /**
     * Sets up the points rule text, the money value of the points and whether the switch can be
     * used. Nothing changes when the entity has no point deduction data.
     */
    private void initIntegralRule(MarketByNowResponse.BaseBean entity) {
        if (entity.getPointDeduction() != null) {
            isIntegralSufficient = entity.getPointDeduction().getIsSufficient();
            String deductRatio = entity.getPointDeduction().getDeductRatio();
            String proportion = entity.getPointDeduction().getProportion();
            String integralDeduction = entity.getPointDeduction().getIntegralDeduction();
            String baseAmount = entity.getPointDeduction().getBaseAmount();
            // deductRatio, proportion and baseAmount must parse as numbers. For example,
            // deductRatio "0.01" gives 100 points per yuan in the rule text, and 500 points become
            // 5.00 yuan.
            double realRatio = 1 / Double.parseDouble(deductRatio);
            double maxRatio = Double.parseDouble(proportion);
            double sufficient = Double.parseDouble(baseAmount);
            integralRuleText = String.format("1、订单金额大于%s元(含）\n  \n2、%s积分可抵扣1元", baseAmount, (int) realRatio);
            //to Calculate the actual reduce ammount
            integralMoney = DecimalMath.multiplyStrings(integralDeduction, deductRatio);
            //Trim the format
            integralMoney = DecimalMath.addStringsScaled(integralMoney, "0", 2);
            Log.i(TAG, "initOrderView: mIntegralMoney=" + integralMoney);
            // Points are usable only when the server flags them as sufficient with "1" and
            // orderTotal, which includes shipping, reaches baseAmount. Otherwise the switch cannot
            // be clicked and the notice is shown.
            if ("1".equals(isIntegralSufficient) && orderTotal >= sufficient) {
                isIntegralUsable = true;
                useIntegralSwitch.setClickable(true);
                integralToastTv.setVisibility(View.GONE);
                integralDeductionValue = integralDeduction;
                integralUsableText = String.format("可用%s积分，已抵扣%s元", integralDeduction, DecimalMath.addStringsScaled(DecimalMath.multiplyStrings(integralDeduction, deductRatio), "0", 2));
            } else {
                isIntegralUsable = false;
                useIntegralSwitch.setClickable(false);
                integralDeductionValue = "";
                integralToastTv.setVisibility(View.VISIBLE);
            }
            Log.i(TAG, "initOrderView: mIntegralRule" + integralRuleText);
        }
    }

    /**
     * Routes footer, header and dialog clicks to onClick, handles the points switch here, and
     * opens the shop coupon screen for a tapped store item.
     */
    private void bindListener() {
        useIntegralHelpIv.setOnClickListener(this);
        actionSaveTv.setOnClickListener(this);
        receiveAddressLayout.setOnClickListener(this);
        noAddressTv.setOnClickListener(this);
        couponCashTv.setOnClickListener(this);
        chooseCouponLayout.setOnClickListener(this);
        integralToastTv.setOnClickListener(this);
        useIntegralSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on takes the precomputed integralMoney as the deduction.
                // Turning it off resets it to "0.00". Either way the amount due is recomputed.
                useIntegral = isChecked;
                if (isChecked) {
                    useIntegralInfoTv.setVisibility(View.VISIBLE);
                    useIntegralInfoTv.setText(integralUsableText);
                    integralDeductionAmount = integralMoney;
                } else {
                    useIntegralInfoTv.setVisibility(View.GONE);
                    useIntegralInfoTv.setText("");
                    integralDeductionAmount = "0.00";
                }
                refreshPayAmount();
                Log.i(TAG, "onCheckedChanged:isUseIntegarl====== " + useIntegral);
            }
        });
        // A store's coupon row opens the coupon screen with that store's id, goods price, current
        // coupon id and position. The result returns under EXTRA_COUPON_CODE_SHOP.
        recyclerView.addOnItemTouchListener(new OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_chose_coupon_layout:
                        MarketByNowResponse.BaseBean.DataInfo item = (MarketByNowResponse.BaseBean.DataInfo)
                                adapter.getItem(position);
                        Intent intent = new Intent(MarketOrderConfimActivity.this, MarketCouponChooseActivity.class);
                        intent.putExtra("extra_coupon_type", "shop");
                        intent.putExtra("extra_store_id", item.getStoreId());
                        intent.putExtra("extra_store_price", item.getGoodsTotalPrice());
                        intent.putExtra(MarketCouponChooseActivity.EXTRA_POSITION, position);
                        intent.putExtra("extra_store_coupon_id", item.getStoreCoupontId());
                        startActivityForResult(intent, EXTRA_COUPON_CODE_SHOP);
                        break;
                }
            }
        });
    }

    /**
     * Sets up the list with an empty adapter and adds an inflated header and footer. The header
     * takes adapter position 0, which SaveEdit accounts for.
     */
    private void initView() {
        getXTActionBar().setTitleText("填写订单");
        setStatusBarResource(R.color.market_theme_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dip2px(this, 10)));
        orderAdapter = new OrderConfirmAdapter(this, new ArrayList<MarketByNowResponse.BaseBean
                .DataInfo>());
        recyclerView.setAdapter(orderAdapter);
        // The header and footer are inflated without a parent, and their child views are looked up
        // directly, because Butter Knife binds only recyclerView.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_order_confim_header,
                null);
        receiveNameTv = (TextView) headView.findViewById(R.id.receive_name_tv);
        receivePhoneTv = (TextView) headView.findViewById(R.id.receive_phone_tv);
        receiveAddressTv = (TextView) headView.findViewById(R.id.receive_address_tv);
        receiveMessageTv = (TextView) headView.findViewById(R.id.receive_message_tv);
        receiveAddressLayout = (LinearLayout) headView.findViewById(R.id.receive_address_layout);
        noAddressTv = (TextView) headView.findViewById(R.id.no_addr_tv);
        arrowIv = (ImageView) headView.findViewById(R.id.arrow_iv);
        receiveMessageTv.setVisibility(View.GONE);
        orderAdapter.addHeaderView(headView);
        View footView = LayoutInflater.from(this).inflate(R.layout.view_order_confim_footer,
                null);
        chooseCouponLayout = (LinearLayout) footView.findViewById(R.id.chose_coupon_layout);
        couponTv = (TextView) footView.findViewById(R.id.coupon_tv);
        couponCashTv = (TextView) footView.findViewById(R.id.coupon_cash_tv);
        useIntegralInfoTv = (TextView) footView.findViewById(R.id.use_integral_info);
        useIntegralHelpIv = (ImageView) footView.findViewById(R.id.use_integral_help);
        useIntegralSwitch = (Switch) footView.findViewById(R.id.use_integral_switch);
        integralToastTv = (TextView) footView.findViewById(R.id.toast_tv);
        orderPriceTv = (TextView) footView.findViewById(R.id.order_price_tv);
        orderShipFeeTv = (TextView) footView.findViewById(R.id.order_ship_fee_tv);
        orderCouponTv = (TextView) footView.findViewById(R.id.order_coupon_tv);
        integralCashTv = (TextView) footView.findViewById(R.id.integral_cash_tv);
        realPayMoneyTv = (TextView) footView.findViewById(R.id.relal_pay_money);
        actionSaveTv = (TextView) footView.findViewById(R.id.action_save_tv);
        orderAdapter.addFooterView(footView);
        // mType is read from the intent here, but nothing else in this class reads it.
        mType = getIntent().getStringExtra(EXTRA_TYPE);
    }

    /**
     * Asks the server again for order data for the newly chosen address and applies only the
     * returned shipping fee.
     */
    private void loadOrderInfo() {
        showProgressDialog("请稍后...");
        String requestUrl = ApiConfig.MobileApi.buyNowUrl;
        Log.i(TAG, "byNow: " + requestUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        System.out.println("-------------------------------------");
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(response)
                                .getAsJsonObject();
                        // The response must hold boolean "status" and string "message". A false
                        // status shows the message as a toast.
                        boolean status = jsonObject.get("status").getAsBoolean();
                        String msg = jsonObject.get("message").getAsString();
                        if (status) {
                            MarketByNowResponse rp = gson.fromJson(response, MarketByNowResponse.class);
                            if (rp != null && rp.getData() != null) {
                                MarketByNowResponse.BaseBean entity = rp.getData();
                                applyShipFee(entity);
                            }
                        } else {
                            Toast.makeText(MarketOrderConfimActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                Toast.makeText(MarketOrderConfimActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // addr_id is written into the shared requestParams, so later reloads send the most
                // recently chosen address.
                requestParams.put("addr_id", addressId);
                return requestParams;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

    /**
     * Posts the order. The result decides between paying normally and finishing a zero-amount
     * order. onClick must build messageInfo and tempCouponMap first.
     */
    private void submitOrder() {
        showProgressDialog("订单提交中...");
        String postOrderUrl = ApiConfig.MobileApi.goodsCart3Url;
        Log.i(TAG, "buildOrderFlom: " + postOrderUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, postOrderUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        System.out.println("-------------------------------------");
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(response)
                                .getAsJsonObject();
                        boolean status = jsonObject.get("status").getAsBoolean();
                        String msg = jsonObject.get("message").getAsString();
                        if (status) {
                            MarketBuildOrderResponse rp = gson.fromJson(response, MarketBuildOrderResponse.class);
                            if (rp != null && rp.getData() != null) {
                                String totalPrice = rp.getData().getTotalPrice();
                                // An empty total counts as 0. For a total of 0 or less, payment
                                // type "3" is submitted at once instead of opening the pay screen.
                                Double AMMOUNT = Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0" : totalPrice);
                                if (AMMOUNT <= 0) {
                                    //实付金额为 0，直接完成支付
                                    submitZeroPayOrder("3", rp.getData().getOrderId());
                                } else {
                                    Intent intent = new Intent(MarketOrderConfimActivity.this, MarketPayForActivity.class);
                                    intent.putExtra("extra_order_id", rp.getData().getOrderId());
                                    intent.putExtra("extra_total_money", totalPrice);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(MarketOrderConfimActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MarketOrderConfimActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                Toast.makeText(MarketOrderConfimActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when the request is sent, so the values are read at that
                // point. The comma lists lose their leading comma, and the coupon map goes as
                // JSON.
                Map<String, String> map = new HashMap<>();
                map.put("invoice", "");
                map.put("taxPayerNum", "");
                map.put("cart_session_id", "");
                map.put("message", trimLeadingComma(messageInfo));
                map.put("shipping", trimLeadingComma(shipInfoString));
                map.put("invoiceAddr", "");//发票地址
                map.put("shipPrice", trimLeadingComma(shipPriceString));
                map.put("from", "Android");
                map.put("user_id", userId);
                map.put("shippingTime", "");
                map.put("invoiceType", "");
                map.put("addr_id", addressId);//地址编号
                map.put("store_id", trimLeadingComma(storeIdString));//店铺编号
                map.put("goods_id", trimLeadingComma(goodsIdString));
                map.put("goodsCartId", trimLeadingComma(cartIdString));
                //积分抵扣
                map.put("integralDeduction", integralDeductionValue);//积分数量
                //各店铺及通用优惠券
                map.put("map2json", new Gson().toJson(tempCouponMap));
                //拼团参数
                map.put("coId", TextUtils.isEmpty(pintuanCoId) ? "" : pintuanCoId);
                map.put("actype", TextUtils.isEmpty(pituanActype) ? "" : pituanActype);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

    /**
     * Returns "" for null or empty input and removes a single leading comma, so ",11_1,12_1"
     * becomes "11_1,12_1".
     */
    private String trimLeadingComma(String strIn) {
        if (TextUtils.isEmpty(strIn)) {
            strIn = "";
        } else if (strIn.startsWith(",")) {
            strIn = strIn.substring(1, strIn.length());
        }
        return strIn;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Handles footer, header and rule-dialog clicks. Submitting checks for an address first, then
     * builds the message and coupon data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                Log.i(TAG, "onClick: dismiss");
                integralRuleDialog.dismiss();
                break;
            case R.id.chose_coupon_layout:
                Intent intent = new Intent(this, MarketCouponChooseActivity.class);
                String couponAmount = sumCouponAmounts();
                // The price passed to the market coupon screen is goods only, without shipping,
                // minus store coupons and used points. For example, 100 − 8 − 5 gives 87.
                String afterIntegral = DecimalMath.subtractStrings(String.valueOf(goodsTotal), couponAmount);
                afterIntegral = DecimalMath.subtractStrings(afterIntegral, getUsedIntegralAmount());
                intent.putExtra("extra_store_price", afterIntegral);
                intent.putExtra("extra_market_coupon_id", marketCouponId);
                startActivityForResult(intent, EXTRA_COUPON_CODE_MARKET);
                break;
            case R.id.use_integral_help:
                // The rule dialog is created once, on first open, with the integralRuleText
                // current at that moment. Its close button routes back to this onClick.
                if (integralRuleDialog == null) {
                    View view = getLayoutInflater().inflate(R.layout
                            .layout_market_integral_role_dialog, null);
                    integralRuleDialog = DialogPlus.newDialog(this)
                            .setContentHolder(new ViewHolder(view))
                            .setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(DialogPlus dialog) {
                                }
                            })
                            .setCancelable(true).create();
                    view.findViewById(R.id.close_iv).setOnClickListener(this);
                    ((TextView) view.findViewById(R.id.integral_notice_tv)).setText
                            (integralRuleText);
                }
                if (!integralRuleDialog.isShowing()) {
                    integralRuleDialog.show();
                    Log.i(TAG, "onClick: show");
                }
                break;
            case R.id.toast_tv:
                Toast.makeText(this, "不满足积分使用规则,无法使用!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_save_tv:
                // The visible "no address" prompt is used as the test for a missing address.
                if (noAddressTv.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "请先添加收货地址！", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                buildMessageInfo();//构建用户留言
                buildCouponMap();//构建优惠券
                // Clearing the points count here ensures no points are sent when the order does
                // not qualify or the switch is off.
                if (!(isIntegralUsable && useIntegral)) {
                    integralDeductionValue = "";
                }
                submitOrder();
                break;
            case R.id.no_addr_tv:
            case R.id.receive_address_layout:
                Intent addressIntent = new Intent(this, MarketReceiveAddressActivity.class);
                addressIntent.putExtra("extra_address_from_code", EXTRA_ADDRESS_FROM_VALUE);
                startActivityForResult(addressIntent, EXTRA_ADDRESS_CODE);
                break;
        }
    }

    /**
     * 按 IntegerComparator 的顺序复制一份 map，map 为空时返回 null
     */
    private Map<Integer, String> copySortedMap(Map<Integer, String> map) {
        Map<Integer, String> result = null;
        if (map != null && !map.isEmpty()) {
            result = new TreeMap<>(new IntegerComparator());
            result.putAll(map);
        }
        return result;
    }

    /**
     * 构建 商品项编号 -> 店铺优惠券编号 的映射，另加通用优惠券（键 "tongyong"）
     */
    private void buildCouponMap() {
        // Rebuilt from scratch each time, so a removed or changed coupon leaves nothing behind
        // from earlier submits.
        tempCouponMap.clear();
        if (couponIdMap.size() > 0) {
            for (Map.Entry<Integer, String> entry : copySortedMap(couponIdMap).entrySet()) {
                // The coupon position is used as an index into itemIds, so it must lie within that
                // list. Entries with an empty coupon id are skipped.
                String itemId = itemIds.get(entry.getKey());
                if (!TextUtils.isEmpty(entry.getValue())) {
                    tempCouponMap.put(itemId, entry.getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(marketCouponId)) {
            tempCouponMap.put("tongyong", marketCouponId);
        }
        Log.i(TAG, "tempMap.toStirng ==" + tempCouponMap.toString());
    }

    /**
     * Builds one "itemId_message" entry per item id, in itemIds order, using " " for items with no
     * message.
     */
    private void buildMessageInfo() {
        String allMessageInfo = "";
        List<String> mesList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : messageMap.entrySet()) {
            // Places the message at the key's index, padding any gap before it with " ".
            while (mesList.size() <= entry.getKey()) {
                mesList.add(" ");
            }
            mesList.set(entry.getKey(), entry.getValue());
            System.out.println("key= " + entry.getKey() + " and value= "
                    + entry.getValue());
        }

        // Pads the list up to the number of items, so each item id has a message slot.
        if (mesList.size() < itemIds.size()) {
            int count = itemIds.size() - mesList.size();
            for (int i = 0; i < count; i++) {
                mesList.add(" ");
            }
        }
        // For itemIds [A, B, C] and messageMap {1: "hi"}, this builds ",A_ ,B_hi,C_ ". Message
        // slots beyond the item count are ignored.
        for (int i = 0; i < itemIds.size(); i++) {
            String itemId = itemIds.get(i);
            String content = mesList.get(i);
            String itemInfo = itemId.concat("_".concat(content));
            allMessageInfo = allMessageInfo.concat("," + itemInfo);
        }
        messageInfo = allMessageInfo;
        Log.i(TAG, "getMessageInfo: =" + messageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the coupons and address unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EXTRA_COUPON_CODE_MARKET:
                    marketCouponId = data.getStringExtra(EXTRA_COUPON_ID);
                    couponAmount = data.getStringExtra(EXTRA_COUPON_AMMOUNT);
                    orderAmount = data.getStringExtra(EXTRA_ORDER_AMMOUNT);
                    Log.i(TAG, "onActivityResult: couponId0=" + marketCouponId + "couponAmount0=" + couponAmount);
                    if (!TextUtils.isEmpty(couponAmount)) {
                        couponCashTv.setText(String.format("- ¥%s", couponAmount));
                    } else {
                        couponCashTv.setText("");
                        couponAmount = "0";
                    }
                    refreshPayAmount();
                    break;
                case EXTRA_COUPON_CODE_SHOP:
                    String couponId = data.getStringExtra(EXTRA_COUPON_ID);
                    // This local couponAmount hides the field of the same name, which is why the
                    // field is written below as this.couponAmount.
                    String couponAmount = data.getStringExtra(EXTRA_COUPON_AMMOUNT);
                    int position = data.getIntExtra(EXTRA_BACK_POSITION, -1);
                    couponAmountMap.put(position, couponAmount);
                    couponIdMap.put(position, couponId);
                    Log.i(TAG, "onActivityResult: couponId==" + couponId + "\ncouponAmount==" + couponAmount);
                    orderAdapter.setCoupon(position, couponAmount, couponId);
                    String allCutAmount = sumCouponAmounts();
                    allCutAmount = DecimalMath.addStrings(allCutAmount, getUsedIntegralAmount());
                    // Remaining amount after store coupons and points, with the market coupon left
                    // out. For example, 100 − 15 = 85 is below a threshold of 90, so the market
                    // coupon is dropped.
                    String payAmountCoupon = DecimalMath.subtractStrings((String.valueOf(orderTotal)), allCutAmount);
                    //剩余金额低于通用优惠券门槛时取消通用优惠券
                    if (!TextUtils.isEmpty(orderAmount)
                            && Double.parseDouble(orderAmount) > Double.parseDouble(payAmountCoupon)) {
                        couponCashTv.setText("");
                        this.couponAmount = "0";
                        marketCouponId = "";
                        tempCouponMap.remove("tongyong");
                    }
                    refreshPayAmount();
                    break;
                case EXTRA_ADDRESS_CODE:
                    MarketAddrListResponse.ListBean entity = (MarketAddrListResponse.ListBean) data
                            .getSerializableExtra("extra_address_entity");
                    // Shipping is reloaded only when the chosen address id differs from the
                    // current one, so picking the same address makes no request.
                    if (entity.getId() != null && !entity.getId().equals(addressId)) {
                        addressId = entity.getId();
                        Log.i(TAG, "onActivityResult: " + entity.toString());
                        showSelectedAddress(entity);
                        loadOrderInfo();
                    }
                    break;
            }
        }
    }

    private void emptyHook() {
    }

    @Override
    public void SaveEdit(int position, String message) {
        //Position从header算起
        Log.i(TAG, "SaveEdit: position  = " + position + "\nstring = " + message);
        // Subtracting one removes the header offset, so adapter position 1 is stored as index 0,
        // which matches itemIds[0] in buildMessageInfo.
        messageMap.put(position - 1, message);
    }

    /**
     * 实付金额为 0 时直接提交支付
     */
    private void submitZeroPayOrder(final String type, final String orderId) {
        // Opens the result screen with an empty order number when status is true. When status is
        // false, the progress dialog closes and the screen stays open showing the server message.
        showProgressDialog("加载中");
        // Sends payType (submitOrder passes "3"), order_id and user_id. Network errors go to
        // showErrorMsg instead of a toast.
        final String requestUrl = ApiConfig.MobileApi.orderPayUrl;
        Log.i(TAG, "payfor " + requestUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(response)
                                .getAsJsonObject();
                        boolean status = jsonObject.get("status").getAsBoolean();
                        if (status) {
                            Intent intent = new Intent(MarketOrderConfimActivity
                                    .this, MarketPayForResultsActivity.class);
                            intent.putExtra("orderid", orderId);
                            intent.putExtra("ordernum", "");
                            startActivity(intent);
                            finish();
                        } else {
                            // Falls back to the fixed failure text when "message" is missing or
                            // JSON null.
                            String msg = jsonObject.has("message") && !jsonObject.get("message").isJsonNull()
                                    ? jsonObject.get("message").getAsString() : "支付失败";
                            Toast.makeText(MarketOrderConfimActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("payType", type);
                map.put("order_id", orderId);
                map.put("user_id", userId);
                Log.i(TAG, "getParams: " + map.toString());
                return map;
            }
        };
        requestQueue.addToRequestQueue(stringRequest);
    }

}
