package com.tortenor.property.adapters;

import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketMainCategroyResponse;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

/**
 * The top-level market categories in the left column; the selected one is marked. Each item must
 * be a MarketMainCategroyResponse.BaseBean.GroupBean.
 */
public class MarketCategoryLeftAdapter extends c_2 {

    private int selectedPosition;

    public MarketCategoryLeftAdapter(List data) {
        super(R.layout.view_text_view_item, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(e_2 holder, Object item) {
        MarketMainCategroyResponse.BaseBean.GroupBean group = (MarketMainCategroyResponse.BaseBean.GroupBean) item;
        holder.b(R.id.name_tv, group.getClassName());
        TextView nameTv = (TextView) holder.gW(R.id.name_tv);
        nameTv.setSelected(holder.getAdapterPosition() == selectedPosition);
    }
}
