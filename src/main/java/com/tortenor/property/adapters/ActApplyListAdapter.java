/*
 * Binds a list of ActApplyListEntity records to rows of the act_applylist_item layout, showing
 * each entry's participant name, registration time, participant count, location and photo. Rows
 * are reused through an ApplyViewHolder stored as the view's tag, so getView inflates the layout
 * and looks up child views only when it gets no convertView to recycle.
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
import com.tortenor.property.entities.ActApplyListEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActApplyListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;

    //当前数据
    private ActApplyListEntity currentEntry;
    /**
     * The constructor replaces this empty default with the caller's list by reference, so the list
     * must not be null: getCount calls size on it.
     */
    private List<ActApplyListEntity> list = new ArrayList<>();
    /**
     * width and height are the pixel sizes of 305 by 138 dp for the current screen density,
     * computed once in the constructor and reused for every photo load.
     */
    private final int width;
    private final int height;

    private class ApplyViewHolder {
        private TextView nicknameTv;
        private TextView timeTv;
        private TextView communityTv;
        private TextView personTv;
        private ImageView photoIv;
    }

    public ActApplyListAdapter(Context context, List<ActApplyListEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        width = DensityUtils.dip2px(this.context, 305);
        height = DensityUtils.dip2px(this.context, 138);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyViewHolder holder = null;
        // Overwritten on each getView call, so it holds only the row bound most recently.
        currentEntry = list.get(position);
        if (convertView == null) {
            holder = new ApplyViewHolder();
            convertView = mInflater.inflate(R.layout.act_applylist_item, null);
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.apply_nickname);
            holder.photoIv = (ImageView) convertView.findViewById(R.id.apply_photo);
            holder.timeTv = (TextView) convertView.findViewById(R.id.apply_time);
            holder.personTv = (TextView) convertView.findViewById(R.id.apply_person);
            holder.communityTv = (TextView) convertView.findViewById(R.id.apply_community);
            // Storing the holder as the tag lets the else branch below skip the five findViewById
            // lookups when a row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ApplyViewHolder) convertView.getTag();
        }
        holder.nicknameTv.setText(currentEntry.getParticipantname());
        holder.timeTv.setText(currentEntry.getRegistrationtime());
        // The count is joined with a space and the people suffix, for example 3 becomes "3 人".
        holder.personTv.setText(currentEntry.getParticipantnumber() + " 人");
        holder.communityTv.setText(currentEntry.getParticipantlocation());
        // Uses the precomputed height and width, so every photo load in this list gets the same
        // target size.
        CdnImageLoader.displayBannerImage(holder.photoIv, currentEntry.getParticipantphoto(), height, width);
        return convertView;
    }
}
