/*
 * Shows second-hand product rows from SecondProdListResponse.RowsBean in a list. The adapter owns
 * its own list, which callers change through clear, addItem, addAll and removeItem, and each of
 * these calls notifyDataSetChanged so the view redraws. getView reuses rows through a ButterKnife
 * ViewHolder and shows title, city and location, time, price and a rounded photo, with the row's
 * trash button kept hidden.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondProdListResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecondHandProListAdapter extends BaseAdapter {
    private static final String wanUnitHtml = "<small><font>" + "万元" + "</font></small>";
    private static final String separatorHtml = "<font color=\"#cccccc\"><small><small>&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;</small></small></font>";
    /**
     * A small yen sign placed before numeric prices when they are rendered with Html.fromHtml.
     */
    private static final String moneyUnit = "<small><font>" + "¥" + "</font></small>";

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Owned by the adapter and never reassigned. addAll copies the given row references in, so
     * later changes to the caller's list do not appear here.
     */
    private List<SecondProdListResponse.RowsBean> items = new ArrayList<SecondProdListResponse.RowsBean>();
    private DisplayImageOptions options;

    public SecondHandProListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(SecondProdListResponse.RowsBean item) {
        // Wrapping the single item in a one-element list makes this equivalent to adding it at the
        // end.
        items.addAll(Arrays.asList(item));
        notifyDataSetChanged();
    }

    public void addAll(List<SecondProdListResponse.RowsBean> rows) {
        items.addAll(rows);
        notifyDataSetChanged();
    }

    public void removeItem(SecondProdListResponse.RowsBean item) {
        // remove matches by equals and drops only the first match. If nothing matches the list is
        // unchanged, but the redraw still happens.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Typed access used by both getItem and getView. A position outside the list makes items.get
     * throw.
     */
    public SecondProdListResponse.RowsBean getRowAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRowAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.view_s_h_prod_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The trash button is hidden on every bind, recycled rows included, so it never shows in
        // this list.
        holder.trash.setVisibility(View.GONE);
        SecondProdListResponse.RowsBean rowsBean = getRowAt(position);
        holder.titleTv.setText(rowsBean.getTitle());
        // City and location are joined by a bar, for example "A" and "B" give "A | B".
        holder.communityTv.setText(rowsBean.getCityname() + " | " + rowsBean.getLocate());
        holder.dateTv.setText(rowsBean.getTime());
        String price = rowsBean.getPrice();
        if (!TextUtils.isEmpty(price)) {
            // The negotiable marker is shown as it is at 15sp. Any other non-empty price gets the
            // small yen prefix at 20sp, for example "300" shows as ¥300. The text size is set in
            // both branches because a recycled row keeps the size of the last row it showed.
            if ("面议".equals(price)) {
                holder.priceTv.setText(price);
                holder.priceTv.setTextSize(15);
            } else {
                holder.priceTv.setTextSize(20);
                holder.priceTv.setText(Html.fromHtml(moneyUnit + price));
            }
        } else {
            holder.priceTv.setText("");
        }
        // The photo URL is passed unchecked to CdnImageLoader, which draws it with rounded
        // corners.
        CdnImageLoader.displayRoundedImage(holder.imageIv, rowsBean.getPhoto(), 130.0F);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.trash)
        ImageView trash;
        @Bind(R.id.image_iv)
        ImageView imageIv;
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.community_tv)
        TextView communityTv;
        @Bind(R.id.price_tv)
        TextView priceTv;
        @Bind(R.id.date_tv)
        TextView dateTv;
        @Bind(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
