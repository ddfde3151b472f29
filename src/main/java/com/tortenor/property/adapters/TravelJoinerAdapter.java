/*
 * Lists the people who joined a trip. Each row shows a masked user name, the community, the join
 * time, adult and child counts and a 40 dip square head picture. Rows are recycled through a
 * ViewHolder2 kept in the view tag, and getItem delegates to getJoiner so both read the same list.
 * The state string passed to the constructor is stored in a field.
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
import com.tortenor.property.entities.TravelDetailJoinResponse;
import com.tortenor.property.stats.CdnImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TravelJoinerAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this list with its argument, and getCount calls size() on it, so
	 * the argument must not be null.
	 */
	private List<TravelDetailJoinResponse.JoinerList> joinerList = new ArrayList<TravelDetailJoinResponse.JoinerList>();
	private String state;
	private LayoutInflater mInflater;
	
	public TravelJoinerAdapter(Context context,List<TravelDetailJoinResponse.JoinerList> joinerList,String state){
		this.joinerList = joinerList;
		this.state = state;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return joinerList.size();
	}

	@Override
	public Object getItem(int position) {
		return getJoiner(position);
	}
	/**
	 * Typed accessor for a joiner; getItem returns the same object as a plain Object.
	 */
	public TravelDetailJoinResponse.JoinerList getJoiner(int position){
		return joinerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TravelDetailJoinResponse.JoinerList data = joinerList.get(position);
		ViewHolder2 holder;
		if(view == null){
			holder = new ViewHolder2();
			view = mInflater.inflate(R.layout.view_joiner_item, null);
			holder.photo = (ImageView) view.findViewById(R.id.joiner_photo);
			holder.nameText = (TextView) view.findViewById(R.id.joiner_name);
			holder.communityName = (TextView) view.findViewById(R.id.community_name_tv);
			holder.joinTime = (TextView) view.findViewById(R.id.join_time);
			holder.joinNum = (TextView) view.findViewById(R.id.join_num);
			view.setTag(holder);
		}else{
			holder = (ViewHolder2) view.getTag();
		}
		// 只显示用户名首字，其余用*代替
		StringBuilder userName = new StringBuilder(data.getUsername().substring(0, 1));
		for(int i = 1; i < data.getUsername().length(); i++){
			userName.append("*");
		}
		holder.nameText.setText(userName.toString());
		holder.communityName.setText(data.getUsercommunity());
        // Both counts must be non-null strings for concat; adults "2" and children "1" give "2成人
        // 1儿童".
        holder.joinNum.setText(data.getAdults().concat("成人 ").concat(data.getChildren()).concat("儿童"));
        holder.joinTime.setText(data.getJointime());
        // The head picture is shown as a 40 dip square.
        CdnImageLoader.displayDipSquare(holder.photo, data.getHeadpic(),40.0F);
        
		return view;
	}
	public class ViewHolder2{
		ImageView photo;
		TextView communityName;
		TextView nameText;
		TextView joinTime;
		TextView joinNum;
	}
}
