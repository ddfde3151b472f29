/*
 * Shows shop categories in a RecyclerView. Each item is inflated from view_integral_type_item into
 * a TypeViewHolder and bound with its name and an icon fetched from the CDN, falling back to the
 * launcher icon when no icon path is given. Taps are passed to an OnTypeClickListener with the
 * category and its position. setDataList swaps the backing list without notifying the
 * RecyclerView, so the caller must request the refresh.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.IntegralShopTypeEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// 积分类别适配器
public class IntegralTypeAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, since getItemCount and bindTypeItem read it directly.
     */
    private List<IntegralShopTypeEntity.Type> types;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions options;
    private OnTypeClickListener listener;

    public IntegralTypeAdapter(List<IntegralShopTypeEntity.Type> types, Context cnt) {
        this.types = types;
        this.mContext = cnt;
        mLayoutInflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_category_image)
                .showImageForEmptyUri(R.drawable.default_category_image)
                .showImageOnLoading(R.drawable.default_category_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Only replaces the reference; the RecyclerView shows the new list after the caller calls a
     * notify method.
     */
    public void setDataList(List<IntegralShopTypeEntity.Type> data) {
        this.types = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTypeViewHolder(viewGroup, i);
    }

    public TypeViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.view_integral_type_item, parent, false);
        return new TypeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTypeItem((TypeViewHolder) viewHolder, i);
    }

    public void bindTypeItem(TypeViewHolder holder, final int position) {
        final IntegralShopTypeEntity.Type type = types.get(position);
        holder.valueText.setText(type.getValue());

        String iconUrl = type.getIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            // For an icon path "a.png" the URL becomes cdnBaseUrl + "/a.png" followed by the fill
            // suffix built for a 40 by 40 dp image.
            iconUrl = ApiConfig.cdnBaseUrl+"/"+iconUrl + CdnImageLoader.buildDipOssFillSuffix(40, 40);
            ImageLoader.getInstance().displayImage(iconUrl, holder.iconImage,options);
        } else {
            // A null or empty icon path shows the launcher icon instead of loading anything.
            holder.iconImage.setImageResource(R.mipmap.ic_launcher);
        }

        // A click handler is attached only when a listener was set before this bind; items bound
        // earlier keep whatever handler they had.
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, which can be stale if items move
                    // without a rebind.
                    listener.onTypeClick(type,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        ImageView iconImage;

        public TypeViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View rootView) {
            valueText = (TextView) rootView.findViewById(R.id.def_tag);
            iconImage = (ImageView) rootView.findViewById(R.id.img_integraltype);
        }
    }

    public interface OnTypeClickListener{
        void onTypeClick(IntegralShopTypeEntity.Type type, int position);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }
}
