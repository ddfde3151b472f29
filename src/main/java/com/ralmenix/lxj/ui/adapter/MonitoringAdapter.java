/*
 * Binds DoorNumUnit items to list rows, showing the unit's name next to the door-open icon taken
 * from the current ThemeStyle.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.DoorNumUnit;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;
import com.ralmenix.lxj.ui.style.ThemeStyle;

public class MonitoringAdapter extends BaseReuseAdapter<DoorNumUnit> {

    public MonitoringAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_door_guard;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {

        DoorNumUnit dataObject = getItem(holder.getPosition());
        TextView nameText = (TextView) holder.findView(R.id.tv_door_name);
        ImageView iconImage = (ImageView)holder.findView(R.id.iv_icon);
        nameText.setText(dataObject.getName());
        // The icon is read from the theme on each bind, so rows bound after a theme change use the
        // new icon.
        iconImage.setImageResource(ThemeStyle.getInstance().getDoorguardOpenIcon());
    }
}
