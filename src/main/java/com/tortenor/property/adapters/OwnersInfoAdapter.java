/*
 * Lays out the steps of a house-delivery process as list rows. Each list element is itself a List
 * of detail strings, shown in a nested OwnersInfoListView by an OwnersInfoDetailAdapter that gets
 * the row position as its step index. The header image, two-digit number and title for each step
 * are chosen by position from 0 to 6. A static helper sizes a ListView to the total height of all
 * its rows.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.deliver.OwnersInfoListView;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OwnersInfoAdapter extends BaseAdapter {
	/**
	 * This is a raw list whose elements must each be a List, because getView casts every element
	 * to List.
	 */
	private List list = new ArrayList();
	private LayoutInflater mInflater;
	private Context context;
	private final int width;
	private final int height;
	
	public OwnersInfoAdapter(Context context, List list) {
		super();
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		// The sizes 305 x 138 dip are converted to pixels once, when the adapter is built.
		width = DensityUtils.dip2px(this.context, 305.0F);
		height = DensityUtils.dip2px(this.context, 138.0F);
	}

	@Override
	public int getCount() {
		return list.size();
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
		OwnersInfoViewHolder holder;
		// A non-List element here throws ClassCastException.
		List detail = (List) list.get(position);
		if (convertView == null) {
			holder = new OwnersInfoViewHolder();
			convertView = mInflater.inflate(R.layout.ownersinfo_list_item, null);
			holder.topPhoto = (ImageView) convertView.findViewById(R.id.top_photo);
			holder.topNumber = (TextView) convertView.findViewById(R.id.top_number);
			holder.topContent = (TextView) convertView.findViewById(R.id.top_content);
			holder.listView = (OwnersInfoListView) convertView.findViewById(R.id.list);
			convertView.setTag(holder);
		} else {
			holder = (OwnersInfoViewHolder) convertView.getTag();
		}
		// A new detail adapter is built on every bind because a reused row's nested list may have
		// belonged to another step. Passing position as the index is what makes steps 3 and 6 show
		// their buttons.
		OwnersInfoDetailAdapter ownersinfoDetailAdapter = new OwnersInfoDetailAdapter(context, detail, position);
		holder.listView.setAdapter(ownersinfoDetailAdapter);
		// Only positions 0 through 6 have a header. Any other position leaves the image and texts
		// as they were on the reused view.
		if (position == 0) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_1);
			holder.topNumber.setText("01");
			holder.topContent.setText("客户资格确认");
		} else if (position == 1) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_2);
			holder.topNumber.setText("02");
			holder.topContent.setText("开发商收取费用");
		} else if (position == 2) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_3);
			holder.topNumber.setText("03");
			holder.topContent.setText("物业收取费用");
		} else if (position == 3) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_4);
			holder.topNumber.setText("04");
			holder.topContent.setText("客户物业签收");
		} else if (position == 4) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_5);
			holder.topNumber.setText("05");
			holder.topContent.setText("客户签收资料");
		}else if (position == 5) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_6);
			holder.topNumber.setText("06");
			holder.topContent.setText("客户领取钥匙");
		}else if (position == 6) {
			holder.topPhoto.setBackgroundResource(R.drawable.housedelivery_7);
			holder.topNumber.setText("07");
			holder.topContent.setText("客户验收房屋");
		}
		return convertView;
	}

	private class OwnersInfoViewHolder {
		private ImageView topPhoto;
		private TextView topNumber;
		private TextView topContent;
		private OwnersInfoListView listView;
	}

	/**
	 * Sets the ListView's height to the sum of all row heights plus the dividers between them, so
	 * every row shows without inner scrolling. For example, 3 rows of 50 px with 2 px dividers
	 * give 150 + 2 × 2 = 154. With no rows the result is 0 minus one divider height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			// Passing a null convertView makes the adapter inflate a fresh row for each
			// measurement.
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes the UNSPECIFIED mode for both sides, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
