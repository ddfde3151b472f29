/*
 * Shows the floor plans of a building as list rows, each with a plan name, total price, plan type
 * name, a shared opening date and a thumbnail from the image loader. Tapping any thumbnail
 * collects the image URL of every plan in the current list and opens the remote image pager at the
 * tapped position, so the user can swipe through all plans. Row views are recycled through a
 * holder kept in the view tag, and each getView call refills every field and sets a fresh click
 * listener.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.entities.BuildingRecommendHxEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecommendHxAdapter extends BaseAdapter
{
	private Context context;
	private List<BuildingRecommendHxEntity.BuildingRecommendHxMapEntity> list = new ArrayList<BuildingRecommendHxEntity.BuildingRecommendHxMapEntity>();
	private LayoutInflater mInflater;

	private BuildingRecommendHxEntity.BuildingRecommendHxMapEntity currentItem;

	private final int width;
	private final int height;
	/**
	 * The same text appears on every row; it is set only in the constructor.
	 */
	private String openDate;

	public BuildingRecommendHxAdapter(Context context,List<BuildingRecommendHxEntity.BuildingRecommendHxMapEntity> dataSource, String openDate)
	{
		this.context = context;
		list = dataSource;
		mInflater = LayoutInflater.from(context);
		width = DensityUtils.dip2px(this.context, 305);
		height = DensityUtils.dip2px(this.context, 138);
		this.openDate = openDate;
	}
	/**
	 * Swaps the backing list without notifying the view, so the caller must call
	 * notifyDataSetChanged afterwards or the list view keeps stale counts and rows.
	 */
	public void setTypeList(List<BuildingRecommendHxEntity.BuildingRecommendHxMapEntity> typeList) {
		this.list = typeList;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		currentItem = list.get(position);

		final ViewHolder2 holder;
		if(convertView == null)
		{
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.buildingrecommend_hx_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.hx_name);
			holder.photoView = (ImageView) convertView.findViewById(R.id.hx_photo);
			holder.priceView = (TextView) convertView.findViewById(R.id.hx_price);
			holder.huxingView = (TextView) convertView.findViewById(R.id.hx_huxing);
			holder.openView = (TextView) convertView.findViewById(R.id.hx_open);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder2) convertView.getTag();
		}

		holder.nameView.setText(currentItem.getHuxing());
		holder.priceView.setText(currentItem.getTotal());
		holder.huxingView.setText(currentItem.getHuxingname());
		// If openDate is null, string concatenation shows the text "null" after the prefix.
		holder.openView.setText("开盘:"+openDate);

		CdnImageLoader.displayBannerImage(holder.photoView, currentItem.getHousemap(), height, width);
		// The listener captures this call's position but reads the list field at click time, so
		// after setTypeList it builds URLs from the new list.
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> urls = new ArrayList<String>();
				for (int i=0;i<list.size();i++) {
					urls.add(list.get(i).getHousemap());
				}
				Intent intent = ViewPagerActivity.makeShowRemoteIntent(context,
						(ArrayList<String>) urls, position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder2
	{
		private TextView nameView;
		private TextView priceView;
		private TextView huxingView;
		private TextView openView;
		private ImageView photoView;
	}
}
