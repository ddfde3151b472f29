/*
 * Lists trips as banner rows showing the name, an optional subtitle, the adult price, a state
 * label and a headcount. The constructor reads the screen width in pixels and converts 158 dip to
 * pixels once, and every row's thumbnail is drawn by CdnImageLoader at that size. The status
 * string selects one of four combinations of label text, colour, icon and count. Statuses 1 and 4
 * show how many have signed up, and statuses 2 and 3 show the group size.
 */
package com.tortenor.property.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.TravelListResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelListAdapter extends BaseAdapter {
	
	private List<TravelListResponse.TravelList> list = new ArrayList<TravelListResponse.TravelList>();
	private LayoutInflater mInflater;
    /**
     * Width of the default display in pixels, read once in the constructor and not read again
     * later.
     */
    private int width;
    /**
     * Banner height: 158 dip converted to pixels for the current screen density.
     */
    private int height;
    /**
     * Used in getView to look up the label colours.
     */
    private Activity activity;
    public TravelListAdapter (Activity activity,	List<TravelListResponse.TravelList> list){
    	this.activity = activity;
    	this.list = list;
    	mInflater = LayoutInflater.from(activity);
        this.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.height = DensityUtils.dip2px(activity,158.0F);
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
	public View getView(int position, View view, ViewGroup viewgroup) {
		TravelListResponse.TravelList travelList = list.get(position);
		ViewHolder2 holder;
			if (view == null) {
				holder = new ViewHolder2();
				view = mInflater.inflate(R.layout.row_travel_list_item, null);
				holder.travelImage = (ImageView) view.findViewById(R.id.travel_img);
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
				holder.contentText = (TextView) view.findViewById(R.id.content_text);
				holder.moneyText = (TextView) view.findViewById(R.id.travel_money);
				holder.stateText = (TextView) view.findViewById(R.id.state_text);
				holder.allNum = (TextView)view.findViewById(R.id.all_num);
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			holder.titleText.setText(travelList.getTourname());
			// The subtitle view is hidden when the subtitle is null or empty, and shown again
			// otherwise because the row may be recycled.
			holder.contentText.setVisibility(TextUtils.isEmpty(travelList.getTourtitle()) ? View.GONE : View.VISIBLE);
			holder.contentText.setText(travelList.getTourtitle());
			// adultprice must be non-null for concat; for example, "1999" is shown as "￥1999".
			holder.moneyText.setText("￥".concat(travelList.getAdultprice()));
			// The height is passed before the width.
			CdnImageLoader.displayStretchedBanner(holder.travelImage,travelList.getThumbnail(),height,width);
			
			// An alpha of 102 out of 255 makes the label background about 40 percent opaque.
			holder.stateText.getBackground().setAlpha(102);
			// getStatus must be non-null because equals is called on it. Statuses 1 and 4 share
			// the yellow colour and icon, and differ only in the label text.
			if(travelList.getStatus().equals("1")){//1：火热招募
				holder.stateText.setText("火热招募");
				holder.stateText.setTextColor(activity.getResources().getColor(R.color.yellow));
				holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.travel_fiery_recruitment, 0, 0, 0);
				// For example, joinnum "12" is shown as "12人已报名".
				holder.allNum.setText(String.format("%s人已报名",travelList.getJoinnum()));
			}else if(travelList.getStatus().equals("2")){//2：正在直播
				holder.stateText.setText("正在直播");
				holder.stateText.setTextColor(activity.getResources().getColor(R.color.travel_green));
				holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.travel_live, 0, 0, 0);
                // The live and review states show the group size instead of sign-ups; for example,
                // groupnum "20" is shown as "20人成团".
                holder.allNum.setText(String.format("%s人成团",travelList.getGroupnum()));

			}else if(travelList.getStatus().equals("3")){//3：精彩回顾
				holder.stateText.setText("精彩回顾");
				holder.stateText.setTextColor(activity.getResources().getColor(R.color.travel_orange));
				holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.travel_wonderful_review, 0, 0, 0);
                holder.allNum.setText(String.format("%s人成团",travelList.getGroupnum()));

			}else if(travelList.getStatus().equals("4")){//4：待出团
				holder.stateText.setText("待出团");
				holder.stateText.setTextColor(activity.getResources().getColor(R.color.yellow));
				holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.travel_fiery_recruitment, 0, 0, 0);
				holder.allNum.setText(String.format("%s人已报名",travelList.getJoinnum()));
				
			}
		return view;
	}
	public class ViewHolder2 {
		private ImageView travelImage;
		private TextView titleText;
		private TextView contentText;
		private TextView moneyText;
		private TextView stateText;
		private TextView allNum;
	}
}
