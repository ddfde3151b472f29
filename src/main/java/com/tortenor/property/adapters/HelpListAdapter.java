package com.tortenor.property.adapters;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.ShopListEntity;
import com.tortenor.property.entities.market.MarketHelpListResponse;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * A list of titles: the market's help articles (MarketHelpListResponse.BaseBean.HelpBean), the
 * card tickets screen's shop rows (ShopListEntity.ListEntity), or the card tickets that
 * MarketHelpAdapter shows.
 */
public class HelpListAdapter extends MarketHelpAdapter {

    public HelpListAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (item instanceof MarketHelpListResponse.BaseBean.HelpBean) {
            helper.setText(R.id.title_textview, ((MarketHelpListResponse.BaseBean.HelpBean) item).getTitle());
        } else if (item instanceof ShopListEntity.ListEntity) {
            helper.setText(R.id.title_textview, ((ShopListEntity.ListEntity) item).getName());
        } else {
            super.convert(helper, item);
        }
    }
}
