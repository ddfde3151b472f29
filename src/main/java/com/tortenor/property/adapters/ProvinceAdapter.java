/*
 * Lists provinces in view_text_view_item rows, each showing only the area name. Every item must be
 * a MarketProvinceResponse.BaseBean, or the cast in convert throws ClassCastException.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProvinceResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseRecyclerAdapter {

    public ProvinceAdapter(List data) {
        super(R.layout.view_text_view_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        bindProvince(holder, (MarketProvinceResponse.BaseBean) item);
    }

    protected void bindProvince(final BaseViewHolder holder, final MarketProvinceResponse.BaseBean province) {
        holder.setText(R.id.name_tv, province.getAreaName());
    }

}
