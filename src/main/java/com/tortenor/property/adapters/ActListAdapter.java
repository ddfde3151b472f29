/*
 * Feeds a list widget from a list of ActListEntity rows, showing each entry's name, time and
 * banner photo. Each row inflates act_list_item once and keeps its three child views in a holder
 * stored as the view's tag, so recycled rows skip the lookups. The adapter keeps the caller's list
 * itself rather than a copy, so changes the caller makes show up the next time rows are drawn.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.ActListEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActListAdapter extends BaseAdapter {

    private final int width;
    private final int height;

    public ActListAdapter(Context context, List<ActListEntity> list) {
        super();
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);

        // The 305 by 138 dp banner box is converted to pixels once here, so getView does not
        // repeat the conversion for every row it binds.
        width = DensityUtils.dip2px(context, 305);
        height = DensityUtils.dip2px(context, 138);
    }

    /**
     * Caches findViewById results for one inflated row; getView creates it only when inflating and
     * reads it back from the tag on reuse.
     */
    private class ActListViewHolder {
        private TextView titleView;
        private ImageView photoView;
        private TextView timeView;

    }

    private Context context;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty default with the caller's list, which getCount, getItem
     * and getView all read directly.
     */
    private List<ActListEntity> list = new ArrayList<ActListEntity>();
    /**
     * Overwritten at the start of every getView call, so it only holds meaning for the row being
     * bound at that moment.
     */
    private ActListEntity currentItem;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = list.get(position);

        ActListViewHolder holder = null;

        // A null convertView means there is no row to recycle: inflate a new one and attach its
        // holder as the tag. Otherwise the tag set here on an earlier call supplies the holder.
        if (convertView == null) {
            holder = new ActListViewHolder();
            convertView = mInflater.inflate(R.layout.act_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.act_title);
            holder.photoView = (ImageView) convertView.findViewById(R.id.act_photo);
            holder.timeView = (TextView) convertView.findViewById(R.id.act_time);
            convertView.setTag(holder);
        } else {
            holder = (ActListViewHolder) convertView.getTag();
        }

        holder.titleView.setText(currentItem.getName());
        holder.timeView.setText(currentItem.getTime());

        // Height is passed before width here, matching the order displayBannerImage takes.
        CdnImageLoader.displayBannerImage(holder.photoView, currentItem.getPhoto(), height, width);


        return convertView;
    }
}
