/*
 * Binds market product rows for a RecyclerView. Each row shows the product name, sold count,
 * current price and a struck-through original price, and loads the product image through
 * CdnImageLoader. Only the width/height/compact constructor can turn on compact mode, which
 * resizes the image to dp sizes and hides the description block. setViewType changes the layout
 * type for every row at once. An optional long-click listener on the image reports the product and
 * its adapter position.
 */
package com.tortenor.property.adapters;

import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class LikeMarketProdAdapter extends BaseRecyclerAdapter<MarketProdResponse.BaseBean.ListBean> {

    /**
     * Zero means no size was given. The compact resizing in bindProd runs only when this is
     * non-zero and compact is true, so rows from the first and third constructors are never
     * resized.
     */
    private int width = 0;
    private int height;
    private boolean compact;
    private String type;
    private int viewType;

    private OnProdLongClickListener onLongClickListener;

    public LikeMarketProdAdapter(List<MarketProdResponse.BaseBean.ListBean> data, String type) {
        super(R.layout.view_like_market_prod_v_item, data);
        this.type = type;
    }

    public LikeMarketProdAdapter(List<MarketProdResponse.BaseBean.ListBean> data, int width, int height, boolean compact){
        super(R.layout.view_like_market_prod_v_item, data);
        this.width = width;
        this.height = height;
        this.compact = compact;
    }

    public LikeMarketProdAdapter(List<MarketProdResponse.BaseBean.ListBean> data, int[] layoutIds) {
        super(data, layoutIds);
    }


    /**
     * Adds the items to the backing list in place, in order and including duplicates, then redraws
     * every row.
     */
    public void appendItems(List<MarketProdResponse.BaseBean.ListBean> items) {
        getData().addAll(items);
        notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * The viewType passed in by the RecyclerView is ignored and the field is used instead, so
     * every row is created with the one type last given to setViewType.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, this.viewType);
    }

    public void setOnLongClickListener(OnProdLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketProdResponse.BaseBean.ListBean prod) {
        bindProd(holder, prod);
    }

    protected void bindProd(final BaseViewHolder holder, final MarketProdResponse.BaseBean.ListBean prod) {
        TextView oldPriceTv = holder.getView(R.id.old_price_tv);
        holder.setVisible(R.id.trash, false).setText(R.id.title_tv, prod.getGoodsName())
                .setText(R.id.valume_tv, "\u5df2\u552e" + prod.getSaleNum())
                .setText(R.id.price_tv, "\u00a5" + prod.getStorePrice());
        // 加删除线
        oldPriceTv.setText("\u00a5" + prod.getGoodsPrice());
        // Strike-through is added to the existing flags rather than replacing the whole flag set.
        oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 设置宽高
        ImageView imageIv = holder.getView(R.id.image_iv);
        if (width != 0 && compact) {
            // The cast assumes the image's parent is a LinearLayout; any other parent type would
            // throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageIv.getLayoutParams();
            layoutParams.width = dp2px(width);
            layoutParams.height = dp2px(height);
            Log.i(TAG, "convert: " + layoutParams.toString());
            imageIv.setLayoutParams(layoutParams);

            holder.setVisible(R.id.decs_layout, false);
            TextView titleTv = holder.getView(R.id.title_tv);
            titleTv.setGravity(Gravity.CENTER);
        }

        CdnImageLoader.displayShopUrl(prod.getImgPath(), imageIv);

        if (onLongClickListener != null) {
            imageIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read when the click happens, not at bind time, so it
                    // reflects any moves since binding. Returning false leaves the long press
                    // unconsumed.
                    onLongClickListener.onProdLongClick(prod, holder.getAdapterPosition());
                    return false;
                }
            });
        }

    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 100 dp gives 200.5, which truncates to 200; at
     * density 1.5, 75 dp gives 112.5 + 0.5, which is 113.
     */
    public int dp2px(float dpValue){
        float scale=mContext.getResources().getDisplayMetrics().density;
        return (int)(scale*dpValue+0.5f);
    }

    public interface OnProdLongClickListener {
        void onProdLongClick(MarketProdResponse.BaseBean.ListBean prod, int index);
    }
}
