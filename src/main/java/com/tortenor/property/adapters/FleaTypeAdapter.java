package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondBaseDataResponse.Ninfo;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

public class FleaTypeAdapter extends c_2 {

    public FleaTypeAdapter(List<Ninfo.FleaTypes> data) {
        super(R.layout.view_text_item, data);
    }

    /**
     * Items must be Ninfo.FleaTypes, or the cast fails. Each row shows only the type name.
     */
    @Override
    protected void convert(e_2 helper, Object item) {
        bindFleaType(helper, (Ninfo.FleaTypes) item);
    }

    protected void bindFleaType(e_2 helper, Ninfo.FleaTypes fleaTypes) {
        helper.b(R.id.name_tv, fleaTypes.getName());
    }

}
