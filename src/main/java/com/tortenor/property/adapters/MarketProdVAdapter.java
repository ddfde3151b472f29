package com.tortenor.property.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * Goods of the market (product list, recommendations, a store's goods) as grid cells or list rows.
 * Each item must be a MarketProdResponse.BaseBean.ListBean. The product list switches between the
 * grid (layout type 4888) and the list (4889) with setLayoutType.
 */
public class MarketProdVAdapter extends BaseRecyclerAdapter {

    private int layoutType;

    public MarketProdVAdapter(List data, String key) {
        super(R.layout.view_market_prod_v_item, data);
    }

    public MarketProdVAdapter(List data, int[] layouts) {
        super(data, layouts);
    }

    /**
     * The rows take the new type as their view type, so they are made again with its layout: the
     * list (4889) takes the second layout, any other type the first.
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
    protected int getDefItemViewType(int position) {
        return this.layoutType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType == 4889 ? 1 : 0);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindProd(holder, (MarketProdResponse.BaseBean.ListBean) item);
    }

    protected void bindProd(final BaseViewHolder holder, MarketProdResponse.BaseBean.ListBean prod) {
        holder.setVisible(R.id.trash, false)
              .setText(R.id.title_tv, prod.getGoodsName())
              .setText(R.id.price_tv, "¥" + prod.getStorePrice());
        ImageView image = (ImageView) holder.getView(R.id.image_iv);
        CdnImageLoader.displayCircleImageUrl(image, prod.getImgPath());
    }
}
