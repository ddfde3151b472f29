/*
 * Binds a list of recommendation history records to list rows, one row per record, each showing
 * building name, person name, phone and status as plain text. The adapter keeps the caller's list
 * object itself, so changes the caller makes to it appear after a data-changed notification. Rows
 * are recycled: getView inflates the row layout only when no view is handed back, caches its four
 * text views in a holder stored as the view's tag, and refills them from the record at that
 * position on every call.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.request.BuildingRecommendHistoryEntity;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecommendHistoryAdapter extends BaseAdapter
{
	private Context context;
	private List<BuildingRecommendHistoryEntity> list = new ArrayList<BuildingRecommendHistoryEntity>();
	private LayoutInflater mInflater;

	private BuildingRecommendHistoryEntity currentItem;

	private final int width;
	private final int height;
	private ItemClickListener listener;

	public BuildingRecommendHistoryAdapter(Context context, List<BuildingRecommendHistoryEntity> dataSource, ItemClickListener listener)
	{
		this.context = context;
		list = dataSource;
		mInflater = LayoutInflater.from(context);
		width = DensityUtils.dip2px(this.context, 305);
		height = DensityUtils.dip2px(this.context, 138);
		this.listener = listener;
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
		// Positions double as ids, so an id names a slot rather than a record and changes when the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only used while this call fills the row; it is overwritten for each row bound.
		currentItem = list.get(position);

		final ViewHolder2 holder;
		if(convertView == null)
		{
			holder = new ViewHolder2();
			// Inflating with a null parent means the XML layout_ attributes of the row root are
			// not applied, so the list view gives the row default layout params.
			convertView = mInflater.inflate(R.layout.buildingrecommend_history_item, null);
			holder.buildname = (TextView) convertView.findViewById(R.id.buildname);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.telView = (TextView) convertView.findViewById(R.id.tel);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled view carries the holder set when it was created, so this cast holds as
			// long as this adapter is the only source of views for the list.
			holder = (ViewHolder2) convertView.getTag();
		}

		holder.buildname.setText(currentItem.getBuildingname());
		holder.nameView.setText(currentItem.getName());
		holder.telView.setText(currentItem.getTel());
		holder.statusView.setText(currentItem.getStatus());

		return convertView;
	}

	private class ViewHolder2
	{
		private TextView nameView;
		private TextView telView;
		private TextView statusView;
		private TextView buildname;
	}
	
	public interface ItemClickListener
	{
		void onItemClick(View v);
	}
}
