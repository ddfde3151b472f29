/*
 * Renders store coupons in a RecyclerView. Each row shows the coupon name, a whole-number amount,
 * the minimum-order rule and a receive button. The button's colours, background, text and enabled
 * state all depend on the coupon status. convert casts each entity and hands it to bindItem, and
 * taps on the receive button go through the base adapter's child-click mechanism.
 */
package com.tortenor.property.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketStoreCouponResponse;
import com.github.library.BaseViewHolder;

import java.util.List;

public class CouponAdapter extends com.github.library.BaseRecyclerAdapter {

    public CouponAdapter(List data) {
        super(R.layout.view_market_receive_coupon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object entity) {
        MarketStoreCouponResponse.ListBean item = (MarketStoreCouponResponse.ListBean) entity;
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, MarketStoreCouponResponse.ListBean item) {
        String coupon_amount = item.getCoupon_amount();
        // A null or empty amount is treated as "0.00" so parsing does not throw on it; any other
        // non-numeric text would still throw NumberFormatException.
        if(TextUtils.isEmpty(coupon_amount)) coupon_amount = "0.00";
        double coupon_amount_double = Double.parseDouble(coupon_amount);
        // The cast drops the fraction toward zero: "12.99" shows 12 and "0.50" shows 0.
        Integer amount = (int)coupon_amount_double;
        // The order threshold string is inserted into the rule text exactly as received, so "100"
        // fills the %s.
        holder.setText(R.id.coupon_titlel_tv,item.getCoupon_name())
                .setText(R.id.amount_money_text,amount + "")
                .setText(R.id.coupon_rule_money_tv,String.format("订单满%s元使用",item.getCoupon_order_amount()));
        TextView unitTv = (TextView) holder.getView(R.id.unit_tv);
        TextView amountMoneyTv = (TextView) holder.getView(R.id.amount_money_text);
        TextView couponRuleMoneyTv = (TextView) holder.getView(R.id.coupon_rule_money_tv);
        TextView receiveTv = (TextView) holder.getView(R.id.receive_tv);
        TextView couponTitleTv = (TextView) holder.getView(R.id.coupon_titlel_tv);
        // Registers receive_tv with the base adapter so the host's child-click handler receives
        // the tap.
        holder.addOnClickListener(R.id.receive_tv);
        // Colours are looked up from resources on every bind.
        int color_gray = mContext.getResources().getColor(R.color.gray_cccccc);
        int color_gray_d = mContext.getResources().getColor(R.color.gray_d0d0d0);
        int market_theme_color = mContext.getResources().getColor(R.color.market_theme_color);
        int text_color = mContext.getResources().getColor(R.color.gray_333333);


        String couponStatus = item.getCouponStatus();
        // Statuses "1" and "11" both get the themed colours, the themed background and an enabled
        // button.
        if("1".equals(couponStatus)||"11".equals(couponStatus)){//进行中

            unitTv.setTextColor(market_theme_color);
            amountMoneyTv.setTextColor(market_theme_color);
            receiveTv.setTextColor(market_theme_color);
            couponRuleMoneyTv.setTextColor(market_theme_color);
            couponTitleTv.setTextColor(text_color);
            couponRuleMoneyTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_text));

            receiveTv.setText("立即领取");
            receiveTv.setEnabled(true);
        }else {
            // 不充许领取
            unitTv.setTextColor(color_gray);
            amountMoneyTv.setTextColor(color_gray);
            receiveTv.setTextColor(color_gray);
            couponRuleMoneyTv.setTextColor(color_gray_d);
            couponRuleMoneyTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_text_gray));
            // Every status other than "1" and "11" disables the button, uses grey text and the
            // grey background; then a label is chosen by status.
            receiveTv.setEnabled(false);
            if("0".equals(couponStatus)){//已领取
                receiveTv.setText("已领取");
            }else if("2".equals(couponStatus)) {//已使用
                receiveTv.setText("已使用");
            }else if("3".equals(couponStatus)) {//已删除
                receiveTv.setText("已删除");
            }else if("4".equals(couponStatus)) {//已过期
                receiveTv.setText("已过期");
            }else if("5".equals(couponStatus)) {//已冻结
                receiveTv.setText("已冻结");
            }else {
                receiveTv.setText("今日抢完");
            }
        }
    }
}
