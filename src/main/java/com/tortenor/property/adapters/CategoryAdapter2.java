/*
 * Binds a list of market store category entries into a RecyclerView, one header-style row per
 * entry that shows the category name. The base adapter calls convert for each row. convert casts
 * the entity and passes it to bindItem. The data list given to the constructor becomes the
 * adapter's backing list.
 */
package com.tortenor.property.adapters;

import android.view.Gravity;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketStoreCategrayResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class CategoryAdapter2 extends BaseRecyclerAdapter {
    private OnCategoryClickListener listener;

    public CategoryAdapter2(List<MarketStoreCategrayResponse.ListBean> data,String key) {
        super(R.layout.view_market_cate_header, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object entity) {
        MarketStoreCategrayResponse.ListBean item = (MarketStoreCategrayResponse.ListBean) entity;
        bindItem(holder, item);
    }

    /**
     * Gravity is set again on every bind, so reused rows all end up vertically centred the same
     * way.
     */
    protected void bindItem(final BaseViewHolder holder, final MarketStoreCategrayResponse.ListBean item) {
        holder.setText(R.id.count_header_tv,item.getCategoryName());
        ((TextView) holder.getView(R.id.count_header_tv)).setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Callback shape for a category tap, carrying the tapped entry and its position.
     */
    public static interface OnCategoryClickListener{
        public void onCategoryClick(MarketStoreCategrayResponse.ListBean d,int position);
    }
}
