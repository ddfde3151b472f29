/*
 * Lists the detail strings of one delivery step. The index is that step's row position in
 * OwnersInfoAdapter. Only the first line of step 3 and the first line of step 6 show a button. The
 * first opens OwnersInfoAddActivity; the second opens HouseInspectionListActivity with a title and
 * a code as extras.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.deliver.OwnersInfoAddActivity;
import com.tortenor.property.activities.houseinspection.HouseInspectionListActivity;

import java.util.ArrayList;
import java.util.List;

public class OwnersInfoDetailAdapter extends BaseAdapter {
	private List list = new ArrayList();
	private LayoutInflater mInflater;
	private Context context;
	private final int width;
	private final int height;
	/**
	 * This is the parent row's position. Only the values 3 and 6 turn on a button.
	 */
	private int index;

	public OwnersInfoDetailAdapter(Context context, List list, int index) {
		super();
		this.context = context;
		this.list = list;
		this.index = index;
		mInflater = LayoutInflater.from(context);
		width = com.tortenor.property.stats.DensityUtils.dip2px(this.context, 305.0F);
		height = com.tortenor.property.stats.DensityUtils.dip2px(this.context, 138.0F);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OwnersInfoDetailViewHolder holder;
		// Every element must be a String, or this cast throws.
		String item = (String) list.get(position);
		if (convertView == null) {
			holder = new OwnersInfoDetailViewHolder();
			convertView = mInflater.inflate(R.layout.ownersinfo_list_detail_item, null);
			holder.contentText = (TextView) convertView.findViewById(R.id.content);
			holder.button = (TextView) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (OwnersInfoDetailViewHolder) convertView.getTag();
		}
		holder.contentText.setText(item);

		// A listener is set on every row, but it acts only for position 0 under index 3 or 6.
		// Clicks anywhere else do nothing, and the button is hidden there anyway.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index == 3) {
					if (position == 0) {
						Intent ownersinfoAddIntent = new Intent(context, OwnersInfoAddActivity.class);
						context.startActivity(ownersinfoAddIntent);
					}
				}else if (index == 6) {
					if (position == 0) {
						Intent objIntent = new Intent(context, HouseInspectionListActivity.class);
						objIntent.putExtra("title", "业主验房");
						// The fixed code "estate" and a title go to the inspection list as the
						// extras "code" and "title".
						objIntent.putExtra("code", "estate");
						context.startActivity(objIntent);
					}
				}
			}
		});

		// Hiding the button first clears any visibility left on a reused row. Only position 0 of
		// steps 3 and 6 then turns it back on.
		holder.button.setVisibility(View.GONE);
		if (index == 3) {
			if (position == 0) {
				holder.button.setVisibility(View.VISIBLE);
				holder.button.setText("完善个人信息");
			}
		} else if(index == 6){
			if (position == 0) {
				holder.button.setVisibility(View.VISIBLE);
				holder.button.setText("业主验房");
			}
		}else {
			holder.button.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class OwnersInfoDetailViewHolder {
		private TextView contentText;
		private TextView button;

	}
}
