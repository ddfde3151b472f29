/*
 * Shows browsing-history products in view_market_prod_v_item cells, with the trash icon hidden and
 * the name, sales count, price and a fixed benefit label filled in. The product image is loaded in
 * circular form through CdnImageLoader. An optional HistoryLongClickListener, set through
 * setHistoryListener, receives the product and its current adapter position when the image is
 * long-pressed. The listener field is read while a row binds, so rows bound before it is set get
 * no long-click handler until they are bound again.
 */
package com.tortenor.property.adapters;

import android.view.View;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketVIewHistoryResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class HistoryProdAdapter extends BaseRecyclerAdapter {

    private HistoryLongClickListener historyListener;

    public HistoryProdAdapter(List<MarketVIewHistoryResponse.BaseBean.ListBean> history, String name) {
        super(R.layout.view_market_prod_v_item, history);
    }

    public void setHistoryListener(HistoryLongClickListener historyListener) {
        this.historyListener = historyListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        bindHistory(holder, (MarketVIewHistoryResponse.BaseBean.ListBean) item);
    }

    protected void bindHistory(final BaseViewHolder holder, final MarketVIewHistoryResponse.BaseBean.ListBean data) {
        MarketVIewHistoryResponse.BaseBean.ListBean prod = data;
        // The price text is the raw getGoodsPrice value with a currency sign in front, with no
        // formatting applied.
        holder.setVisible(R.id.trash, false)
              .setText(R.id.title_tv, prod.getGoodsName())
              .setText(R.id.valume_tv, "销量" + prod.getSaleNum())
              .setText(R.id.price_tv, "¥" + prod.getGoodsPrice())
              .setText(R.id.benefit_tv, "满减");
        ImageView image = (ImageView) holder.getView(R.id.image_iv);
        CdnImageLoader.displayCircleImageUrl(image, prod.getImgPath());
        if (historyListener != null) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read when the click happens, not when the row binds, so it
                    // reflects any moves made since. It can be RecyclerView.NO_POSITION (-1) if
                    // the row has been removed.
                    historyListener.onHistoryLongClick(data, holder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the view may still
                    // treat the release as an ordinary click.
                    return false;
                }
            });
        }
        if (historyListener != null) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    historyListener.onHistoryLongClick(data, holder.getAdapterPosition());
                    return false;
                }
            });
        }
    }


    /**
     * Implemented by the screen showing history so it can act on a long-pressed product and its
     * position.
     */
    public interface HistoryLongClickListener {
        void onHistoryLongClick(MarketVIewHistoryResponse.BaseBean.ListBean historyProd, int position);
    }

}
