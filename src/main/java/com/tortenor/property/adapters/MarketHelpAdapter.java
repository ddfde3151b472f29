/*
 * Binds card ticket items to recycler rows that show only each item's name in the title text view,
 * using the base adapter's row layout and its convert callback.
 */
package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CardTicketResponse;

import java.util.List;

public class MarketHelpAdapter extends com.github.library.BaseRecyclerAdapter {

    public MarketHelpAdapter(List data) {
        super(R.layout.view_market_help_item, data);

    }

    @Override
    protected void convert(com.github.library.BaseViewHolder helper, Object item) {
        // Items arrive as Object, so data must hold only DataBean instances; any other type throws
        // ClassCastException here.
        CardTicketResponse.DataBean dataBean =  (CardTicketResponse.DataBean)item;
        bindTicket(helper, dataBean);
    }

    protected void bindTicket(com.github.library.BaseViewHolder helper, CardTicketResponse.DataBean bean) {

        helper.setText(R.id.title_textview, bean.getName());

    }

}
