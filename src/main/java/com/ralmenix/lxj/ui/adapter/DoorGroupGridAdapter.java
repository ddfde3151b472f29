/*
 * Fills a DynamicGridAdapter grid with DoorGroupBean items. Each cell shows the group's name, or a
 * fixed fallback title when the name is blank. The icon comes from the theme by type: "2" gives
 * the double-door icon and any other value the single-door icon. Items are taken from the
 * superclass by position and cast, so every item must be a DoorGroupBean.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.DoorGroupBean;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.widget.dynamicgrid.DynamicGridAdapter;

import java.util.List;

/**
 * 门组GridAdapter
 */
public class DoorGroupGridAdapter extends DynamicGridAdapter {

    public DoorGroupGridAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoorGridViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_gridview_home_door, null);
            viewHolder = new DoorGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DoorGridViewHolder) convertView.getTag();
        }
        DoorGroupBean d = (DoorGroupBean) getItem(position);
        // trim is called on code here and on type below, so both must be non-null.
        String code = d.getCode().trim();
        String name = d.getName();

        viewHolder.setTitle(name, code);
        // Type is trimmed first, so a padded " 2 " still selects the double-door icon.
        if (d.getType().trim().equals("2")) {
            viewHolder.setIconRes(ThemeStyle.getInstance().getDoubleDoorIcon());
        } else {
            viewHolder.setIconRes(ThemeStyle.getInstance().getSingleDoorIcon());
        }
        return convertView;
    }

    private class DoorGridViewHolder {

        private TextView titleView; //标题
        private ImageView iconView; //Icon

        private DoorGridViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.item_title);
            iconView = (ImageView) view.findViewById(R.id.item_img);
        }

        /**
         * A null or whitespace-only name falls back to one of two fixed titles, chosen by whether
         * the trimmed code is empty. Otherwise the name is shown as given.
         */
        public void setTitle(String name, String code) {
            if (name == null || name.trim().equals("")) {
                if (code.equals("")) {
                    titleView.setText("小区1号门禁控制器-1");
                } else {
                    titleView.setText("1区1栋1单元1号门口机");
                }
            } else {
                titleView.setText(name);
            }
        }

        /**
         * Sets the view's background, not its image source.
         */
        public void setIconRes(int iconRes) {
            iconView.setBackgroundResource(iconRes);
        }

    }

}
