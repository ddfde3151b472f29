/*
 * Shows a user's collected products in a RecyclerView, each row with name, price, image and a
 * selection checkbox that can be shown or hidden. The base adapter calls convert per row, which
 * forwards to bindItem. setCheckable flips one shared flag and redraws every row, so all
 * checkboxes appear or disappear together. The checked state is written onto each ListBean rather
 * than kept in the view, so selections survive view reuse and can be read back from getData.
 */
package com.tortenor.property.adapters;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketCollectedProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class CollectedProdAdapter extends BaseRecyclerAdapter {
    /**
     * HTML prefix drawn in a smaller font before the price; for a store price of 12.5 the row
     * shows the small currency sign followed by 12.5.
     */
    private static final String moneyUnit = "<small><font>¥</font></small>";
    private boolean checkable;
    private String mType;
    public CollectedProdAdapter(List<MarketCollectedProdResponse.ListBean> data,String type) {
        super(R.layout.view_market_collect_item, data);
        mType = type;
    }

    /**
     * Appends to the list already held, for example a further page of results, then redraws all
     * rows.
     */
    public void addData(List<MarketCollectedProdResponse.ListBean> list){
        getData().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object entity) {
        MarketCollectedProdResponse.ListBean item =  (MarketCollectedProdResponse.ListBean) entity;
        bindItem(holder, item);
    }

    public void setCheckable(boolean checkable){
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    protected void bindItem(BaseViewHolder holder, MarketCollectedProdResponse.ListBean item) {
        // A null entry returns early, so the reused view keeps whatever it showed for its previous
        // item.
        if (item == null)
            return;
        MarketCollectedProdResponse.ListBean.GoodsBean goods = item.getGoods();

        // Taps on the root layout go through the base adapter's child-click mechanism rather than
        // a listener set in this class.
        holder.setText(R.id.store_name_tv,goods.getGoods_name())
                .setVisible(R.id.price_tv,true)
                .setText(R.id.price_tv, Html.fromHtml(moneyUnit + goods.getStore_price()))
        .addOnClickListener(R.id.root_layout);


        ImageView storeImage=  (ImageView) holder.getView(R.id.store_iv);
        MarketCollectedProdResponse.ListBean.GoodsBean.GoodsImg goods_main_photo = goods.getGoods_main_photo();

        // The image loads only when a photo path exists; otherwise the reused ImageView keeps its
        // previous picture.
        if(goods_main_photo!=null&&goods_main_photo.getPath()!=null){
            CdnImageLoader.displayShopUrl(goods_main_photo.getPath(), storeImage);
        }
        CheckBox checkBox = (CheckBox) holder.getView(com.ralmenix.lxj.R.id.checkbox);
        if(checkable){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        // 复用的holder上旧的监听不能改动上一个条目
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        // The new listener writes each toggle back into this row's own item, which is where later
        // selection reads come from.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i(TAG, "onCheckedChanged: b == " + b);
                if(b){
                    item.setChecked(true);
                }else{
                    item.setChecked(false);
                }
            }
        });

    }


}
