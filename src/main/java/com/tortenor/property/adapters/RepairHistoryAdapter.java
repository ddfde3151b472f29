/*
 * Lists repair orders, showing the type name, time, description, a type icon and a readable state
 * text, with an evaluate button on closed orders. Rows are bound through a holder cached in each
 * recycled view's tag, and every bind attaches new click listeners that capture that row's model.
 * Tapping a row puts the model in a shared static list and opens the detail screen with the
 * order's identifiers; tapping the button opens the evaluation screen. appendItems grows the same
 * list the adapter was built with and then refreshes the view.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.repairservice.Contants;
import com.tortenor.property.activities.repairservice.RepairDetailNewActivity;
import com.tortenor.property.activities.repairservice.RepairEvaluateActivity;
import com.tortenor.property.url.repair.RepairHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class RepairHistoryAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Replaced by the constructor argument, so the adapter works on the caller's list object and
	 * the initial empty list is discarded.
	 */
	List<RepairHistoryModel> list = new ArrayList<RepairHistoryModel>();
	private Context context;

	public RepairHistoryAdapter(Context context,
			List<RepairHistoryModel> mhistoryModels) {
		this.context = context;
		this.list = mhistoryModels;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Adds to that shared list, so the caller's list grows too. Notifying afterwards makes the
	 * list view query getCount again and rebind the visible rows. A null argument throws from
	 * addAll.
	 */
	public void appendItems(List<RepairHistoryModel> mhistoryModels) {
		
		list.addAll(mhistoryModels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.row_repair_history_new,
					null);
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.text_WPType);
			viewHolder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			viewHolder.text_state = (TextView) convertView
					.findViewById(R.id.text_state);
			viewHolder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			viewHolder.stateIcon = (ImageView) convertView
					.findViewById(R.id.image_sort);
			viewHolder.evaluateButton = (Button) convertView
					.findViewById(R.id.button_evaluate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		final RepairHistoryModel model = list
				.get(position);

		viewHolder.typeText.setText(model.getWONoBasicName());
		viewHolder.text_time.setText(model.getRSDate());
		viewHolder.text_content.setText(model.getQuesDesc());
		// Listeners are set on every bind because a recycled row would otherwise keep a listener
		// tied to an earlier model.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// The static list is cleared first so that it holds only this model when the
				// detail screen starts.
				Contants.repairList.clear();
		
				Contants.repairList.add(model);

				Intent intent = new Intent(context,
						RepairDetailNewActivity.class);
				intent.putExtra("WOID", model.getWOID());
				// The site value becomes a string by concatenation, so a null site is sent as the
				// text "null".
				intent.putExtra("site", model.getSite()+"");
				intent.putExtra("isHaveServiceValuation", model.getIsHaveServiceValuation());

				context.startActivity(intent);
			
			}
		});


		// A type name matching none of these clears the icon.
		if (model.getWONoBasicName().equals("特约服务")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_05);
		} else if (model.getWONoBasicName().equals("报修")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_01);
		} else if (model.getWONoBasicName().equals("房修")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_02);
		} else if (model.getWONoBasicName().equals("其他")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_03);
		} else if (model.getWONoBasicName().equals("求助")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_04);
		} else if (model.getWONoBasicName().equals("客户新建")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_06);
		} else if (model.getWONoBasicName().equals("意见受理")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_07);
		} else if (model.getWONoBasicName().equals("咨询")) {
			viewHolder.stateIcon.setBackgroundResource(R.drawable.repair_icon_08);
		} else {
			viewHolder.stateIcon.setBackgroundResource(0);
		}

		// A state that matches none of these six codes leaves the text unchanged, so a recycled
		// row keeps the previous item's state text; a null state throws NullPointerException.
		if (model.getWorkOrdState().equals("WOSta_Add")) {
			viewHolder.text_state.setText("客户新建");
		} else if (model.getWorkOrdState().equals("WOSta_Sub")) {
			viewHolder.text_state.setText("客服人员已提交");
		} else if (model.getWorkOrdState().equals("WOSta_Proc")) {
			viewHolder.text_state.setText("责任人处理中");
		} else if (model.getWorkOrdState().equals("WOSta_Finish")) {
			viewHolder.text_state.setText("责任人处理完工");
		} else if (model.getWorkOrdState().equals("WOSta_Visit")) {
			viewHolder.text_state.setText("客服已回访");
		} else if (model.getWorkOrdState().equals("WOSta_Close")) {
			viewHolder.text_state.setText("完成");
		}
		
		// Only closed orders show the button; its label depends on whether the valuation flag is
		// exactly "0".
		if (model.getWorkOrdState().equals("WOSta_Close")) {
			viewHolder.evaluateButton.setVisibility(View.VISIBLE);
			if(model.getIsHaveServiceValuation().equals("0")){
				viewHolder.evaluateButton.setText("评价");
			}else{
				viewHolder.evaluateButton.setText("已经评价");
			}
			
		} else {
			viewHolder.evaluateButton.setVisibility(View.GONE);
		}
		// The click does nothing unless the flag is "0", so the button of an order that has
		// already been evaluated has no effect.
		viewHolder.evaluateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(model.getIsHaveServiceValuation().equals("0")){
					Intent intent=new Intent(context, RepairEvaluateActivity.class);
					intent.putExtra("WOID", model.getWOID());
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder2 {
		private TextView typeText;
		private TextView text_time;
		private TextView text_content;
		private TextView text_state;
		private ImageView stateIcon;
		private Button evaluateButton;
		LinearLayout layout;
	}

}
