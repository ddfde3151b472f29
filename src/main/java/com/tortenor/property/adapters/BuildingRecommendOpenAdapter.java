/*
 * Lists the opening schedule of a building: each row shows a time, the building text and the phase
 * number wrapped in fixed Chinese text. Rows are recycled through a holder kept in the view tag,
 * and every bind refills all three fields from the entry at that position.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.BuildingRecommendOpenEntity;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecommendOpenAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Replaced by the caller's list in the constructor, so the adapter reads the caller's own list
	 * object and shows later changes after a data-changed notification.
	 */
	private List<BuildingRecommendOpenEntity> list = new ArrayList<BuildingRecommendOpenEntity>();
	private LayoutInflater mInflater;

	private BuildingRecommendOpenEntity currentItem;

	private final int width;
	private final int height;

	public BuildingRecommendOpenAdapter(Context context, List<BuildingRecommendOpenEntity> dataSource)
	{
		this.context = context;
		list = dataSource;
		mInflater = LayoutInflater.from(context);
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
		// Reassigned on each getView call; it holds only the entry for the row being bound.
		currentItem = list.get(position);

		final ViewHolder2 holder;
		if(convertView == null)
		{
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.buildingrecommend_open_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.open_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.open_content);
			holder.typeView = (TextView) convertView.findViewById(R.id.open_type);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder2) convertView.getTag();
		}

		holder.timeView.setText(currentItem.getTime());
		holder.contentView.setText(currentItem.getBuilding());
		// The number sits between a fixed prefix and suffix: number 3 is shown as "第3期".
		holder.typeView.setText("第" + currentItem.getNumber() + "期");
		return convertView;
	}

	private class ViewHolder2
	{
		private TextView contentView;
		private TextView typeView;
		private TextView timeView;
	}
}
