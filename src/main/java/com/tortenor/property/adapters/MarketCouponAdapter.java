/*
 * Renders the user's coupon list, where the type string passed at construction decides the styling
 * of every row. Each bind fills in the amount, minimum-order rule, name and description. It then
 * builds a validity range from the begin and end times, each cut to at most ten characters. Type
 * "2" and unrecognised types draw the text in the theme color. Types "3" and "4" gray it out and
 * show a status badge on a gray shape, and differ only in the badge text.
 */
package com.tortenor.property.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketMyCouponResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class MarketCouponAdapter extends BaseRecyclerAdapter<MarketMyCouponResponse.ListBean> {

    private String mType;

    public MarketCouponAdapter(List<MarketMyCouponResponse.ListBean> data, String couponType) {
        super(R.layout.view_market_coupon_item, data);
        this.mType = couponType;
    }

    /**
     * Extends the backing list in place and redraws all rows; nothing is deduplicated.
     */
    public void appendItems(List<MarketMyCouponResponse.ListBean> items) {
        getData().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketMyCouponResponse.ListBean marketMyCouponResponse) {
        bindCoupon(holder, marketMyCouponResponse);
    }

    protected void bindCoupon(BaseViewHolder holder, MarketMyCouponResponse.ListBean bean) {
        holder.setText(R.id.amount_money_text, bean.getCoupon_amount())
                .setText(R.id.coupon_rule_money_tv, String.format("\u6ee1%s\u5143\u53ef\u4f7f\u7528", bean.getCoupon_order_amount()))
                .setText(R.id.coupon_titlel_tv, bean.getCoupon_name())
                .setText(R.id.coupon_rule_tv, bean.getCoupondesc());

        TextView statusTv = holder.getView(R.id.status_tv);
        TextView unitTv = holder.getView(R.id.unit_tv);
        TextView amountTv = holder.getView(R.id.amount_money_text);
        TextView moneyTv = holder.getView(R.id.coupon_rule_money_tv);
        TextView titleTv = holder.getView(R.id.coupon_titlel_tv);
        TextView dateTv = holder.getView(R.id.coupon_date_tv);
        TextView ruleTv = holder.getView(R.id.coupon_rule_tv);

        int red = mContext.getResources().getColor(R.color.market_theme_color);
        int gray = mContext.getResources().getColor(R.color.gray_535353);

        String beingTime = bean.getCoupon_begin_time();
        String endTime = bean.getCoupon_end_time();
        // Keeps only the first ten characters of a longer value, so a 19-character timestamp
        // becomes 10 characters. Null or empty values pass through unchanged, and String.format
        // prints a null as the text null.
        if(!TextUtils.isEmpty(beingTime) && beingTime.length() > 10){
            beingTime = beingTime.substring(0, 10);
        }
        if(!TextUtils.isEmpty(endTime) && endTime.length() > 10){
            endTime = endTime.substring(0, 10);
        }
        String dateTime = String.format("\u4f7f\u7528\u65f6\u95f4%s - %s", beingTime, endTime);
        dateTv.setText(dateTime);
        // mType is fixed for the adapter, so every row takes the same branch. A null type fails
        // all three equals checks and falls through to the final branch.
        if("2".equals(mType)){
            amountTv.setTextColor(red);
            unitTv.setTextColor(red);
            moneyTv.setTextColor(red);
            titleTv.setTextColor(red);
            dateTv.setTextColor(red);
            ruleTv.setTextColor(red);
            // The status badge is hidden for this type, and its text and background are left
            // untouched.
            statusTv.setVisibility(View.GONE);
        } else if("3".equals(mType)){
            statusTv.setText("\u5df2\u4f7f\u7528");
            amountTv.setTextColor(gray);
            unitTv.setTextColor(gray);
            moneyTv.setTextColor(gray);
            titleTv.setTextColor(gray);
            dateTv.setTextColor(gray);
            ruleTv.setTextColor(gray);
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setBackgroundResource(R.drawable.coupon_textview_gray_shape);
        }else if("4".equals(mType)){
            statusTv.setText("\u5df2\u5931\u6548");
            amountTv.setTextColor(gray);
            unitTv.setTextColor(gray);
            moneyTv.setTextColor(gray);
            titleTv.setTextColor(gray);
            dateTv.setTextColor(gray);
            ruleTv.setTextColor(gray);
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setBackgroundResource(R.drawable.coupon_textview_gray_shape);
        }else{
            amountTv.setTextColor(red);
            unitTv.setTextColor(red);
            moneyTv.setTextColor(red);
            titleTv.setTextColor(red);
            dateTv.setTextColor(red);
            ruleTv.setTextColor(red);
            statusTv.setBackgroundResource(R.drawable.coupon_textview_red_shape);
        }

    }
}
