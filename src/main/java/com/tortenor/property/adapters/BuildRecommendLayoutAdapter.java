/*
 * Recycler adapter listing the layout entries of a recommended building. Each row shows a name, a
 * "layout area" type line, a total and a photo. onCreateViewHolder inflates the row through
 * createLayoutViewHolder, and onBindViewHolder casts the holder and fills it in
 * bindLayoutViewHolder from dataList at that position. The click listener is attached during
 * binding, so rows bound before setOnLayoutClickListener is called get no handler.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.BuildingRecommendDetailEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Describe: 推荐楼盘的户型Adapter
 */
public class BuildRecommendLayoutAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<BuildingRecommendDetailEntity.BuildingRecommendDetailLayoutEntity> dataList;
    private LayoutInflater mLayoutInflater ;
    private BuildRecommendLayoutClickListener itemClickListener;
    private DisplayImageOptions options;
    public BuildRecommendLayoutAdapter( List<BuildingRecommendDetailEntity.BuildingRecommendDetailLayoutEntity> dataList,Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    /**
     * Replaces only the list reference. The adapter is not notified here, so the caller has to do
     * that.
     */
    public void setDataList(List<BuildingRecommendDetailEntity.BuildingRecommendDetailLayoutEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuildRecommendLayoutViewHolder viewHolder = (BuildRecommendLayoutViewHolder) holder;
        bindLayoutViewHolder(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLayoutViewHolder(parent, viewType);
    }

    public BuildRecommendLayoutViewHolder createLayoutViewHolder( ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.view_buildrecommend_hx_item, parent, false);
        return new BuildRecommendLayoutViewHolder(itemView);
    }

    public void bindLayoutViewHolder(BuildRecommendLayoutViewHolder holder,final int position) {
        final BuildingRecommendDetailEntity.BuildingRecommendDetailLayoutEntity layoutEntity=dataList.get(position);
        holder.nameView.setText(layoutEntity.getLayoutname());
        StringBuilder type=new StringBuilder();
        // The type line is the layout, a space, then the area; for example, layout "2B1B" and area
        // "85" give "2B1B 85".
        type.append(layoutEntity.getLayout() + " " );
        type.append(layoutEntity.getLayoutarea());
        holder.typeView.setText(type.toString());
        holder.priceView.setText(layoutEntity.getTotal());
        //加载图片
        CdnImageLoader.displayBannerImage(holder.photoView, layoutEntity.getLayoutphoto(), 400, 400);
        // The handler captures this row's entry and its bound position. When no listener is set,
        // no handler is attached here.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onLayoutClick(layoutEntity, position);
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
     * Looks up the name, type, price and photo views once per inflated row, so binding does not
     * repeat findViewById.
     */
    class BuildRecommendLayoutViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView priceView;
        ImageView photoView;

        public BuildRecommendLayoutViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.hx_name);
            typeView = (TextView) itemView.findViewById(R.id.hx_type);
            priceView = (TextView) itemView.findViewById(R.id.hx_price);
            photoView = (ImageView) itemView.findViewById(R.id.hx_photo);
        }
    }

    /**
     * Receives the tapped layout entry and the position it had when the row was bound.
     */
    public interface BuildRecommendLayoutClickListener {
        public void onLayoutClick(BuildingRecommendDetailEntity.BuildingRecommendDetailLayoutEntity data, int position);
    }

    public void setOnLayoutClickListener(BuildRecommendLayoutClickListener listener) {
        this.itemClickListener = listener;
    }

}
