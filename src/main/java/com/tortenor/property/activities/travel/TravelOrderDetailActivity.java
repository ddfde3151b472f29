/*
 * Shows one travel order's line items in a list and lets the user request a refund for a single
 * item or for the whole order. The order id arrives in the launching intent. A detail request then
 * fills the shared orderDetail field. The refund-all button in the action bar and the refund
 * button on each row are both derived from that field's order status, line status and item
 * statuses. A successful refund either patches one row locally or reloads the whole order, and the
 * refund-all button is then recomputed.
 */
package com.tortenor.property.activities.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.opendoor.DividerItemDecoration;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.TravelOrderDetailResponse;
import com.tortenor.property.entities.TravelOrderDetailResponse.TravelOrderDetail;
import com.tortenor.property.entities.request.TravelOrderDetailRequestEntity;
import com.tortenor.property.entities.request.TravelRefundRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class TravelOrderDetailActivity extends XTActionBarActivity {

    private static final String TAG = TravelOrderDetailActivity.class.getSimpleName();
    private static final String EXTRA_ORDER_ID = "bundle.order.id";

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private OrderDetailAdapter adapter;
    private TravelRequestFactory orderService;

    private String orderId;
    /**
     * Set by each successful detail response and read by addRefundAllAction and by every row bind.
     * It is null until the first response arrives, so neither of those may run before then.
     */
    private TravelOrderDetailResponse orderDetail;

    /**
     * Callers should start the activity through this method, because onCreate reads the id from
     * the intent extras without checking that they exist.
     */
    public static Intent getCallingIntent(Context context, String orderId) {
        Intent intent = new Intent(context, TravelOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);

        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);

        setXTContentView(R.layout.activity_travel_order_detail);
        // Binding must come before setupView, which configures mRecyclerView. Loading comes last
        // so that the adapter exists when the response is delivered.
        ButterKnife.bind(this);

        setupView();

        loadOrderDetail(orderId);
    }

    private void setupView() {
        getXTActionBar().setTitleText("订单详情");

        // The adapter starts empty, so getItemCount is 0 and no row binds before orderDetail is
        // set.
        adapter = new OrderDetailAdapter(new ArrayList<TravelOrderDetail>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    // Shows the "refund all" action only while the order is refundable and at least one item still is.
    private void addRefundAllAction() {
        // Clearing first stops repeated calls (one per load and one per single-item refund) from
        // stacking buttons. It also leaves the bar empty whenever a check below fails.
        getXTActionBar().clearRightViews();
        // Order codes 0, 2 and 6 are the ones bindDetail labels as awaiting payment, cancelled and
        // paying, so no refund is offered for them.
        if (!orderDetail.getStatus().equals("0") && !orderDetail.getStatus().equals("2") && !orderDetail.getStatus().equals("6")) {
            // The line status must be 1 or 4; bindDetail applies the same rule to each row's
            // button.
            if (!orderDetail.getLinestatus().equals("1") && !orderDetail.getLinestatus().equals("4")) {
                return;
            }

            List<TravelOrderDetail> details = orderDetail.getDetails();
            if (details != null && !details.isEmpty()) {
                for (TravelOrderDetail item : details) {
                    // Item codes 0 and 4 are the ones whose row shows a refund button. Example:
                    // order status 1, line status 1, and items with statuses 2 then 4 add the
                    // button when the loop reaches the second item.
                    if (item.getStatus().equals("0") || item.getStatus().equals("4")) {
                        TextView refundAllText = new TextView(this);
                        refundAllText.setGravity(Gravity.CENTER);
                        refundAllText.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
                        refundAllText.setText("全部退款");
                        getXTActionBar().addRightViewWithListener(refundAllText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPromptDialog("退款", "是否确定要全部退款",
                                        "确认", "取消",
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }, new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // "-1" with type "0" refunds the whole order
                                                submitRefund("-1", "0");
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        // One button is enough, so the loop stops at the first refundable item.
                        break;
                    }
                }
            }
        }
    }

    private void loadOrderDetail(String orderId) {
        onShowLoadingView();
        // The factory is created lazily here or in submitRefund, whichever runs first, and is
        // reused after that.
        if (orderService == null) {
            orderService = new TravelRequestFactory();
        }

        TravelOrderDetailRequestEntity entity = new TravelOrderDetailRequestEntity(orderId);
        performRequest(orderService.getTravelOrderDetail(this, entity, new GSonRequest.Callback<TravelOrderDetailResponse>() {
            @Override
            public void onResponse(TravelOrderDetailResponse response) {
                onLoadingComplete();
                // orderDetail must be assigned before the action is rebuilt and the list
                // refreshed, because both read it. Otherwise bindDetail would see the previous
                // order or null.
                orderDetail = response;

                addRefundAllAction();
                adapter.setDataList(response.getDetails());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, orderDetail and the list keep their earlier contents.
                onShowErrorView(error, null);
            }
        }));
    }

    /**
     * Type 1 refunds the item with orderDetailId, and type 0 with id -1 refunds the whole order.
     * In both cases the order id comes from the field set in onCreate.
     */
    private void submitRefund(final String orderDetailId, final String type) {
        showProgressDialog("正在提交");
        if (orderService == null) {
            orderService = new TravelRequestFactory();
        }

        TravelRefundRequestEntity entity = new TravelRefundRequestEntity();
        entity.setOrderid(orderId);
        entity.setOrderdetailid(orderDetailId);
        entity.setType(type);
        performRequest(orderService.refundTravelOrder(
                this, entity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                    @Override
                    public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                        removeProgressDialog();
                        Toast.makeText(TravelOrderDetailActivity.this, "退款申请已提交", Toast.LENGTH_SHORT).show();

                        // A single-item refund is applied locally: the item becomes status 2,
                        // which bindDetail shows as refund in progress with no button. Example: if
                        // the item sits at index 3, position is 3, that row is rebound, and the
                        // refund-all button is recomputed because that item may have been the last
                        // refundable one.
                        if (type.equalsIgnoreCase("1")) {
                            int position = adapter.updateItemStatus(orderDetailId, "2");
                            // -1 means the id was not in the list, so nothing is redrawn.
                            if (position != -1) {
                                adapter.notifyItemChanged(position);
                                addRefundAllAction();
                            }
                        } else if (type.equalsIgnoreCase("0")) {
                            // A whole-order refund affects every item, so the order is fetched
                            // again instead.
                            loadOrderDetail(orderId);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is removed on both paths. On failure, no row or button
                        // changes.
                        removeProgressDialog();
                        showErrorMsg(error);
                    }
                }));
    }

    private class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ItemViewHolder> {

        /**
         * Replaced by setDataList rather than copied. It may be null, which getItemCount treats as
         * empty.
         */
        private List<TravelOrderDetail> detailList;

        public OrderDetailAdapter(List<TravelOrderDetail> detailList) {
            this.detailList = detailList;
        }

        public void setDataList(List<TravelOrderDetail> detailList) {
            this.detailList = detailList;
            notifyDataSetChanged();
        }

        /**
         * Finds the first item whose id matches ignoring case, changes that item's status in
         * place, and returns its index. Returns -1 for a null or empty list or when nothing
         * matches. Redrawing is left to the caller.
         */
        public int updateItemStatus(String orderDetailId, String status) {
            if (detailList != null && !detailList.isEmpty()) {
                int index = 0;
                for (TravelOrderDetail item : detailList) {
                    if (item.getOrderdetailid().equalsIgnoreCase(orderDetailId)) {
                        item.setStatus(status);
                        return index;
                    }
                    index++;
                }
            }

            return -1;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_detail_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bindDetail(detailList.get(position));
        }

        @Override
        public int getItemCount() {
            return detailList == null ? 0 : detailList.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;
            private TextView idCardText;
            private TextView statusText;
            private Button refundButton;

            public ItemViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.name_text);
                idCardText = (TextView) itemView.findViewById(R.id.idcard_text);
                statusText = (TextView) itemView.findViewById(R.id.order_status);

                refundButton = (Button) itemView.findViewById(R.id.refund_btn);
            }

            /**
             * Row state is built in three passes, each able to override the one before: item
             * status, then order status, then line status. Example: an item with status 4 under
             * order status 1 and line status 2 gets the refund-failed label, but the third pass
             * hides its button.
             */
            private void bindDetail(final TravelOrderDetail detail) {
                nameText.setText(String.format("姓名：%s", detail.getName()));
                idCardText.setText(String.format("身份证号：%s", detail.getIdentityno()));

                switch (detail.getStatus()) {
                    case "0":
                        refundButton.setVisibility(View.VISIBLE);
                        statusText.setText("订单状态：已付款");
                        break;
                    case "1":
                        refundButton.setVisibility(View.GONE);
                        statusText.setText("订单状态：已取消");
                        break;
                    case "2":
                        refundButton.setVisibility(View.GONE);
                        statusText.setText("订单状态：退款中");
                        break;
                    case "3":
                        refundButton.setVisibility(View.GONE);
                        statusText.setText("订单状态：退款成功");
                        break;
                    case "4":
                        refundButton.setVisibility(View.VISIBLE);
                        statusText.setText("订单状态：退款失败");
                        break;
                    default:
                        break;
                }

                // The whole order's status overrides the item's own status
                switch (orderDetail.getStatus()) {
                    case "0":
                        refundButton.setVisibility(View.GONE);
                        statusText.setText("订单状态：待付款");
                        break;
                    case "2":
                        refundButton.setVisibility(View.GONE);
                        statusText.setText("订单状态：已取消");
                        break;
                    case "6":
                        refundButton.setVisibility(View.GONE);
                        statusText.setText("订单状态：付款中");
                        break;
                    default:
                        break;
                }

                // Without line status 1 or 4, no row can be refunded, whatever the item and order
                // statuses are.
                if (!orderDetail.getLinestatus().equals("1") && !orderDetail.getLinestatus().equals("4")) {
                    refundButton.setVisibility(View.GONE);
                }

                // The confirm handler reads the item from this tag, which every bind resets. It
                // therefore refunds the item currently shown in this recycled view.
                refundButton.setTag(detail);
                refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showPromptDialog("退款", "是否确定要退款",
                                "确认", "取消",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        TravelOrderDetail detail = (TravelOrderDetail) v.getTag();
                                        // Type 1 refunds only this item. On success, submitRefund
                                        // marks it in progress and redraws just this row.
                                        submitRefund(detail.getOrderdetailid(), "1");
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                    }
                });
            }

        }
    }
}
