/*
 * Binds the buyer's order list into store-order cards. The adapter keeps the very list handed to
 * its constructor and edits it in place through replaceOrders and appendOrders, each followed by a
 * full refresh. onBindViewHolder fills the store header, rebuilds the goods rows, then shows only
 * the buttons allowed by both the order's status code and a set listener. One shared click handler
 * per card routes a tap by view id to the matching listener, or to the item listener for the card
 * itself.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.stats.CdnImageLoader;

import java.util.List;

/**
 * The buyer's orders, one card a store order: the store, the order's status, its goods, the count
 * and total, and the buttons the status allows (order status 10 awaiting payment: cancel and pay;
 * 30 awaiting receipt: logistics and confirm receipt; 40 awaiting review: logistics and evaluate;
 * 0 cancelled and 50 done: buy again). Each button goes to its listener with the order and its
 * position; a tap elsewhere on the card goes to the OnOrderItemClickListener.
 */
public class MarketOrderAdapter extends RecyclerView.Adapter<MarketOrderAdapter.OrderViewHolder> {

    private Context context;
    private List<MarketOrderListResponse.ListBean> orders;
    /**
     * Optional; when it is null, a tap on the card outside the buttons does nothing.
     */
    private OnOrderItemClickListener onItemClickListener;
    /**
     * Each action listener also decides visibility: its button is shown only when the listener has
     * been set.
     */
    private OnExpressClickListener onExpressClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnEvaluateClickListener onEvaluateClickListener;
    private OnBuyAgainClickListener onBuyAgainClickListener;
    private OnPayClickListener onPayClickListener;
    private OnReceiveClickListener onReceiveClickListener;

    /**
     * Keeps the list reference without copying it, so replaceOrders and appendOrders change the
     * caller's list too; it must be non-null and mutable.
     */
    public MarketOrderAdapter(Context context, List<MarketOrderListResponse.ListBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public interface OnOrderItemClickListener {
        void onOrderItemClick(View view, MarketOrderListResponse.ListBean order);
    }

    public interface OnExpressClickListener {
        void onExpressClick(View view, MarketOrderListResponse.ListBean order, int position);
    }

    public interface OnCancelClickListener {
        void onCancelClick(View view, MarketOrderListResponse.ListBean order, int position);
    }

    public interface OnEvaluateClickListener {
        void onEvaluateClick(View view, MarketOrderListResponse.ListBean order, int position);
    }

    public interface OnBuyAgainClickListener {
        void onBuyAgainClick(View view, MarketOrderListResponse.ListBean order, int position);
    }

    public interface OnPayClickListener {
        void onPayClick(View view, MarketOrderListResponse.ListBean order, int position);
    }

    public interface OnReceiveClickListener {
        void onReceiveClick(View view, MarketOrderListResponse.ListBean order, int position);
    }

    public void setOnItemClickListener(OnOrderItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnExpressClickListener(OnExpressClickListener listener) {
        this.onExpressClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public void setOnEvaluateClickListener(OnEvaluateClickListener listener) {
        this.onEvaluateClickListener = listener;
    }

    public void setOnBuyAgainClickListener(OnBuyAgainClickListener listener) {
        this.onBuyAgainClickListener = listener;
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.onPayClickListener = listener;
    }

    public void setOnReceiveClickListener(OnReceiveClickListener listener) {
        this.onReceiveClickListener = listener;
    }

    /**
     * A null list empties the cards; otherwise the contents are swapped in place and every row is
     * rebound.
     */
    public void replaceOrders(List<MarketOrderListResponse.ListBean> list) {
        orders.clear();
        if (list != null) {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing, but all rows are still refreshed.
     */
    public void appendOrders(List<MarketOrderListResponse.ListBean> list) {
        if (list != null) {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the card the parent's layout
        // params; RecyclerView attaches it itself.
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.view_market_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        final MarketOrderListResponse.ListBean order = orders.get(position);
        // A final copy of the position for the click handler, taken at bind time; the full
        // refreshes in replaceOrders and appendOrders rebind it whenever the list changes.
        final int index = position;
        String status = order.getStatus();
        holder.storeNameTv.setText(order.getStore_name());
        holder.statusTv.setText(statusText(status));
        CdnImageLoader.displayShopUrl(order.getStoreLogo(), holder.storeIv);
        // For example, totalcount 3 and totalPrice 59.00 give "共3件商品  合计：¥59.00".
        holder.allNumTv.setText(String.format("共%s件商品  合计：¥%s", order.getTotalcount(), order.getTotalPrice()));

        // A recycled holder still carries the previous order's goods rows, so they are cleared
        // first; without this, rows would pile up across binds.
        holder.prodListLayout.removeAllViews();
        if (order.getGcpList() != null) {
            for (MarketOrderListResponse.ListBean.GcpList goods : order.getGcpList()) {
                // One row is inflated for each goods item on every bind; a null goods list leaves
                // this section empty.
                View view = LayoutInflater.from(context).inflate(R.layout.view_market_order_prod_item2, holder.prodListLayout, false);
                ((TextView) view.findViewById(R.id.title_tv)).setText(goods.getGoodsName());
                ((TextView) view.findViewById(R.id.desc_tv)).setText(goods.getSpecInfo());
                ((TextView) view.findViewById(R.id.price_tv)).setText("¥" + goods.getGcPrice());
                ((TextView) view.findViewById(R.id.num_tv)).setText("x " + goods.getCount());
                CdnImageLoader.displayShopUrl(goods.getGoodsMainPhotos(), (ImageView) view.findViewById(R.id.image_iv));
                holder.prodListLayout.addView(view);
            }
        }

        // Status codes are compared as strings. For example, "40" leaves only the logistics and
        // evaluate buttons visible. Codes such as 20, 25, 17 and 45 to 47 match no flag, so they
        // get no buttons.
        boolean awaitPay = "10".equals(status);
        boolean awaitReceive = "30".equals(status);
        boolean awaitReview = "40".equals(status);
        boolean closed = "0".equals(status) || "50".equals(status);
        // A button needs both its status and its listener; if either is missing it is GONE, taking
        // no space.
        holder.cancelTv.setVisibility(awaitPay && onCancelClickListener != null ? View.VISIBLE : View.GONE);
        holder.toPayTv.setVisibility(awaitPay && onPayClickListener != null ? View.VISIBLE : View.GONE);
        holder.expressTv.setVisibility((awaitReceive || awaitReview) && onExpressClickListener != null ? View.VISIBLE : View.GONE);
        holder.receiveTv.setVisibility(awaitReceive && onReceiveClickListener != null ? View.VISIBLE : View.GONE);
        holder.evaluateTv.setVisibility(awaitReview && onEvaluateClickListener != null ? View.VISIBLE : View.GONE);
        holder.buyAgainTv.setVisibility(closed && onBuyAgainClickListener != null ? View.VISIBLE : View.GONE);

        // One handler serves all six buttons and the card, telling them apart by view id; any
        // other id, such as the card's own, falls through to the item listener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.cancel_tv) {
                    onCancelClickListener.onCancelClick(view, order, index);
                } else if (id == R.id.to_pay_tv) {
                    onPayClickListener.onPayClick(view, order, index);
                } else if (id == R.id.express_tv) {
                    onExpressClickListener.onExpressClick(view, order, index);
                } else if (id == R.id.confirm_get_goods) {
                    onReceiveClickListener.onReceiveClick(view, order, index);
                } else if (id == R.id.to_evaluate_tv) {
                    onEvaluateClickListener.onEvaluateClick(view, order, index);
                } else if (id == R.id.buy_again_tv) {
                    onBuyAgainClickListener.onBuyAgainClick(view, order, index);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onOrderItemClick(view, order);
                }
            }
        };
        // Set again on every bind, because the captured order and index change when the holder is
        // recycled.
        holder.cancelTv.setOnClickListener(clickListener);
        holder.toPayTv.setOnClickListener(clickListener);
        holder.expressTv.setOnClickListener(clickListener);
        holder.receiveTv.setOnClickListener(clickListener);
        holder.evaluateTv.setOnClickListener(clickListener);
        holder.buyAgainTv.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * Turns the status code into the status label; 20 and 25 share one label, as do 45 and 46. A
     * null or unknown code gives an empty label.
     */
    private static String statusText(String status) {
        if ("0".equals(status)) {
            return "已取消";
        } else if ("10".equals(status)) {
            return "待付款";
        } else if ("20".equals(status) || "25".equals(status)) {
            return "待发货";
        } else if ("30".equals(status)) {
            return "待收货";
        } else if ("40".equals(status)) {
            return "待评价";
        } else if ("45".equals(status) || "46".equals(status)) {
            return "退款中";
        } else if ("47".equals(status)) {
            return "退款完成";
        } else if ("50".equals(status)) {
            return "已完成";
        } else if ("17".equals(status)) {
            return "拼团中";
        }
        return "";
    }

    /**
     * Caches the card's views, looked up once when the card is inflated, so binding does not
     * search the tree again.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        ImageView storeIv;
        TextView storeNameTv;
        TextView statusTv;
        LinearLayout prodListLayout;
        TextView allNumTv;
        TextView cancelTv;
        TextView toPayTv;
        TextView expressTv;
        TextView receiveTv;
        TextView evaluateTv;
        TextView buyAgainTv;

        /**
         * The ids must exist in view_market_order_item; receiveTv uses confirm_get_goods, the same
         * id the click handler matches.
         */
        OrderViewHolder(View view) {
            super(view);
            storeIv = (ImageView) view.findViewById(R.id.store_iv);
            storeNameTv = (TextView) view.findViewById(R.id.store_name_tv);
            statusTv = (TextView) view.findViewById(R.id.order_status_tv);
            prodListLayout = (LinearLayout) view.findViewById(R.id.prod_list_layout);
            allNumTv = (TextView) view.findViewById(R.id.all_num_tv);
            cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
            toPayTv = (TextView) view.findViewById(R.id.to_pay_tv);
            expressTv = (TextView) view.findViewById(R.id.express_tv);
            receiveTv = (TextView) view.findViewById(R.id.confirm_get_goods);
            evaluateTv = (TextView) view.findViewById(R.id.to_evaluate_tv);
            buyAgainTv = (TextView) view.findViewById(R.id.buy_again_tv);
        }
    }
}
