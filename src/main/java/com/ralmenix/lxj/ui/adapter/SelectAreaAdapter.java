/*
 * Binds Area items to rows with a name and a check box that marks the area whose serial matches
 * selectedSerial.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;

public class SelectAreaAdapter extends BaseReuseAdapter<Area> {
    /**
     * Must be set before rows are bound, since binding calls equals on it.
     */
    private String selectedSerial;

    public SelectAreaAdapter(Context context) {
        super(context);
    }

    public void setSelectedSerial(String selectedSerial) {
        this.selectedSerial = selectedSerial;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_select_area;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {

        Area item = getItem(holder.getPosition());
        TextView areaNameText = (TextView) holder.findView(R.id.tv_area_name);
        CheckBox selectStateBox = (CheckBox)holder.findView(R.id.chk_choice);
        // Not clickable, so taps reach the row; its checked state comes only from selectedSerial.
        selectStateBox.setClickable(false);
        areaNameText.setText(item.getAreaName());
        selectStateBox.setChecked(selectedSerial.equals(item.getAreaSerial()));
    }
}
