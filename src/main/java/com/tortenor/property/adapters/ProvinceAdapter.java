package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProvinceResponse;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

/**
 * Each item must be a MarketProvinceResponse.BaseBean, or convert throws ClassCastException.
 */
public class ProvinceAdapter extends c_2 {

    public ProvinceAdapter(List data) {
        super(R.layout.view_text_view_item, data);
    }

    @Override
    protected void convert(final e_2 holder, Object item) {
        bindProvince(holder, (MarketProvinceResponse.BaseBean) item);
    }

    protected void bindProvince(final e_2 holder, final MarketProvinceResponse.BaseBean province) {
        holder.b(R.id.name_tv, province.getAreaName());
    }

}
