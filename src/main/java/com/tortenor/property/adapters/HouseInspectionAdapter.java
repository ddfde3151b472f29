/*
 * Renders house inspection entries into rows built from houseinspection_list_item, reusing each
 * row through a view holder kept in the view's tag. getView reads the entity at the position,
 * fills the name, place, time and content texts, and then paints the row's left bar with a
 * randomly chosen accent colour. The list passed to the constructor is kept by reference, so
 * changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.HouseInspectionListEntity;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HouseInspectionAdapter extends BaseAdapter {
    private Context context;
    private List<HouseInspectionListEntity> list = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Overwritten by every getView call, so it holds the entity bound most recently rather than
     * state for any one row.
     */
    private HouseInspectionListEntity currentEntity;

    private final int width;
    private final int height;

    public HouseInspectionAdapter(Context context, List<HouseInspectionListEntity> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // Converts 305 by 138 dp into pixels for the device's screen density, once per adapter.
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
        currentEntity = list.get(position);
        HouseInspectionViewHolder viewHolder;

        // A null convertView means no recycled row is available, so the row is inflated and its
        // TextViews are looked up once and stored in the tag; recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new HouseInspectionViewHolder();
            convertView = mInflater
                    .inflate(R.layout.houseinspection_list_item, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.housename);
            viewHolder.placeText = (TextView) convertView.findViewById(R.id.type);
            viewHolder.timeText = (TextView) convertView.findViewById(com.ralmenix.lxj.R.id.time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
            viewHolder.leftColorView = (TextView) convertView.findViewById(R.id.left_color);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HouseInspectionViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(currentEntity.getEstatename());
        viewHolder.placeText.setText(currentEntity.getPlace());
        viewHolder.timeText.setText(currentEntity.getTime());
        viewHolder.contentText.setText(currentEntity.getContent());

        // Random accent colour for the left bar
        Random random = new Random();
        // nextInt(4) returns 0 to 3, and each value selects one of four bar colours. Because a new
        // pick is made on every bind, a row scrolled away and back can come back with a different
        // colour.
        int number = random.nextInt(4);
        if (number == 0) {
            viewHolder.leftColorView.setBackgroundColor(Color.rgb(234, 168, 68));
        } else if (number == 1) {
            viewHolder.leftColorView.setBackgroundColor(Color.rgb(106, 172, 231));
        } else if (number == 2) {
            viewHolder.leftColorView.setBackgroundColor(Color.rgb(139, 203, 162));
        } else if (number == 3) {
            viewHolder.leftColorView.setBackgroundColor(Color.rgb(236, 147, 144));
        } else {
            viewHolder.leftColorView.setBackgroundColor(Color.rgb(234, 168, 68));
        }
        return convertView;
    }

    private class HouseInspectionViewHolder {
        private TextView nameText;
        private TextView placeText;
        private TextView timeText;
        private TextView contentText;
        private TextView leftColorView;
    }
}
