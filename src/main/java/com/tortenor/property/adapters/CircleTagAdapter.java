/*
 * Turns a list of tag entries into list rows, each showing the tag's text with an icon and a
 * marker whose look depends on the entry's select flag. getView inflates the row layout only when
 * no recycled view is given, keeps the child views in a holder stored as the view's tag, and then
 * rebinds the text, color, icon and marker for the requested position.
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
import com.tortenor.property.entities.CircleTagResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleTagAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircleTagResponseEntity.CircleTagEntity> list = new ArrayList<CircleTagResponseEntity.CircleTagEntity>();
	private LayoutInflater mInflater;
	/**
	 * Icons are chosen by row position, not by tag content: row n uses entry n of this array when
	 * selected and of upIcons otherwise, so both arrays must cover every position the list can
	 * have; each holds four.
	 */
	private int[] downIcons = { R.drawable.ic_selected_hot_down,
			R.drawable.ic_selected_gag_down,
			R.drawable.ic_selected_parenting_down,
			R.drawable.ic_selected_other_down };
	private int[] upIcons = { R.drawable.ic_selected_hot_up,
			R.drawable.ic_selected_gag_up, R.drawable.ic_selected_parenting_up,
			R.drawable.ic_selected_other_up };

	public List<CircleTagResponseEntity.CircleTagEntity> getList() {
		return list;
	}

	public CircleTagAdapter(Context context, List<CircleTagResponseEntity.CircleTagEntity> list) {
		mContext = context;
		// Keeps the caller's list object rather than a copy, so getList returns that same list.
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder2 viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder2();

			convertView = mInflater.inflate(R.layout.view_post_message_type_item,
					null);
			viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.type_text);
			viewHolder.selectedImage = (ImageView) convertView
					.findViewById(R.id.isselected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		viewHolder.typeText.setText(list.get(pos).getValue());
		// Only the exact string "true" counts as selected; any other value, including null, takes
		// the unselected branch. Both branches set all three views because a recycled row still
		// shows the previous position's look.
		if ("true".equals(list.get(pos).getIsSelect())) {
			viewHolder.typeImage
					.setBackgroundResource(downIcons[pos]);
			viewHolder.typeText.setTextColor(mContext.getResources()
					.getColor(R.color.orange));
			viewHolder.selectedImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.typeImage
					.setBackgroundResource(upIcons[pos]);
			viewHolder.typeText.setTextColor(mContext.getResources().getColor(
					R.color.gray_dark));
			viewHolder.selectedImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder2 {
		ImageView selectedImage;
		ImageView typeImage;
		TextView typeText;
	}
}
