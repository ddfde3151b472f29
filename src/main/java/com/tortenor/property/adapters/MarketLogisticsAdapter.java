/*
 * Shows logistics tracking entries, one row per entry with its description and time. The row at
 * adapter position 0 is drawn in green with a green status marker. Every other row gets gray text
 * and a gray marker, so the highlight depends only on position, not on the entry's content.
 */
package com.tortenor.property.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketLogisticsInfoResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class MarketLogisticsAdapter extends BaseRecyclerAdapter<MarketLogisticsInfoResponse.BaseBean.DataInfo> {


    public MarketLogisticsAdapter(List<MarketLogisticsInfoResponse.BaseBean.DataInfo> data) {
        super(R.layout.view_market_logistics_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketLogisticsInfoResponse.BaseBean.DataInfo d) {
        bindLogistics(holder, d);
    }

    protected void bindLogistics(BaseViewHolder holder, MarketLogisticsInfoResponse.BaseBean.DataInfo data) {

        // into_store_tv is registered with the base adapter's child-click handling on every bind,
        // so clicks on it are reported through the adapter rather than handled here.
        holder.setText(R.id.title_tv, data.getContext())
                .setText(R.id.date_tv, data.getTime())
                .addOnClickListener(R.id.into_store_tv);

        ImageView statusIv = holder.getView(R.id.status_iv);
        TextView titleTv = holder.getView(R.id.title_tv);
        TextView dateTv = holder.getView(R.id.date_tv);
        int green = mContext.getResources().getColor(R.color.green);
        int gray_999999 = mContext.getResources().getColor(R.color.gray_999999);
        int gray_333333 = mContext.getResources().getColor(R.color.gray_333333);

        if (holder.getAdapterPosition() == 0) {
            statusIv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_shape));
            titleTv.setTextColor(green);
            dateTv.setTextColor(green);
        } else {
            statusIv.setBackgroundColor(gray_999999);
            titleTv.setTextColor(gray_333333);
            statusIv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_shape));
            dateTv.setTextColor(gray_999999);
        }
    }
}
