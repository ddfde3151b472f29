/*
 * Shows each area of an area list as one text row: convert casts the untyped item to an area and
 * puts its name into the name_tv view.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.AreaListResponse;

import java.util.List;

public class AreaListAdapter extends com.github.library.BaseRecyclerAdapter {


    @Override
    protected void convert(com.github.library.BaseViewHolder helper, Object item) {
        convertArea(helper,(AreaListResponse.Area)item);
    }

    public AreaListAdapter(List datas) {
        super(R.layout.view_text_item, datas);
    }


    protected void convertArea(com.github.library.BaseViewHolder helper, AreaListResponse.Area item) {
        helper.setText(R.id.name_tv, item.getName());
    }
}
