/*
 * Shows collected goods through CollectedProdAdapter's binding with the key "0". It adds a click
 * on each row's root_layout that reports the goods id, plus methods to replace or append the data.
 * The Context argument is not stored.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.View;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketCollectedProdResponse;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * The collected goods, shown as CollectedProdAdapter shows them; a tap on a row hands the goods id
 * to the OnCollectClickListener.
 */
public class MarketCollectAdapter extends CollectedProdAdapter {

    private OnCollectClickListener collectClickListener;

    public MarketCollectAdapter(List<MarketCollectedProdResponse.ListBean> data, Context context) {
        super(data, "0");
    }

    public interface OnCollectClickListener {
        void onGoodsClick(View view, String goodsId);
    }

    public void setOnItemClickListener(OnCollectClickListener listener) {
        this.collectClickListener = listener;
    }

    @Override
    public List<MarketCollectedProdResponse.ListBean> getData() {
        return super.getData();
    }

    /**
     * setItems replaces all rows through setNewData.
     */
    public void setItems(List<MarketCollectedProdResponse.ListBean> items) {
        setNewData(items);
    }

    /**
     * appendItems adds items after the current rows through addData, for loading the next page.
     */
    public void appendItems(List<MarketCollectedProdResponse.ListBean> items) {
        addData(items);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final MarketCollectedProdResponse.ListBean item) {
        // The parent binds the row first; the click handler is then set again on every bind, so a
        // recycled row reports its current item.
        super.bindItem(holder, item);
        holder.getView(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without goods are ignored, as is any tap when no listener is set.
                if (collectClickListener != null && item.getGoods() != null) {
                    collectClickListener.onGoodsClick(view, item.getGoods().getId());
                }
            }
        });
    }
}
