package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.github.library.e_2;

import java.util.List;

/**
 * One name/value row per goods property. Entries must be GoodsProperty, or the cast in convert
 * throws.
 */
public class GoodsPropertyAdapter extends com.github.library.c_2 {

    public GoodsPropertyAdapter(List data) {
        super(R.layout.view__item_form_shap, data);
    }

    @Override
    protected void convert(e_2 holder, Object entity) {
        MarketProdDetailResponse.BaseBean.GoodsProperty item = (MarketProdDetailResponse.BaseBean.GoodsProperty) entity;
        bindItem(holder, item);
    }

    protected void bindItem(e_2 holder, MarketProdDetailResponse.BaseBean.GoodsProperty item) {
        holder.b(R.id.name_tv,item.getName())
                .b(R.id.value_tv,item.getVal());
    }
}
