/*
 * Binds news items about a building to list rows showing a combined title, a time and a banner
 * image requested at a fixed size converted from dp. Rows are recycled through a holder stored in
 * the view tag; getView inflates only when no view is supplied and refills every field each time.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.BuildingRecommendNewsEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecommendNewsAdapter extends BaseAdapter
{
	private Context context;
	private List<BuildingRecommendNewsEntity> list = new ArrayList<BuildingRecommendNewsEntity>();
	private LayoutInflater mInflater;

	private BuildingRecommendNewsEntity currentItem;

	private final int width;
	private final int height;

	public BuildingRecommendNewsAdapter(Context context, List<BuildingRecommendNewsEntity> dataSource)
	{
		this.context = context;
		list = dataSource;
		mInflater = LayoutInflater.from(context);
		// Converted from dp to pixels once per adapter, so the image request size follows the
		// screen density; both values go to the image loader for each row.
		width = DensityUtils.dip2px(this.context, 305);
		height = DensityUtils.dip2px(this.context, 138);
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		currentItem = list.get(position);

		final ViewHolder2 holder;
		if(convertView == null)
		{
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.buildingrecommend_news_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.new_title);
			holder.photoView = (ImageView) convertView.findViewById(R.id.new_photo);
			holder.timeView = (TextView) convertView.findViewById(R.id.new_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder2) convertView.getTag();
		}

		// Title and subtitle are joined with " - ": a title "Opening" and subtitle "Phase 2" show
		// as "Opening - Phase 2". A null part shows as "null".
		holder.titleView.setText(currentItem.getTitle() + " - " + currentItem.getSubtitle());
		holder.timeView.setText(currentItem.getTime());

		// Called on every bind, including recycled rows, so a reused row is always given the
		// current item's photo URL.
		CdnImageLoader.displayBannerImage(holder.photoView, currentItem.getPhoto(), height, width);
		return convertView;
	}

	private class ViewHolder2
	{
		private TextView titleView;
		private ImageView photoView;
		private TextView timeView;
	}
}
