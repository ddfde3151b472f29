/*
 * Renders store coupons in view_market_store_coupon_item rows, showing the coupon name and its
 * amount as a whole number. The same list is kept in the data field and passed to the base
 * adapter.
 */
package com.tortenor.property.adapters;

import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketStoreCouponResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class StoreCouponAdapter extends BaseRecyclerAdapter {

    List<MarketStoreCouponResponse.ListBean> data;

    public StoreCouponAdapter(List data) {
        super(R.layout.view_market_store_coupon_item, data);
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        bindCoupon(holder, (MarketStoreCouponResponse.ListBean) item);
    }

    protected void bindCoupon(final BaseViewHolder holder, final MarketStoreCouponResponse.ListBean coupon) {
        final ImageView image = (ImageView) holder.getView(R.id.coupon_iv);
        // parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
        // null. The cast below truncates toward zero, so "50.0" shows as 50 and "9.99" as 9.
        Double dou = Double.parseDouble(coupon.getCoupon_amount());
        Integer amount = (int)dou.doubleValue();
        holder.setText(R.id.desc_tv, coupon.getCoupon_name())
              .setText(R.id.amount_tv, ""+amount);
    }

}
