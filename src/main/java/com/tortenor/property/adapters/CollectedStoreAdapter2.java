/*
 * Binds collected-store entries into view_market_collect_item rows, showing the store name, a
 * fixed label, the logo and a checkbox. The checkbox is shown or hidden for all rows at once
 * through the checkable flag, and its checked state lives on each ListBean rather than on the
 * view. Because of that, a recycled row restores the right state from its data. appendStores and
 * setCheckable both change adapter state and then call notifyDataSetChanged, which rebinds every
 * visible row.
 */
package com.tortenor.property.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketCollectedStoreResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class CollectedStoreAdapter2 extends BaseRecyclerAdapter {

    /**
     * Defaults to false, so checkboxes stay hidden until setCheckable(true) is called.
     */
    private boolean checkable;


    public CollectedStoreAdapter2(List data) {
        super(R.layout.view_market_collect_item, data);
    }

    public void appendStores(List<MarketCollectedStoreResponse.ListBean> stores) {
        // Appends to the adapter's own backing list without checking for duplicates, so passing
        // the same stores twice lists them twice.
        this.getData().addAll(stores);
        this.notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable){
        this.checkable = checkable;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a ListBean; any other type throws ClassCastException here.
        bindStore(holder, (MarketCollectedStoreResponse.ListBean) item);
    }

    protected void bindStore(final BaseViewHolder holder, final MarketCollectedStoreResponse.ListBean store) {
        MarketCollectedStoreResponse.ListBean.StoreBean storeBase = store.getStore();
        // The checkbox id comes from the com.ralmenix.lxj resources, not this app's R.
        CheckBox checkBox = (CheckBox) holder.getView(com.ralmenix.lxj.R.id.checkbox);
        ImageView logo = (ImageView) holder.getView(R.id.store_iv);
        holder.setText(R.id.store_name_tv, storeBase.getStore_name())
               .setVisible(R.id.store_info_tv, true)
               .setText(R.id.store_info_tv, "自营")
               .addOnClickListener(R.id.root_layout);

        // The logo is only loaded when a logo object exists; a null or empty path is passed on as
        // "". When there is no logo object, the ImageView is left as it was.
        if (storeBase.getStore_logo() != null) {
            CdnImageLoader.displayShopUrl(TextUtils.isEmpty(storeBase.getStore_logo().getPath()) ? "" : storeBase.getStore_logo().getPath(), logo);
        }
        if (checkable) checkBox.setVisibility(View.VISIBLE);
        else checkBox.setVisibility(View.GONE);
        // Clearing the listener before setChecked stops this restore from firing the listener left
        // over from the row's previous binding, which would write the value into another store's
        // bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(store.isChecked());
        // A fresh listener is attached on each bind and captures this row's store, so a user
        // toggle updates the bean the row currently shows.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i(TAG, "onCheckedChanged: b == " + b);
                if (b) store.setChecked(true);
                else store.setChecked(false);
            }
        });
    }

}
