/*
 * Recycler adapter that lists a recommended building's supporting entries, each as an icon and a
 * "name(number)" caption. onCreateViewHolder inflates the row through createAreaViewHolder.
 * onBindViewHolder casts the holder and passes it to bindAreaViewHolder, which reads the entry at
 * that position from dataList. The click listener is read at bind time, so rows bound before
 * setOnAreaClickListener is called get no handler. setDataList only swaps the list reference and
 * does not notify the adapter itself.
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
import com.tortenor.property.entities.BuildingRecommendDetailEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BuildRecommendAreaAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<BuildingRecommendDetailEntity.BuildingRecommendDetailSupportEntity> dataList;
    private LayoutInflater mLayoutInflater ;
    private DisplayImageOptions options;
    private BuildRecommendAreaClickListener itemClickListener;
    public BuildRecommendAreaAdapter( List<BuildingRecommendDetailEntity.BuildingRecommendDetailSupportEntity> dataList,Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The default category image is shown while loading, on failure and for an empty URI, and
        // loaded images are cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_category_image).showImageForEmptyUri(R.drawable.default_category_image)
                .showImageOnLoading(R.drawable.default_category_image).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void setDataList(List<BuildingRecommendDetailEntity.BuildingRecommendDetailSupportEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuildRecommendAreaViewHolder viewHolder = (BuildRecommendAreaViewHolder) holder;
        bindAreaViewHolder(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAreaViewHolder(parent, viewType);
    }

    public BuildRecommendAreaViewHolder createAreaViewHolder( ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.view_buildrecommend_area_item, parent, false);
        return new BuildRecommendAreaViewHolder(itemView);
    }

    public void bindAreaViewHolder(BuildRecommendAreaViewHolder holder,final int position) {
        final BuildingRecommendDetailEntity.BuildingRecommendDetailSupportEntity support=dataList.get(position);
        StringBuilder content=new StringBuilder();
        // The caption is the name followed by the number in parentheses; for example, name "Pool"
        // and number 2 give "Pool(2)".
        content.append(support.getSupportingname()+"(");
        content.append(support.getSupportingnumber()+")");
        holder.descView.setText(content.toString());
        //加载图片
        String filename = support.getSupportingicon();
        // A non-empty icon name becomes the CDN base URL, a slash, the file name and a 40x40 dip
        // fill suffix. A null or empty name shows the launcher icon instead.
        if (!TextUtils.isEmpty(filename)) {
            String logoUrl = ApiConfig.cdnBaseUrl + "/" + filename + CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);
            ImageLoader.getInstance().displayImage(logoUrl, holder.photoView, options);
        } else {
            holder.photoView.setImageResource(R.mipmap.ic_launcher);
        }
        // The handler captures this row's entry and its bound position. When no listener is set,
        // no handler is attached here.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onAreaClick(support, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // dataList must be non-null, since its size is the row count.
        return dataList.size();
    }

    /**
     * Looks up the caption and icon views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class BuildRecommendAreaViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        ImageView photoView;
        public BuildRecommendAreaViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }
        private void initViews(View itemView){
            descView= (TextView) itemView.findViewById(R.id.area_desc);
            photoView= (ImageView)itemView.findViewById(R.id.area_photo);
        }
    }

    /**
     * Receives the tapped entry and the position it had when the row was bound.
     */
    public interface BuildRecommendAreaClickListener {
        public void onAreaClick(BuildingRecommendDetailEntity.BuildingRecommendDetailSupportEntity supportEntity, int position);
    }

    public void setOnAreaClickListener(BuildRecommendAreaClickListener listener) {
        this.itemClickListener = listener;
    }
}
