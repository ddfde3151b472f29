/*
 * Lists a user's collected stores in a RecyclerView, reusing the collect-item layout to show logo,
 * name, a fixed info label and a selection checkbox that can be shown or hidden.
 * onCreateViewHolder and onBindViewHolder delegate to createItemHolder and bindItem. The list
 * passed to the constructor or to replaceData is held by reference, and addData grows it. One
 * checkable flag controls checkbox visibility for all rows, and selection is stored on each
 * ListBean. A row tap reports the store id to the OnStoreClickListener if one was set before
 * binding.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketCollectedStoreResponse;
import com.tortenor.property.stats.CdnImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectedStoreAdapter extends RecyclerView.Adapter {
    /**
     * May be null; rows bound while it is null get no click handler.
     */
    private OnStoreClickListener listener;
    private Context mContext;
    /**
     * Held by reference: replaceData swaps in the caller's list object, and addData appends into
     * that same object, so the caller sees the additions too.
     */
    private List<MarketCollectedStoreResponse.ListBean> data = new ArrayList<>();
    private static final String moneyUnit = "<small><font>¥</font></small>";
    private boolean checkable;


    public CollectedStoreAdapter(List<MarketCollectedStoreResponse.ListBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    public void setListener(OnStoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the given list object as is and redraws every row.
     */
    public void replaceData(List<MarketCollectedStoreResponse.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<MarketCollectedStoreResponse.ListBean> getData() {
        return data;
    }

    /**
     * Shared by all rows; notifyDataSetChanged rebinds them so every checkbox shows or hides at
     * once.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StoreViewHolder) holder, position);
    }

    public StoreViewHolder createItemHolder(ViewGroup parent, int i) {
        View normalView = LayoutInflater.from(mContext).inflate(R.layout.view_market_collect_item, parent, false);
        return new StoreViewHolder(normalView);
    }

    public void bindItem(StoreViewHolder holder, int i) {
        final MarketCollectedStoreResponse.ListBean item = data.get(i);
        MarketCollectedStoreResponse.ListBean.StoreBean store = item.getStore();
        // 图片
        if (store.getStore_logo() != null) {
            // The logo loads only when the store has a logo object; a null or empty path becomes
            // "" and is passed to the loader unchanged.
            String path = store.getStore_logo().getPath();
            if (TextUtils.isEmpty(path)) {
                path = "";
            }
            String fullPath = path;
            CdnImageLoader.displayShopUrl(fullPath, holder.storeLogo);
        }
        holder.storeName.setText(store.getStore_name());
        holder.storeInfo.setVisibility(View.VISIBLE);//商圈或店铺信息
        // The same fixed label is shown for every store, whatever its data.
        holder.storeInfo.setText("自营");
        CheckBox checkBox = holder.checkBox;
        if(checkable){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        // Clearing the listener before restoring the checked state stops setChecked from firing
        // the previous item's listener on this reused view.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i("xxx", "onCheckedChanged: b == " + b);
                if(b){
                    item.setChecked(true);
                }else{
                    item.setChecked(false);
                }
            }
        });
        // The handler is attached only if a listener exists at bind time; the id it reports comes
        // from the store bound to this row.
        if (listener != null) {
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStoreClick(holder.rootLayout, store.getId());
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list, for example one passed to replaceData, shows as zero rows.
        if (data == null)
            return 0;
        return data.size();
    }

    /**
     * Appends into whichever list object is currently held, then redraws all rows.
     */
    public void addData(List<MarketCollectedStoreResponse.ListBean> list) {
        getData().addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches each row's view lookups once per inflated view, so binding does no findViewById
     * calls.
     */
    class StoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        CheckBox checkBox;
        ImageView storeLogo;
        TextView storeName;
        TextView storeInfo;
        TextView priceTv;

        public StoreViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            storeLogo = (ImageView) itemView.findViewById(R.id.store_iv);
            checkBox = (CheckBox) itemView.findViewById(com.ralmenix.lxj.R.id.checkbox);
            storeName = (TextView) itemView.findViewById(R.id.store_name_tv);
            storeInfo = (TextView) itemView.findViewById(R.id.store_info_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);

        }
    }

    /**
     * objectId receives the id of the store in the tapped row.
     */
    public interface OnStoreClickListener {
        void onStoreClick(View view, String objectId);
    }
}
