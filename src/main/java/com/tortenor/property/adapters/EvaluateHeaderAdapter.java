package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.MarketEvaluateType;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

/**
 * The filter tabs above a product's evaluations (all, good, middle, bad, with counts). Each item
 * must be a MarketEvaluateType.ListBean.
 */
public class EvaluateHeaderAdapter extends c_2 {

    public EvaluateHeaderAdapter(List data) {
        super(R.layout.view_text_view_item, data);
    }

    @Override
    protected void convert(e_2 holder, Object item) {
        holder.b(R.id.name_tv, ((MarketEvaluateType.ListBean) item).getName());
    }
}
