package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondBaseDataResponse.Ninfo;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

public class CityAdapter extends c_2 {

    public CityAdapter(List<Ninfo.City> data) {
        super(R.layout.view_text_item, data);
    }

    @Override
    protected void convert(e_2 helper, Object item) {
        bindCity(helper, (Ninfo.City) item);
    }

    /**
     * Items must be Ninfo.City, or the cast fails. Each row shows only the city name.
     */
    protected void bindCity(e_2 helper, Ninfo.City city) {
        helper.b(R.id.name_tv, city.getName());
    }

}
