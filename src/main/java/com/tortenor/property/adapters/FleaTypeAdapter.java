/*
 * Shows the name of each Ninfo.FleaTypes entry in the name_tv text of a view_text_item row.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondBaseDataResponse.Ninfo;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class FleaTypeAdapter extends BaseRecyclerAdapter {

    public FleaTypeAdapter(List<Ninfo.FleaTypes> data) {
        super(R.layout.view_text_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException if the data list holds anything other than
        // Ninfo.FleaTypes.
        bindFleaType(helper, (Ninfo.FleaTypes) item);
    }

    protected void bindFleaType(BaseViewHolder helper, Ninfo.FleaTypes fleaTypes) {
        helper.setText(R.id.name_tv, fleaTypes.getName());
    }

}
