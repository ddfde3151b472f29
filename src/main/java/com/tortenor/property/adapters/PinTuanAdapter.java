/*
 * Binds group-buy goods to rows from a single layout through the base recycler adapter's convert
 * hook. Each row shows the goods name, a yen-prefixed activity price and an image.
 */
package com.tortenor.property.adapters;

import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketHomePinTuanResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class PinTuanAdapter extends BaseRecyclerAdapter {

    public PinTuanAdapter(List data) {
        super(R.layout.view_market_pintuan_v_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every entry in the data list must be a Goods instance, or this cast throws
        // ClassCastException.
        bindGoods(helper, (MarketHomePinTuanResponse.BaseBean.Goods) item);
    }

    protected void bindGoods(final BaseViewHolder baseViewHolder, final MarketHomePinTuanResponse.BaseBean.Goods goods) {
        baseViewHolder
                .setText(R.id.title_tv, goods.getGoodsName())
                .setText(R.id.price_tv, String.format("¥ %s", goods.getActivity_price()));
        ImageView image = (ImageView) baseViewHolder.getView(R.id.image_iv);
        CdnImageLoader.displayCircleImageUrl(image, goods.getImgPath());
    }

    public interface OnGoodsClickListener {
        void onClick(MarketHomePinTuanResponse.BaseBean.Goods goods, int position);
    }
}
