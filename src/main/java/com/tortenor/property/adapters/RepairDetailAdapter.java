/*
 * Lists the recorded states of a repair order, each row showing a title, a description, a time and
 * a state icon. getView reuses recycled rows through a holder and picks the icon by comparing the
 * item's work-order state code with seven fixed codes. The valuation flag passed to the
 * constructor is kept in a field.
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
import com.tortenor.property.url.repair.RepairStateModel;

import java.util.ArrayList;
import java.util.List;

public class RepairDetailAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context context;
	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's list directly and
	 * the initial empty list is discarded.
	 */
	private List<RepairStateModel> list = new ArrayList<RepairStateModel>();
	private String isHaveServiceValuation;

	public RepairDetailAdapter(Context context,
			List<RepairStateModel> repairStates, String isHaveServiceValuation) {
		this.context = context;
		this.list = repairStates;
		this.isHaveServiceValuation=isHaveServiceValuation;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model; callers that need the model must read
		// it from the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder2();
			convertView = inflater.inflate(R.layout.item_repair_detail_new,
					null);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.text_title);
			viewHolder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			viewHolder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			viewHolder.stateIcon = (ImageView) convertView
					.findViewById(com.ralmenix.lxj.R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		RepairStateModel item = list.get(position);

		viewHolder.titleText.setText(item.getQuesDeti());
		viewHolder.text_content.setText(item.getQuesDesc());
		viewHolder.text_time.setText(item.getRSDate());

		// Calls equals on the state code, so a null state throws NullPointerException. A code that
		// matches none of the seven leaves the icon's background unchanged, which on a recycled
		// row is the previous item's icon.
		if (item.getWorkOrdState().equals("WOSta_Add")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_one);
		} else if (item.getWorkOrdState().equals("WOSta_Sub")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_two);
		} else if (item.getWorkOrdState().equals("WOSta_Proc")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_three);
		} else if (item.getWorkOrdState().equals("WOSta_Finish")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_four);
		} else if (item.getWorkOrdState().equals("WOSta_Visit")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_five);
		} else if (item.getWorkOrdState().equals("WOSta_Close")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_six);
		}else if(item.getWorkOrdState().equals("Valuation")){
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_state_seven);
		}
		

		return convertView;
	}

	class ViewHolder2 {
		TextView titleText;
		TextView text_content;
		TextView text_time;
		ImageView stateIcon;
	}

}
