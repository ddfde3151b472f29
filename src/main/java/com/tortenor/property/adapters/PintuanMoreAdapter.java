/*
 * Lists the open group-buy entries of a product, each with the user's avatar, name and how many
 * more people it still needs. That number is all_count minus per_count, both read as strings.
 * setList swaps in new data and asks the list to redraw.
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
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.stats.CdnImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PintuanMoreAdapter extends BaseAdapter {
	private List<MarketProdDetailResponse.BaseBean.Accolist> list = new ArrayList<MarketProdDetailResponse.BaseBean.Accolist>();;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * This holds the item being bound and is overwritten on every getView, so it is meaningful
	 * only during that call.
	 */
	private MarketProdDetailResponse.BaseBean.Accolist currentItem;

	public PintuanMoreAdapter(Context context, List<MarketProdDetailResponse.BaseBean.Accolist> list) {
		super();
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<MarketProdDetailResponse.BaseBean.Accolist> list) {
		this.list = list;
		// Notifying makes the ListView query the count again and rebind its visible rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must not be null here.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		currentItem = list.get(position);
		PintuanMoreViewHolder holder;

		if (convertView == null) {
			holder = new PintuanMoreViewHolder();
			convertView = mInflater.inflate(R.layout.pintuan_more_list_item, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.act_photo);
			holder.nickNameText = (TextView) convertView.findViewById(R.id.nick_name_tv);
			holder.leftNumText = (TextView) convertView.findViewById(R.id.left_num_tv);
			holder.leftTimeText = (TextView) convertView.findViewById(R.id.left_time_tv);
			holder.sureText = (TextView) convertView.findViewById(R.id.sure_tv);
			convertView.setTag(holder);
		} else {
			holder = (PintuanMoreViewHolder) convertView.getTag();
		}

		holder.nickNameText.setText(currentItem.getUserName());


		CdnImageLoader.displayDipSquare(holder.avatarImage, currentItem.getAvatar(), 40.0F);

		// Both counts arrive as strings. parseInt throws NumberFormatException for null, empty or
		// non-numeric values. For example, "5" and "3" make the template show 2.
		int all_count = Integer.parseInt(currentItem.getAll_count());
		int Per_count = Integer.parseInt(currentItem.getPer_count());

		holder.leftNumText.setText(String.format("还差%s人", String.valueOf(all_count-Per_count)));

		return convertView;
	}

	private class PintuanMoreViewHolder {
		private ImageView avatarImage;
		private TextView nickNameText;
		private TextView leftNumText;
		private TextView leftTimeText;
		private TextView sureText;
	}

}
