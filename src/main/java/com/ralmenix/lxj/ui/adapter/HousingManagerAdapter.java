/*
 * Binds AreaRoom items to list rows showing the area name, an identity label, the household
 * address and the valid date. The identity label is drawn in the theme's main color with a
 * matching 1 dp outline. A per-item flag decides whether the row shows the area header above it.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.AreaRoom;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.utils.DensityUtil;

public class HousingManagerAdapter extends BaseReuseAdapter<AreaRoom> {

    public HousingManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_housing_manager;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {

        AreaRoom dataObject = getItem(holder.getPosition());
        View marginView = holder.findView(R.id.view_margin);
        View topLineView = holder.findView(R.id.v_top_line);
        TextView areaText = (TextView) holder.findView(R.id.tv_area_name);
        TextView identifyText = (TextView)holder.findView(R.id.tv_identity);
        TextView addrsText = (TextView)holder.findView(R.id.tv_addrs);
        TextView deadlineText = (TextView)holder.findView(R.id.tv_end_time);

        areaText.setText(dataObject.getAreaName());
        identifyText.setText(getIdentityText(dataObject.getAccountIdentity()));
        // The label's background must be a GradientDrawable for this cast and the setStroke call
        // to work.
        GradientDrawable gradientDrawable = (GradientDrawable)identifyText.getBackground();
        identifyText.setTextColor(ThemeStyle.getInstance().getMainColor());
        gradientDrawable.setStroke(DensityUtil.dip2px(1.0F), ThemeStyle.getInstance().getMainColor());
        addrsText.setText(dataObject.getHouseholdAddress());
        deadlineText.setText(dataObject.getValidDate());

        // Rows with the flag set show the margin, top line and area name; other rows hide all
        // three. Both branches are needed because rows are reused.
        if(dataObject.isShowFlag()){
            marginView.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.VISIBLE);
            areaText.setVisibility(View.VISIBLE);
        }else{
            marginView.setVisibility(View.GONE);
            topLineView.setVisibility(View.GONE);
            areaText.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "1", "2" and "3" to owner, family member and tenant; any other value gives an empty
     * label. identity must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private String getIdentityText(String identity) {
        String idenStr = "";
        switch (identity) {
            case "1":
                idenStr = "业主";
                break;
            case "2":
                idenStr = "家属";
                break;
            case "3":
                idenStr = "租客";
                break;
        }
        return idenStr;
    }
}
