/*
 * Shows stores in view_market_store_list_item cells with the store name and a logo loaded through
 * displayShopUrl. An optional StoreLongClickListener, set through setLongClickListener, receives
 * the store and its current adapter position when the logo is long-pressed. The listener is read
 * while a row binds, so it should be set before the rows are bound.
 */
package com.tortenor.property.adapters;

import android.view.View;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketStoreListResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class StoreListAdapter extends BaseRecyclerAdapter {

    private StoreLongClickListener longClickListener;

    public StoreListAdapter(List<MarketStoreListResponse.ListBean> stores, String name) {
        super(R.layout.view_market_store_list_item, stores);
    }

    public void setLongClickListener(StoreLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item) {
        bindStore(holder, (MarketStoreListResponse.ListBean) item);
    }

    protected void bindStore(final BaseViewHolder holder, final MarketStoreListResponse.ListBean store) {
        holder.setText(R.id.title_tv, store.getStore_name());
        ImageView image = (ImageView) holder.getView(R.id.image_iv);
        CdnImageLoader.displayShopUrl(store.getStore_logo(), image);
        // A long-click handler is attached only when a listener is present at bind time; it
        // captures this row's store.
        if (longClickListener != null) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read when the click happens, so it reflects moves made since
                    // binding. It is -1 (NO_POSITION) if the row has already been removed.
                    longClickListener.onStoreLongClick(store, holder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow on release.
                    return false;
                }
            });
        }
    }

    /**
     * The callback for long-pressing a store's logo; it receives the bound store and its adapter
     * position.
     */
    public interface StoreLongClickListener {
        void onStoreLongClick(MarketStoreListResponse.ListBean store, int position);
    }

}
