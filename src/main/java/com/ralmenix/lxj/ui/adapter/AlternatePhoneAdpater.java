/*
 * Binds AlternatePhone items to reused list rows, showing the phone number, a remark, and a check
 * box for whether calls are allowed.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.AlternatePhone;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;

public class AlternatePhoneAdpater extends BaseReuseAdapter<AlternatePhone> {

    public AlternatePhoneAdpater(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_alternate_phone;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {

        AlternatePhone dataObject = getItem(holder.getPosition());
        TextView pstnText = (TextView) holder.findView(R.id.tv_pstn);
        TextView remarkText = (TextView)holder.findView(R.id.tv_remark);
        CheckBox comboBox = (CheckBox)holder.findView(R.id.chk_combo);

        pstnText.setText(dataObject.getPstn());
        // A null or empty alias shows the placeholder meaning no remark yet.
        remarkText.setText(TextUtils.isEmpty(dataObject.getAliasName()) ? "暂无备注" : dataObject.getAliasName());
        // Checked only when the value is the string "1"; any other value, including null, leaves
        // it unchecked.
        comboBox.setChecked("1".equals(dataObject.getIsAllowCall()));
    }
}
