package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

public class TextItemAdapter2 extends c_2 {

    public TextItemAdapter2(List<String> data) {
        super(R.layout.view_text_item, data);
    }

    @Override
    protected void convert(e_2 helper, Object item) {
        bindText(helper, (String) item);
    }

    /**
     * Items must be Strings. Each one fills the single name field of the row.
     */
    protected void bindText(e_2 helper, String datum) {
        helper.b(R.id.name_tv, datum);
    }

}
