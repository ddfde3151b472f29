/*
 * Shows each city's name in the name_tv text of a view_text_item row; convert casts every item to
 * Ninfo.City, so the data list must hold only that type.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondBaseDataResponse.Ninfo;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class CityAdapter extends BaseRecyclerAdapter {

    public CityAdapter(List<Ninfo.City> data) {
        super(R.layout.view_text_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCity(helper, (Ninfo.City) item);
    }

    protected void bindCity(BaseViewHolder helper, Ninfo.City city) {
        helper.setText(R.id.name_tv, city.getName());
    }

}
