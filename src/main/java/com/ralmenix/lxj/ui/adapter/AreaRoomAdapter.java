/*
 * Feeds an ExpandableListView with areas as groups and each area's rooms as children. Group rows
 * show the area name. Child rows show the room address with any leading area name removed, put a
 * colored tag in front for rooms whose authorization type is "2", and tick the one room whose
 * household serial equals the selected serial. Both row kinds reuse recycled views through holder
 * objects stored as view tags.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.Room;
import com.ralmenix.lxj.ui.style.ThemeStyle;

import java.util.List;

public class AreaRoomAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Area> areas;
    /**
     * Household serial of the room drawn as checked. It must be set before child rows are bound,
     * because getChildView calls equals on it.
     */
    private String selectedSerial;

    public AreaRoomAdapter(Context context, List<Area> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Only stores the value, so rows already on screen keep their old tick until the adapter is
     * notified of a change.
     */
    public void setSelectedSerial(String householdSerial){
        selectedSerial = householdSerial;
    }

    @Override
    public int getGroupCount() {
        return areas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each area's getList must be non-null; an area with an empty list simply shows no
        // children.
        return areas.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return areas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return areas.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position, so child ids restart at 0 in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AreaViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag gives the views back without another findViewById.
        if (convertView == null) {
            viewHolder = new AreaViewHolder();
            convertView = View.inflate(context, R.layout.item_group_area_room, null);
            viewHolder.areaNameView = (TextView) convertView.findViewById(R.id.tv_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AreaViewHolder) convertView.getTag();
        }
        viewHolder.areaNameView.setText(areas.get(groupPosition).getAreaName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Room room = areas.get(groupPosition).getList().get(childPosition);
        RoomViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new RoomViewHolder();
            convertView = View.inflate(context, R.layout.item_child_area_room, null);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_room_name);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_choice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
        }
        // The check box is not clickable, so taps go to the row itself and the tick is set only
        // from selectedSerial below.
        viewHolder.checkBox.setClickable(false);
        String address = room.getHouseholdAddress();

        // Drops the area name when the address repeats it. For example, area "East" with address
        // "East 3-201" shows " 3-201".
        if(address.startsWith(areas.get(groupPosition).getAreaName())){
            address = address.substring(areas.get(groupPosition).getAreaName().length());
        }
        //房产授权，地址前加授权标记
        if ("2".equals(room.getAreaOauthType())) {
            String authorizationTip = "[" + context.getString(R.string.property_authorization) + "]";
            // The span covers only the bracketed tag, so the address after it keeps the default
            // color.
            SpannableString spannableString = new SpannableString(String.format("%s%s", authorizationTip, address));
            spannableString.setSpan(new ForegroundColorSpan(ThemeStyle.getInstance().getMainColor()), 0,
                    authorizationTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.addressView.setText(spannableString);
        } else {
            viewHolder.addressView.setText(address);
        }
        // Exactly one room is ticked when serials are unique. A room with a null serial is never
        // ticked.
        boolean checked = selectedSerial.equals(room.getHouseholdSerial());
        viewHolder.checkBox.setChecked(checked);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders cache the child and group row views so a recycled row is filled without looking its
     * views up again.
     */
    class RoomViewHolder {
        TextView addressView;
        CheckBox checkBox;
    }

    class AreaViewHolder {
        TextView areaNameView;
    }
}
