/*
 * Shows the refund or after-sale record of one marketplace order and lets the user appeal a failed
 * refund. onCreate binds the views, reads the order id, the initial refund status and the order
 * detail from the intent, and renders one row per goods item. It then posts the order id to the
 * refund-log endpoint, and the response fills in the reason, content, amount, photos and status
 * and starts a countdown. When the countdown ends, the details are loaded again, which restarts
 * the countdown with the server's new time. The appeal view is shown only for status "3".
 * Confirming it posts the order id and user id, and a "true" status closes the screen.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.PhotoAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.MarketOrderDetailResponse;
import com.tortenor.property.entities.market.MarketAfterSaleDetailResponse;
import com.tortenor.property.network3.MarketBaseResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.NoScrollGridView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketAfterSaleDetailActivity extends XTActionBarActivity implements View.OnClickListener {


    public static final String TAG = MarketAfterSaleDetailActivity.class.getSimpleName();
    /**
     * Extra holding the order id as a String; it is sent as "of_id" in both the detail request and
     * the appeal request.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    /**
     * Extra holding a Serializable MarketOrderDetailResponse.DataBean; initView reads its goods
     * list directly, so the launching code must supply it.
     */
    public static final String EXTRA_GOODS_ITEM = "extra_goods_item";
    /**
     * Extra holding the initial refund status string; it is replaced by the status from the server
     * once the detail load succeeds.
     */
    public static final String EXTRA_REFUND_STATUS = "extra_refund_status";


    private MyRequestQueue requestQueue;
    @Bind(R.id.status_tv)
    TextView statusTv;
    @Bind(R.id.goods_layout)
    LinearLayout goodsLayout;
    @Bind(R.id.reason_tv)
    TextView reasonTv;
    @Bind(R.id.after_sale_money_tv)
    TextView afterSaleMoneyTv;
    @Bind(R.id.notice_tv)
    TextView noticeTv;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.show_photos_gridview)
    NoScrollGridView showPhotosGridview;
    @Bind(R.id.cancel_apply_tv)
    TextView cancelApplyTv;
    @Bind(R.id.appeal_tv)
    TextView appealTv;
    private PhotoAdapter photoAdapter;
    private List<String> photoList = new ArrayList<>();
    /**
     * ArrayList passed to the photo viewer; it is filled in the same order as the adapter's items,
     * so a grid position indexes the URL that was tapped.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    private String orderId;
    /**
     * Expected to be "1", "2" or "3"; updateStatusView ignores any other value.
     */
    private String refundStatus;

    private MarketOrderDetailResponse.DataBean orderDetail;
    @Bind(R.id.time_count_down)
    CountdownView timeCountDown;
    @Bind(R.id.countdown_layout)
    RelativeLayout countdownLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_aftersale_detail);
        // Must run before initView, which uses goodsLayout and showPhotosGridview right away.
        ButterKnife.bind(this);
        initView();
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        // gson is created here, not where it is declared, and both request callbacks parse their
        // responses with it.
        gson = new Gson();

        // Read once here; submitAppeal sends it as "user_id".
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        bindListener();
        // Runs last because the request uses requestQueue and its callbacks use gson, and both are
        // set above.
        loadAfterSaleDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "sendcircle");
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initView() {
        getXTActionBar().setTitleText("退款／售后申诉");
        setStatusBarResource(R.color.market_theme_color);

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        refundStatus = getIntent().getStringExtra(EXTRA_REFUND_STATUS);
        orderDetail = (MarketOrderDetailResponse.DataBean) getIntent().getSerializableExtra(EXTRA_GOODS_ITEM);

        // Clears any children defined in the layout so that only the order's goods rows remain.
        goodsLayout.removeAllViews();
        for (MarketOrderDetailResponse.DataBean.GcpList item : orderDetail.getGcs()) {
            // Null entries in the goods list are skipped instead of adding an empty row.
            if (item != null) {
                MarketOrderDetailResponse.DataBean.GcpList.Goods goods = item.getGoods();
                View itemView = getLayoutInflater().inflate(R.layout.view_market_prod_item, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image_iv);
                TextView titleTv = (TextView) itemView.findViewById(R.id.title_tv);
                TextView descTv = (TextView) itemView.findViewById(R.id.desc_tv);
                CdnImageLoader.displayCircleImageUrl(imageView, item.getGoodsUrl());
                titleTv.setText(goods.getGoods_name());
                descTv.setText(item.getSpec_info());
                goodsLayout.addView(itemView);
            }
        }

        // This adapter is not attached to the grid; the detail response creates and attaches a new
        // one when photos arrive.
        photoAdapter = new PhotoAdapter(this, 1);

        showPhotosGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes photoUrls, which holds the same URLs in the same order as the
                // adapter's items.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(MarketAfterSaleDetailActivity.this, photoUrls, position);
                startActivity(intent);
            }
        });
    }

    /**
     * Each known status sets the label, the appeal view and the countdown together. For example,
     * "3" shows the appeal view and hides the countdown, while "1" hides the appeal view and shows
     * the countdown. Any other value leaves all three as they were.
     */
    private void updateStatusView() {
        // 退款状态（1：退款中；2：退款成功；3：退款失败）
        if ("1".equals(refundStatus)) {
            statusTv.setText("退款中");
            appealTv.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(refundStatus)) {
            statusTv.setText("退款成功");
            appealTv.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.GONE);
        } else if ("3".equals(refundStatus)) {
            appealTv.setVisibility(View.VISIBLE);
            statusTv.setText("退款失败");
            countdownLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Posts "of_id" to the refund-log endpoint and fills the screen from the "of" object and the
     * time in the response. Nothing is filled in when the response, its data or its "of" object is
     * null.
     */
    private void loadAfterSaleDetail() {
        String url = ApiConfig.MobileApi.watchRefundLogUrl;
        Log.i(TAG, "obtainAfterSaleDetail: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Called before parsing, so the loading state ends even if the body holds no
                // usable data.
                onLoadingComplete();
                MarketAfterSaleDetailResponse response = gson.fromJson(result, MarketAfterSaleDetailResponse.class);
                if (response != null
                        && response.getData() != null
                        && response.getData().getOf() != null) {
                    MarketAfterSaleDetailResponse.BaseBean.OfBean of = response.getData().getOf();
                    reasonTv.setText(of.getReason());
                    contentTv.setText(of.getReturn_content());
                    // The amount is shown as given after a yuan sign; for example, a totalPrice of
                    // "25.00" displays as "¥25.00".
                    afterSaleMoneyTv.setText("¥" + of.getTotalPrice());

                    /**
                     *     退款状态（1：退款中 2：退款成功 3：退款失败）
                     */

                    refundStatus = of.getRefundStatus();
                    // Runs after refundStatus has taken the server value, so the server status
                    // overrides the status passed in the intent.
                    updateStatusView();

                    String timeStr = response.getData().getTime();
                    // An empty or null time becomes "0", so the countdown starts at zero instead
                    // of parsing an empty string. When it ends, bindListener's listener reloads
                    // the details.
                    timeCountDown.start(Long.parseLong(TextUtils.isEmpty(timeStr) ? "0" : timeStr));
                    String photo = of.getRefundImg();
                    // Photos replace any shown by an earlier load, and a single URL with no comma
                    // gives one photo. split drops trailing empty parts: "a.jpg,b.jpg," gives
                    // two entries.
                    if (!TextUtils.isEmpty(photo)) {
                        String[] photos = photo.split(",");
                        photoList = Arrays.asList(photos);
                        // A fresh adapter is used, so items from an earlier load are not kept
                        // alongside the new ones.
                        photoAdapter = new PhotoAdapter(MarketAfterSaleDetailActivity.this, 1);
                        photoUrls.clear();
                        photoAdapter.addItemList(photoList);
                        for (String oneImage : photoList) {
                            photoUrls.add(oneImage);
                        }
                        // Attached after it has been filled, so the grid draws the new list at
                        // once.
                        showPhotosGridview.setAdapter(photoAdapter);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + volleyError);
                // showErrorMsg receives the Volley error; the fields filled by an earlier
                // successful load stay as they are.
                showErrorMsg(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The same order id from the intent that submitAppeal sends.
                params.put("of_id", orderId);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Posts the order id and the user id to the appeal endpoint. A "true" status shows a
     * confirmation toast and closes the screen; any other status shows the server's message and
     * keeps the screen open.
     */
    private void submitAppeal() {
        String url = ApiConfig.MobileApi.toAppealUrl;
        Log.i(TAG, "obtainAfterSaleDetail: " + url);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                onLoadingComplete();
                MarketBaseResponse response = gson.fromJson(result, MarketBaseResponse.class);
                if (response != null
                        && "true".equals(response.getStatus())) {
                    Toast.makeText(MarketAfterSaleDetailActivity.this, "申诉成功，请耐心等待工作人员与您联系！", Toast.LENGTH_SHORT).show();
                    // Closing happens only after a successful appeal, so a failed appeal leaves
                    // the user on this screen.
                    finish();
                } else if (response != null) {
                    Toast.makeText(MarketAfterSaleDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                Log.i(TAG, "onErrorResponse: " + volleyError);
                showErrorMsg(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("of_id", orderId);
                params.put("user_id", userId);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }
    /**
     * Declared here but assigned in onCreate; both request callbacks use it.
     */
    private Gson gson;
    private String userId;

    private void bindListener() {
        cancelApplyTv.setOnClickListener(this);
        appealTv.setOnClickListener(this);
        // A finished countdown triggers a fresh load, which updates the status and restarts the
        // countdown with the time from the new response.
        timeCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                loadAfterSaleDetail();
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only the appeal view has its own case; a click from any other view reaches default and
        // does nothing.
        switch (v.getId()) {
            case R.id.appeal_tv:
                // The appeal is sent only when the user confirms; cancelling just closes the
                // dialog.
                new AlertDialog.Builder(this).setTitle(String.format("是否确认申诉?"))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitAppeal();
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
