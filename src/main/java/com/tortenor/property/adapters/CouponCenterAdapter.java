package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketCouponCenterResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * The coupon centre's coupons: name, amount, the order amount it needs, and a receive button.
 * Each item must be a MarketCouponCenterResponse.BaseBean.ListBean.
 */
public class CouponCenterAdapter extends BaseRecyclerAdapter {

    public CouponCenterAdapter(List data) {
        super(R.layout.view_market_receive_coupon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MarketCouponCenterResponse.BaseBean.ListBean coupon = (MarketCouponCenterResponse.BaseBean.ListBean) item;
        holder.setText(R.id.coupon_titlel_tv, coupon.getCoupon_name())
              .setText(R.id.amount_money_text, coupon.getCoupon_amount())
              .setText(R.id.coupon_rule_money_tv, String.format("订单满%s元使用", coupon.getCoupon_order_amount()));
        holder.addOnClickListener(R.id.receive_tv);
    }
}
