/*
 * Shows each string from the data list as the name_tv text of a view_text_item row; the items must
 * be Strings, since convert casts them.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class TextItemAdapter2 extends BaseRecyclerAdapter {

    public TextItemAdapter2(List<String> data) {
        super(R.layout.view_text_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindText(helper, (String) item);
    }

    protected void bindText(BaseViewHolder helper, String datum) {
        helper.setText(R.id.name_tv, datum);
    }

}
