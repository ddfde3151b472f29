package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.MarketEvaluateType;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * The filter tabs above a product's evaluations (all, good, middle, bad, with counts). Each item
 * must be a MarketEvaluateType.ListBean.
 */
public class EvaluateHeaderAdapter extends BaseRecyclerAdapter {

    public EvaluateHeaderAdapter(List data) {
        super(R.layout.view_text_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        holder.setText(R.id.name_tv, ((MarketEvaluateType.ListBean) item).getName());
    }
}
