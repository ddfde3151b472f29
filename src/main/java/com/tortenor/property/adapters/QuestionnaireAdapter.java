/*
 * Shows questionnaire entries as rows with a name, a participant count and a banner image loaded
 * at a fixed pixel size. The target size is converted from density-independent units once in the
 * constructor and reused for every row. getView rebinds a recycled row's holder each time it is
 * called.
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
import com.tortenor.property.entities.QuestionnaireListEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<QuestionnaireListEntity> list = new ArrayList<QuestionnaireListEntity>();
	/**
	 * Set to the item being bound on every getView call, so outside a call it holds whichever row
	 * was drawn last.
	 */
	private QuestionnaireListEntity currentItem;
	private final int width;
	private final int height;

	public QuestionnaireAdapter(Context context,
			List<QuestionnaireListEntity> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		// Converted to pixels once here because the banner size is the same for every row.
		width = DensityUtils.dip2px(context, 305.0F);
		height = DensityUtils.dip2px(context, 138.0F);

	}

	@Override
	public int getCount() {
		// Requires a non-null list; a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentItem = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.questionnaire_list_item,
					null);
			viewHolder.title = (TextView) convertView
					.findViewById(android.support.v4.R.id.title);
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.photo);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(currentItem.getName());
		viewHolder.number.setText("参与人数" + currentItem.getNumber());

			// Arguments go as height and then width, using the pixel sizes computed in the
			// constructor.
			CdnImageLoader.displayBannerImage(
					viewHolder.photo, currentItem.getPhoto(), height, width);

		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView number;
		private ImageView photo;
	}

}
