package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.AreaListResponse;

import java.util.List;

public class AreaListAdapter extends com.github.library.c_2 {


    @Override
    protected void convert(com.github.library.e_2 helper, Object item) {
        // Every item must be an AreaListResponse.Area, or this cast throws.
        convertArea(helper,(AreaListResponse.Area)item);
    }

    public AreaListAdapter(List datas) {
        // Each row uses the view_text_item layout.
        super(R.layout.view_text_item, datas);
    }


    protected void convertArea(com.github.library.e_2 helper, AreaListResponse.Area item) {
        helper.b(R.id.name_tv, item.getName());
    }
}
