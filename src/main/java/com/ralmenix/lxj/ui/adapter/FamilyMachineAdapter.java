/*
 * Binds FamilyMachine items to list rows, showing the sub-account and an address built from the
 * area and terminal names.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.FamilyMachine;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;

public class FamilyMachineAdapter extends BaseReuseAdapter<FamilyMachine> {

    public FamilyMachineAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_family_machine;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {

        FamilyMachine dataObject = getItem(holder.getPosition());
        TextView accountText = (TextView) holder.findView(R.id.tv_number);
        TextView areaRoomText = (TextView)holder.findView(R.id.tv_addrs);
        String room = dataObject.getTerminalName();
        String area = dataObject.getAreaName();
        accountText.setText(dataObject.getSubAccount());
        // A null area shows the terminal name alone; otherwise the two are joined with no
        // separator, so area "A" and room "101" show "A101".
        areaRoomText.setText(area == null ? room : area + room);
    }
}
