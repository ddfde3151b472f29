/*
 * Shows each market home category as a name and a CDN icon. The key argument is not used.
 */
package com.tortenor.property.adapters;

import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketHomeCategroyResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * The categories on the market home page: icon and name. Each item must be a
 * MarketHomeCategroyResponse.BaseBean.ListBean.
 */
public class MarketHomeCategoryAdapter extends BaseRecyclerAdapter {

    public MarketHomeCategoryAdapter(List data, String key) {
        super(R.layout.view_market_home_category_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MarketHomeCategroyResponse.BaseBean.ListBean category = (MarketHomeCategroyResponse.BaseBean.ListBean) item;
        holder.setText(R.id.name_tv, category.getClassname());
        // Loads the category's icon URL into image_iv through CdnImageLoader.displayShopUrl.
        CdnImageLoader.displayShopUrl(category.getIcon(), (ImageView) holder.getView(R.id.image_iv));
    }
}
