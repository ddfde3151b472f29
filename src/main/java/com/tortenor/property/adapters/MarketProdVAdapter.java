package com.tortenor.property.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

/**
 * Goods of the market (product list, recommendations, a store's goods) as grid cells or list rows.
 * Each item must be a MarketProdResponse.BaseBean.ListBean. The product list switches between the
 * grid (layout type 4888) and the list (4889) with setLayoutType.
 */
public class MarketProdVAdapter extends c_2 {

    private int layoutType;

    public MarketProdVAdapter(List data, String key) {
        super(R.layout.view_market_prod_v_item, data);
    }

    public MarketProdVAdapter(List data, int[] layouts) {
        super(layouts[0], data);
    }

    /**
     * Holders made after this call use the new type.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        this.notifyDataSetChanged();
    }

    public void appendProds(List<MarketProdResponse.BaseBean.ListBean> prods) {
        this.getData().addAll(prods);
        this.notifyDataSetChanged();
    }

    @Override
    protected e_2 onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, this.layoutType);
    }

    @Override
    protected void convert(e_2 holder, Object item) {
        bindProd(holder, (MarketProdResponse.BaseBean.ListBean) item);
    }

    protected void bindProd(final e_2 holder, MarketProdResponse.BaseBean.ListBean prod) {
        holder.r(R.id.trash, false)
              .b(R.id.title_tv, prod.getGoodsName())
              .b(R.id.price_tv, "¥" + prod.getStorePrice());
        ImageView image = (ImageView) holder.gW(R.id.image_iv);
        CdnImageLoader.displayCircleImageUrl(image, prod.getImgPath());
    }
}
