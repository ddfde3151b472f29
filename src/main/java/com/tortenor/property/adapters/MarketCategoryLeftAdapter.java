/*
 * Lists the top-level market groups by class name and marks one as selected. selectedPosition
 * starts at 0, so the first row is marked until setSelectedPosition is called. That call redraws
 * every row, which clears the old mark and sets the new one.
 */
package com.tortenor.property.adapters;

import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketMainCategroyResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * The top-level market categories in the left column; the selected one is marked. Each item must
 * be a MarketMainCategroyResponse.BaseBean.GroupBean.
 */
public class MarketCategoryLeftAdapter extends BaseRecyclerAdapter {

    private int selectedPosition;

    public MarketCategoryLeftAdapter(List data) {
        super(R.layout.view_text_view_item, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MarketMainCategroyResponse.BaseBean.GroupBean group = (MarketMainCategroyResponse.BaseBean.GroupBean) item;
        holder.setText(R.id.name_tv, group.getClassName());
        TextView nameTv = (TextView) holder.getView(R.id.name_tv);
        // Compares the holder's adapter position with selectedPosition and selects only the match.
        nameTv.setSelected(holder.getAdapterPosition() == selectedPosition);
    }
}
