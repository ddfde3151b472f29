/*
 * Lists coupons that can be applied to an order, with a checkbox image that allows at most one
 * selection. Each bind fills in the name, amount and minimum-order rule, then styles the row by
 * its status string. Status "0" is usable and shows the checkbox; any other status is grayed out
 * with a disabled badge and no checkbox. The checked state lives on each coupon object, so tapping
 * a checkbox clears every coupon, toggles the tapped one and redraws the whole list.
 */
package com.tortenor.property.adapters;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketOrderCouponResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class OrderCouponAdapter extends BaseRecyclerAdapter<MarketOrderCouponResponse.ListBean> {

    public OrderCouponAdapter(List<MarketOrderCouponResponse.ListBean> data) {
        super(R.layout.view_market_use_coupon_item, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, MarketOrderCouponResponse.ListBean listBean) {
        bindOrderCoupon(holder, listBean);
    }

    protected void bindOrderCoupon(BaseViewHolder holder, final MarketOrderCouponResponse.ListBean couponBean) {
        // Clears the row's content and click listener, since the holder may be recycled.
        if(couponBean == null || couponBean.getCoupon() == null){
            holder.setText(R.id.coupon_titlel_tv, "")
                    .setText(R.id.amount_money_text, "")
                    .setText(R.id.coupon_rule_money_tv, "");
            View emptyUseIv = holder.getView(R.id.use_image_iv);
            emptyUseIv.setOnClickListener(null);
            emptyUseIv.setVisibility(View.GONE);
            View emptyReceiveTv = holder.getView(R.id.receive_tv);
            emptyReceiveTv.setVisibility(View.GONE);
            return;
        }

        final MarketOrderCouponResponse.ListBean.Coupon coupon = couponBean.getCoupon();
        String amount = coupon.getCoupon_amount();
        holder.setText(R.id.coupon_titlel_tv, coupon.getCoupon_name())
                .setText(R.id.amount_money_text, "" + amount)
                .setText(R.id.coupon_rule_money_tv, String.format("\u8ba2\u5355\u6ee1%s\u5143\u4f7f\u7528", coupon.getCoupon_order_amount()));

        TextView unitTv = holder.getView(R.id.unit_tv);
        TextView amountTv = holder.getView(R.id.amount_money_text);
        TextView moneyTv = holder.getView(R.id.coupon_rule_money_tv);
        TextView titleTv = holder.getView(R.id.coupon_titlel_tv);
        TextView receiveTv = holder.getView(R.id.receive_tv);
        ImageView useImageIv = holder.getView(R.id.use_image_iv);

        useImageIv.setVisibility(View.VISIBLE);
        // The checkbox image only mirrors the coupon's checked flag; the click handler below is
        // what changes that flag.
        if(coupon.isChecked()){
            useImageIv.setImageResource(R.drawable.ic_market_checkbox_selected);
        }else{
            useImageIv.setImageResource(R.drawable.ic_checkbox_normal);
        }

        int unusableColor = mContext.getResources().getColor(R.color.gray_cccccc);
        int unusableMoneyColor = mContext.getResources().getColor(R.color.gray_d0d0d0);
        int usableColor = mContext.getResources().getColor(R.color.market_theme_color);
        int titleColor = mContext.getResources().getColor(R.color.gray_333333);

        // A null status fails the equals check below and gets the unusable styling.
        String status = couponBean.getStatus();

        // 0 可用
        if("0".equals(status)){
            unitTv.setTextColor(usableColor);
            amountTv.setTextColor(usableColor);
            moneyTv.setTextColor(usableColor);
            titleTv.setTextColor(titleColor);
            moneyTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_text));
            receiveTv.setVisibility(View.GONE);
            receiveTv.setEnabled(false);
            useImageIv.setVisibility(View.VISIBLE);
        }else{
            unitTv.setTextColor(unusableColor);
            amountTv.setTextColor(unusableColor);
            receiveTv.setTextColor(unusableColor);
            moneyTv.setTextColor(unusableMoneyColor);
            moneyTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_text_gray));
            receiveTv.setEnabled(false);
            receiveTv.setVisibility(View.VISIBLE);
            receiveTv.setText("\u4e0d\u53ef\u7528");
            useImageIv.setVisibility(View.GONE);
        }


        // Registered with the base adapter's child-click handling on every bind.
        holder.addOnClickListener(R.id.receive_tv);

        useImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checked state is read before the loop because the loop clears this coupon
                // too. Tapping an unchecked coupon selects it alone; tapping the checked one
                // leaves no coupon selected.
                boolean isChecked = coupon.isChecked();
                List<MarketOrderCouponResponse.ListBean> data = getData();
                // Entries without a coupon are skipped, since they have no checked flag to clear.
                for(MarketOrderCouponResponse.ListBean item : data){
                    if (item.getCoupon() != null) {
                        item.getCoupon().setChecked(false);
                    }
                }

                coupon.setChecked(!isChecked);
                notifyDataSetChanged();
            }
        });

    }

    private void refreshDelayed() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                Log.i(TAG, "run: ");
            }
        });
    }
}
