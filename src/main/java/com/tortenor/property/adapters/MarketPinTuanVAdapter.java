/*
 * Fills a store's group-buy rows from BaseRecyclerAdapter's convert: goods name, the activity
 * price after "¥ ", and the image, loaded by CdnImageLoader as a circle.
 */
package com.tortenor.property.adapters;

import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * A store's group-buy goods: name, group price and image. Each item must be a
 * MarketProdResponse.BaseBean.ListBean.
 */
public class MarketPinTuanVAdapter extends BaseRecyclerAdapter {

    public MarketPinTuanVAdapter(List data, String key) {
        super(R.layout.view_market_pintuan_v_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The cast throws ClassCastException if the list holds any other type.
        MarketProdResponse.BaseBean.ListBean goods = (MarketProdResponse.BaseBean.ListBean) item;
        holder.setText(R.id.title_tv, goods.getGoodsName())
              .setText(R.id.price_tv, String.format("¥ %s", goods.getActivity_price()));
        ImageView image = (ImageView) holder.getView(R.id.image_iv);
        CdnImageLoader.displayCircleImageUrl(image, goods.getImgPath());
    }
}
