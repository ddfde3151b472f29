/*
 * Lists a product's properties as name and value rows in a RecyclerView; convert casts each entity
 * to GoodsProperty and bindItem writes its name and value into the row's two text views.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.github.library.BaseViewHolder;

import java.util.List;

public class GoodsPropertyAdapter extends com.github.library.BaseRecyclerAdapter {

    public GoodsPropertyAdapter(List data) {
        super(R.layout.view__item_form_shap, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object entity) {
        MarketProdDetailResponse.BaseBean.GoodsProperty item = (MarketProdDetailResponse.BaseBean.GoodsProperty) entity;
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, MarketProdDetailResponse.BaseBean.GoodsProperty item) {
        holder.setText(R.id.name_tv,item.getName())
                .setText(R.id.value_tv,item.getVal());
    }
}
