/*
 * Shows one market order and lets the user act on it. onCreate sets the layout, binds the views
 * and reads the order list entry from the intent. initView then fills the shared request state and
 * calls loadOrderDetail, which posts a Volley request. A response with data is stored in
 * orderDetail, and four methods that all read it fill the screen. The order status code decides
 * which action buttons show. Clicks open other screens or post cancel and confirm-receipt
 * requests. After success, local broadcasts tell other screens to refresh, and this screen closes.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.MarketOrderDetailResponse;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.network3.MarketBaseResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MarketOrderDetailActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Used as the log tag, and also returned from setTag.
     */
    public static final String TAG = MarketOrderDetailActivity.class.getSimpleName();

    /**
     * Other classes can reach the screen through this field. It holds the most recently created
     * instance, so if two detail screens are open, only the newer one is reachable here.
     */
    public static MarketOrderDetailActivity instance = null;

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * The intent key for a Serializable MarketOrderListResponse.ListBean. initView takes storeId
     * and orderId from it, and the express and evaluate click handlers use it again.
     */
    public static final String EXTRA_ENTITY = "extra_entity";

    /**
     * 请求码
     */
    public static int REQUEST_CODE_EVALUATE = 10;

    /**
     * onActivityResult reloads the order detail when a RESULT_OK result comes back with this code.
     * Its value must stay different from REQUEST_CODE_EVALUATE, or the evaluate branch there would
     * take it first.
     */
    public static int REQUEST_AFTER_SALE = 11;

    /**
     * Each bound field must stay non-private, because the generated binder assigns it directly and
     * clears it in unbind.
     */
    @Bind(R.id.order_status_tv)
    TextView orderStatusTv;

    @Bind(R.id.ststus_iv)
    ImageView ststusIv;

    @Bind(R.id.receive_name_tv)
    TextView receiveNameTv;

    @Bind(R.id.receive_phone_tv)
    TextView receivePhoneTv;

    @Bind(R.id.receive_address_tv)
    TextView receiveAddressTv;

    @Bind(R.id.arrow_iv)
    ImageView arrowIv;

    @Bind(R.id.receive_message_tv)
    TextView receiveMessageTv;

    @Bind(R.id.receive_address_layout)
    LinearLayout receiveAddressLayout;

    @Bind(R.id.store_iv)
    ImageView storeIv;

    @Bind(R.id.store_name_tv)
    TextView storeNameTv;

    @Bind(R.id.state_tv)
    TextView stateTv;

    /**
     * This field is a LinearLayout even though its name ends in Tv. The store name text is shown
     * in storeNameTv.
     */
    @Bind(R.id.store_info_tv)
    LinearLayout storeInfoTv;

    @Bind(R.id.phoneNumber)
    LinearLayout phoneNumber;

    /**
     * bindGoodsList clears and rebuilds this container on every detail load, so a reload never
     * duplicates rows.
     */
    @Bind(R.id.goods_layout)
    LinearLayout goodsLayout;

    @Bind(R.id.order_price_tv)
    TextView orderPriceTv;

    @Bind(R.id.order_ship_fee_tv)
    TextView orderShipFeeTv;

    @Bind(R.id.order_coupon_tv)
    TextView orderCouponTv;

    @Bind(R.id.order_money_tv)
    TextView orderMoneyTv;

    @Bind(R.id.order_no_tv)
    TextView orderNoTv;

    @Bind(R.id.order_date_tv)
    TextView orderDateTv;

    @Bind(R.id.express_tv)
    TextView expressTv;

    @Bind(R.id.cancel_tv)
    TextView cancelTv;

    @Bind(R.id.to_evaluate_tv)
    TextView toEvaluateTv;

    @Bind(R.id.buy_again_tv)
    TextView buyAgainTv;

    @Bind(R.id.to_pay_tv)
    TextView toPayTv;

    @Bind(R.id.receive_tv)
    TextView receiveTv;

    @Bind(R.id.button_layout)
    LinearLayout buttonLayout;

    @Bind(R.id.after_sale_tv)
    TextView afterSaleTv;

    @Bind(R.id.order_integral_tv)
    TextView orderIntegralTv;

    @Bind(R.id.cancel_pintuan_tv)
    TextView cancelPintuanTv;

    /**
     * Every request this screen makes goes through this queue. It is set in initView before the
     * first request is added.
     */
    private MyRequestQueue requestQueue;
    private Gson gson;
    /**
     * totalMoney is set in bindPriceInfo and passed on to the pay screen. It stays null until a
     * detail response with data arrives. refundStatus is set in updateStatusViews.
     */
    private String orderId, userId, totalMoney, refundStatus;// 总金额,退货状态
    /**
     * storeId and orderId come from the intent entity. If the entity is missing, both stay null
     * and are still put into the request parameters.
     */
    private String storeId;//商店id 用于获取数据
    private String orderStatus;//订单状态
    /**
     * Filled from the detail response. Both dial buttons use it, so before the response arrives
     * the dial URI becomes "tel:null".
     */
    private String telephone;//联系电话
    /**
     * The express click handler calls getGcpList on this entry directly, so that button needs the
     * screen to have been started with EXTRA_ENTITY.
     */
    private MarketOrderListResponse.ListBean orderListItem;
    /**
     * Assigned only when a response carries non-null data. updateStatusViews and the three bind
     * methods all read it, so they run only after this assignment.
     */
    private MarketOrderDetailResponse.DataBean orderDetail;//订单详情实体类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setXTContentView comes before ButterKnife.bind so the view ids can be found. bind comes
        // before initView and bindListener, because both of those touch bound fields.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_order_detail);
        ButterKnife.bind(this);
        // Static handle to the most recently created detail screen. It is cleared in onDestroy.
        instance = this;
        initView();
        bindListener();
    }


    /**
     * All nine views route to onClick. A tap on the store name has no case in the switch there and
     * ends in the default branch.
     */
    private void bindListener() {
        storeNameTv.setOnClickListener(this);
        expressTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        buyAgainTv.setOnClickListener(this);
        toPayTv.setOnClickListener(this);
        receiveTv.setOnClickListener(this);
        toEvaluateTv.setOnClickListener(this);
        afterSaleTv.setOnClickListener(this);
        cancelPintuanTv.setOnClickListener(this);
    }

    /**
     * requestQueue, gson and userId are set before loadOrderDetail is called. Its response
     * listener uses gson, and its parameters include userId.
     */
    private void initView() {
        getXTActionBar().setTitleText("订单详情");
        setStatusBarResource(R.color.market_theme_color);
        // stateTv is hidden before any data arrives. bindGoodsList hides it again after each load.
        stateTv.setVisibility(View.GONE);
        // getSerializableExtra returns null when the extra is absent. In that case the null check
        // leaves storeId and orderId null.
        orderListItem = (MarketOrderListResponse.ListBean) getIntent().getSerializableExtra(EXTRA_ENTITY);
        if (null != orderListItem) {
            storeId = orderListItem.getStore_id();
            orderId = orderListItem.getId();
        }
        Log.i(TAG, "initView: mStoreId =" + storeId + "\n" + "mOrderId=" + orderId);
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        // Sent as user_id with every request this screen makes.
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        loadOrderDetail();
    }

    /**
     * 获取电商订单详情数据
     */
    private void loadOrderDetail() {

        // The loading view opens here. Each listener below closes it again, so it closes whether
        // the request succeeds or fails.
        String url = ApiConfig.MobileApi.orderViewUrl;
        Log.i(TAG, "电商订单详情: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                // Gson returns null for an empty body. A null response, or one without data, only
                // closes the loading view and leaves the screen unchanged. A body that is not
                // valid JSON makes fromJson throw.
                MarketOrderDetailResponse response = gson.fromJson(s, MarketOrderDetailResponse.class);
                if (null != response) {
                    if (null != response.getData()) {
                        orderDetail = response.getData();
                        // 跳转telephone
                        telephone = orderDetail.getTelphone();
                        // updateStatusViews runs first so the buttons match the status before the
                        // rest of the order is shown. All four calls rely on orderDetail having
                        // just been set.
                        updateStatusViews();
                        bindReceiveInfo();
                        bindGoodsList();
                        bindPriceInfo();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                // The error view offers a reload that calls loadOrderDetail again. The retry reads
                // the same orderId, storeId and userId fields.
                onShowErrorView(volleyError, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadOrderDetail();
                    }
                });
                Log.i(TAG, "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("id", orderId);
                p.put("storeId", storeId);
                p.put("user_id", userId);
                Log.i(TAG, "getParams: " + p.toString());
                return p;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 根据订单状况的字段判断所展示的view
     */
    private void updateStatusViews() {
        // Button order for setButtonsVisibility is: layout, express, cancel, buy again, pay,
        // receive, evaluate, after sale, group-buy. For example, "10" shows the layout, cancel and
        // pay. The constant-first equals calls mean a null status falls through to the final else
        // branch.
        refundStatus = orderDetail.getRefundStatus();
        orderStatus = orderDetail.getOrder_status();
        String goods_type = orderDetail.getGoods_type();
        if ("0".equals(orderStatus)) {
            setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, View.GONE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_dis);
            orderStatusTv.setText("已取消");
        } else if ("10".equals(orderStatus)) {
            setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                    View.GONE, View.GONE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_for_pay);
            orderStatusTv.setText("待付款");
        } else if ("20".equals(orderStatus) || "25".equals(orderStatus)) {
            setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                    View.GONE, View.VISIBLE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_for_fahuo);
            orderStatusTv.setText("待发货");
        } else if ("30".equals(orderStatus)) {
            ststusIv.setImageResource(R.mipmap.ic_order_for_receive);
            orderStatusTv.setText("待收货");
            // A goods_type of "0" also shows the express button. Any other value, including null,
            // hides it.
            if ("0".equals(goods_type)) {
                setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE,
                        View.GONE, View.VISIBLE, View.GONE);
            } else {
                setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE,
                        View.GONE, View.VISIBLE, View.GONE);
            }
        } else if ("40".equals(orderStatus)) {
            ststusIv.setImageResource(R.mipmap.ic_order_received);
            orderStatusTv.setText("待评价");
            if ("0".equals(goods_type)) {
                setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE,
                        View.VISIBLE, View.GONE, View.GONE);
            } else {
                setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                        View.VISIBLE, View.GONE, View.GONE);
            }

        } else if ("45".equals(orderStatus) || "46".equals(orderStatus)) {
            setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                    View.GONE, View.VISIBLE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_for_after_ing);
            orderStatusTv.setText("退款中");
        } else if ("47".equals(orderStatus)) {
            // Code 47 hides even the button layout, so no action is offered on a finished refund.
            setButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                    View.GONE, View.GONE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_for_after_success);
            orderStatusTv.setText("退款完成");
        } else if ("50".equals(orderStatus)) {
            setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, View.GONE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_received);
            orderStatusTv.setText("已完成");
        } else if ("17".equals(orderStatus)) {
            // Code 17 shows only cancelPintuanTv. In onClick, that button dials telephone instead
            // of sending a cancel request.
            setButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                    View.GONE, View.GONE, View.VISIBLE);
            ststusIv.setImageResource(R.mipmap.ic_order_pintuan);
            orderStatusTv.setText("拼团中");
        } else {
            // An unknown or null status shows the same buttons as "10", and orderStatusTv keeps
            // whatever text it already has.
            setButtonsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                    View.GONE, View.GONE, View.GONE);
            ststusIv.setImageResource(R.mipmap.ic_order_for_fahuo);
        }
    }

    /**
     * 显示收货人信息
     */
    private void bindReceiveInfo() {

        // 收货人姓名
        receiveNameTv.setText(orderDetail.getConsignee());
        // 收货人联系方式
        receivePhoneTv.setText(orderDetail.getPhone());
        // 收货人地址
        receiveAddressTv.setText("收货地址：" + orderDetail.getSendAddress());
        // 会员留言
        receiveMessageTv.setText("会员留言：" + orderDetail.getCusmsg());
    }

    /**
     * 显示订单商品信息
     */
    private void bindGoodsList() {


        // 商店名称
        storeNameTv.setText(orderDetail.getStore_name());

        // stateTv is hidden again on every load, so data never makes it visible on this screen.
        stateTv.setVisibility(View.GONE);

        // 商店logo
        CdnImageLoader.displayShopUrl(orderDetail.getStore_logo(), storeIv);

        // 商品图
        goodsLayout.removeAllViews();
        // getGcs() is iterated directly, so the response must carry a list. An empty list leaves
        // goodsLayout empty.
        for (MarketOrderDetailResponse.DataBean.GcpList gcpList
                : orderDetail.getGcs()) {
			/*
			* 空值判断
			* */
            if (null == gcpList){
                // Null entries are skipped, so they add no row.
                continue;
            }
            // The entry's goods object supplies the title text below, so every non-null entry
            // needs one.
            MarketOrderDetailResponse.DataBean.GcpList.Goods goods = gcpList.getGoods();
            // The row is inflated with no parent, so its root layout params from the XML are
            // dropped. addView then gives the row the container's default params.
            View view = getLayoutInflater().inflate(R.layout.view_market_order_prod_item2, null);
            ImageView imageIv = (ImageView) view.findViewById(R.id.image_iv);
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView descTv = (TextView) view.findViewById(R.id.desc_tv);
            TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
            TextView numTv = (TextView) view.findViewById(R.id.num_tv);

            CdnImageLoader.displayShopUrl(gcpList.getGoodsUrl(), imageIv);
            titleTv.setText(goods.getGoods_name());
            descTv.setText(gcpList.getSpec_info());
            // For example, a count of 2 shows as "x2", and a price of 19.9 shows as "¥19.9".
            numTv.setText("x" + gcpList.getCount());
            priceTv.setText("¥" + gcpList.getPrice());
            goodsLayout.addView(view);
        }
    }

    /**
     * 显示各种价格、订单编号、下单时间等
     */
    private void bindPriceInfo() {

        // 商品总金额
        orderPriceTv.setText("¥" + orderDetail.getTotalPrice());
        // 运费
        orderShipFeeTv.setText("¥" + orderDetail.getActual_Shipment());
        // 优惠
		/*
		* 商店优惠加商场优惠
		* **/
        Double storeCoupon = Double.parseDouble(TextUtils.isEmpty(orderDetail.getStore_coupon_amount()) ? "0" : orderDetail.getStore_coupon_amount());
        // An empty or null coupon string counts as "0". A store coupon of "5.5" and a mall coupon
        // of "" add up to 5.5, shown as "-¥ 5.5". Whole numbers still get a decimal: "10" and "2"
        // show as "-¥ 12.0". A non-numeric string makes parseDouble throw.
        Double mallCoupon = Double.parseDouble(TextUtils.isEmpty(orderDetail.getMall_coupon_amount()) ? "0" : orderDetail.getMall_coupon_amount());
        //转成字符串，放入TextView
        orderCouponTv.setText("-¥ " + String.valueOf(storeCoupon + mallCoupon));
        String integralDeductionAmount = orderDetail.getIntegralDeductionAmount();
        // The integral amount is shown as text, without parsing. An empty value shows "-¥ 0", and
        // "3" shows "-¥ 3".
        orderIntegralTv.setText(String.format("-¥ %s", TextUtils.isEmpty(integralDeductionAmount) ? "0" : integralDeductionAmount));

        // Stored so the pay button can pass the amount actually paid to the pay screen.
        totalMoney = orderDetail.getDisbursements();// 实际付款
        orderMoneyTv.setText("¥" + totalMoney);
        // 订单编号
        orderNoTv.setText("下单编号：" + orderDetail.getOrder_id());
        // 下单时间
        orderDateTv.setText("下单时间：" + orderDetail.getAddTime());
    }

    /**
     * 设置按钮显示状态
     *
     * @param buttonLayoutVisibility
     * @param expressVisibility
     * @param cancelVisibility
     * @param buyAgainVisibility (ignored, buy again always stays hidden)
     * @param toPayVisibility
     * @param receiveVisibility
     * @param toEvaluateVisibility
     * @param afterSaleVisibility
     * @param cancelPintuanVisibility
     */
    private void setButtonsVisibility(int buttonLayoutVisibility, int expressVisibility, int cancelVisibility, int buyAgainVisibility, int toPayVisibility, int receiveVisibility, int toEvaluateVisibility, int afterSaleVisibility/*售后*/, int cancelPintuanVisibility) {

        // The arguments follow the declared parameter order, so each call in updateStatusViews
        // must list its nine values in that order.
        buttonLayout.setVisibility(buttonLayoutVisibility);
        expressTv.setVisibility(expressVisibility);
        cancelTv.setVisibility(cancelVisibility);
        buyAgainTv.setVisibility(View.GONE);
        toPayTv.setVisibility(toPayVisibility);
        receiveTv.setVisibility(receiveVisibility);
        toEvaluateTv.setVisibility(toEvaluateVisibility);
        afterSaleTv.setVisibility(afterSaleVisibility);
        cancelPintuanTv.setVisibility(cancelPintuanVisibility);
    }

    /**
     * 再次购买，将商品添加到购物车
     */
    private void buyAgain() {
        // On success this request closes both this screen and MarketMyOrderActivity, then sends
        // two cart-update broadcasts. On failure the server's message is shown.
        String url = ApiConfig.MobileApi.buyAgainUrl;
        Log.i(TAG, "buyAgain: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                // The parsed response is used without a null check, so an empty body would fail
                // here.
                MarketBaseResponse response = gson.fromJson(s, MarketBaseResponse.class);
                if ("true".equals(response.getStatus())) {
                    // finish only schedules the close, so the broadcasts below are still sent from
                    // this callback.
                    finish();
                    if (MarketMyOrderActivity.instance != null) {
                        MarketMyOrderActivity.instance.finish();
                    }
                    // LocalBroadcastManager delivers only to receivers registered with it in this
                    // app's process.
                    LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this).sendBroadcast(new Intent("action_send_change_cart"));
                    LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this).sendBroadcast(new Intent("action_market_cart_updata"));

                } else {
                    Toast.makeText(MarketOrderDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error, only the loading view closes. No message is shown.
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                // This endpoint takes the order as "orderId", while the detail and cancel requests
                // send it as "id".
                p.put("orderId", orderId);
                p.put("user_id", userId);
                Log.i(TAG, "getParams: " + p.toString());
                return p;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Reached only after the cancel confirmation dialog. On success this screen closes and a
        // cancel broadcast tells listeners to refresh.
        String url = ApiConfig.MobileApi.orderCancelUrl;
        Log.i(TAG, "取消订单: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                // As in buyAgain, the result is used without a null check before its status is
                // read.
                MarketBaseResponse response = gson.fromJson(s, MarketBaseResponse.class);
                if ("true".equals(response.getStatus())) {
                    finish();
                    LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this)
                            .sendBroadcast(new Intent("action_send_updata_cancel"));
                } else {
                    Toast.makeText(MarketOrderDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                // A network failure shows a toast and leaves the screen open, so the user can try
                // again.
                Toast.makeText(MarketOrderDetailActivity.this, "取消订单失败，请检查网络", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("id", orderId);
                p.put("user_id", userId);
                // The two reason fields are always sent, both as empty strings.
                p.put("state_info", "");
                p.put("other_state_info", "");
                Log.i(TAG, "getParams: " + p.toString());
                return p;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * 确认收货
     */
    private void confirmReceive() {
        // Reached only after the receipt confirmation dialog. Success shows a toast, sends two
        // broadcasts and closes the screen.
        String url = ApiConfig.MobileApi.confirmReceiptUrl;
        Log.i(TAG, "toReceive: " + url);
        onShowLoadingView();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingComplete();
                MarketBaseResponse response = gson.fromJson(s, MarketBaseResponse.class);
                // Unlike the other two actions, this check also handles a null parse result, which
                // shows the failure toast.
                if (null != response && "true".equals(response.getStatus())) {
                    Toast.makeText(MarketOrderDetailActivity.this, "确认收货成功！", Toast.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this)
                            .sendBroadcast(new Intent("action_send_updata_receive"));
                    LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this)
                            .sendBroadcast(new Intent("action_send_updata_finish"));
                    finish();
                } else {
                    Toast.makeText(MarketOrderDetailActivity.this, "失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                Toast.makeText(MarketOrderDetailActivity.this, "确认收货失败，请检查网络", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();
                p.put("orderId", orderId);
                p.put("user_id", userId);
                Log.i(TAG, "getParams: " + p.toString());
                return p;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        // instance is cleared only if it still points to this object. A newer detail screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm receipt both ask for confirmation first. The negative button only
        // dismisses the dialog.
        switch (view.getId()) {

            case R.id.cancel_tv:
                // 取消订单
                new AlertDialog.Builder(this).setTitle("确认取消订单？").setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                }).show();
                break;
            case R.id.cancel_pintuan_tv:
                //拨打电话
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. It also needs no call permission.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telephone));
                startActivity(intent);
                break;
            case R.id.after_sale_tv:
                //拨打电话
                Intent rtent = new Intent();
                rtent.setAction(Intent.ACTION_DIAL);
                // The after-sale button dials the same telephone value as the group-buy button.
                rtent.setData(Uri.parse("tel:" + telephone));
                startActivity(rtent);
                break;
            case R.id.express_tv:
                // 查看物流
                Intent bIntent = new Intent(this, MarketLogisticsActivity.class);
                // The logistics screen gets the order id and, when the entry has goods, the main
                // photo of the first item.
                bIntent.putExtra("extra_order_id", orderId);
                if (null != orderListItem.getGcpList() && orderListItem.getGcpList().size() > 0) {
                    bIntent.putExtra("extra_goods_logo", orderListItem.getGcpList().get(0).getGoodsMainPhotos());
                }
                startActivity(bIntent);
                break;
            case R.id.to_evaluate_tv:
                Intent aIntent = new Intent(this, MarketEvaluteActivity.class);
                // The original list entry is passed under "extra_entity". The result comes back to
                // onActivityResult with REQUEST_CODE_EVALUATE.
                aIntent.putExtra("extra_entity", orderListItem);
                startActivityForResult(aIntent, REQUEST_CODE_EVALUATE);
                break;
            case R.id.buy_again_tv:
                // 再次购买
                buyAgain();
                break;
            case R.id.to_pay_tv:
                // 去付款,跳转到确认付款界面
                Intent cIntent = new Intent(this, MarketPayForActivity.class);
                cIntent.putExtra("extra_order_id", orderId);
                // totalMoney comes from bindPriceInfo, so it is still null if the pay button is
                // tapped before the detail loads.
                cIntent.putExtra("extra_total_money", totalMoney);
                startActivity(cIntent);
                break;
            case R.id.receive_tv:
                // 确认收货
                new AlertDialog.Builder(this).setTitle("确认收货？").setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmReceive();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A finished evaluation sends two broadcasts and
        // closes this screen. The after-sale code reloads the detail and keeps the screen open.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_EVALUATE) {
                LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this).
                        sendBroadcast(new Intent("action_send_updata_evaluate"));
                LocalBroadcastManager.getInstance(MarketOrderDetailActivity.this).
                        sendBroadcast(new Intent("action_send_updata_finish"));
                finish();
            } else if (requestCode == REQUEST_AFTER_SALE) {
                // 重新加载页面数据
                loadOrderDetail();

            }
        }
    }
}
