/*
 * Lists a store's products in view_market_prod_v_item cells, showing name, sales count and price.
 * The trash icon and description block are hidden, the title is centred, and the image is loaded
 * in circular form. An adapter-wide viewType, set by setViewType, replaces whatever type
 * RecyclerView requests when creating holders. appendProds grows the backing list and refreshes
 * all rows.
 */
package com.tortenor.property.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketStoreProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class StoreProdAdapter extends BaseRecyclerAdapter {

    /**
     * Stays 0 until setViewType is called, and is used as the view type for every holder this
     * adapter creates.
     */
    private int viewType;

    public StoreProdAdapter(List data) {
        super(R.layout.view_market_prod_v_item, data);
    }

    public void appendProds(List<MarketStoreProdResponse.BaseBean.ListBean> prods) {
        this.getData().addAll(prods);
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindProd(holder, (MarketStoreProdResponse.BaseBean.ListBean) item);
    }

    /**
     * The field is read inside onCreateDefViewHolder, so only holders created after this call are
     * built with the new type.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        this.notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument from RecyclerView is ignored; this.viewType is passed in its
        // place.
        return super.onCreateDefViewHolder(parent, this.viewType);
    }

    protected void bindProd(final BaseViewHolder holder, MarketStoreProdResponse.BaseBean.ListBean prod) {
        holder.setVisible(R.id.trash, false)
              .setText(R.id.title_tv, prod.getGoods_name())
              .setText(R.id.valume_tv, "销量" + prod.getSaleNum())
              .setText(R.id.price_tv, "¥" + prod.getStore_price());
        ImageView image = (ImageView) holder.getView(R.id.image_iv);
        holder.setVisible(R.id.decs_layout, false);
        ((TextView) holder.getView(R.id.title_tv)).setGravity(Gravity.CENTER);
        CdnImageLoader.displayCircleImageUrl(image, prod.getGoods_imageUrl());
    }

}
