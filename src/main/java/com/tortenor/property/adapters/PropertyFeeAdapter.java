/*
 * Renders fee records as rows that show the date followed by a fee-type label, and the amount
 * formatted through a string resource. Rows reuse recycled views through a holder kept in each
 * view's tag, and every call rebinds both texts from the bean at that position.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.PropertyFreeResponse;

import java.util.ArrayList;
import java.util.List;

public class PropertyFeeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<PropertyFreeResponse.Bean> beans = new ArrayList<PropertyFreeResponse.Bean>();

	public PropertyFeeAdapter(Context context, List<PropertyFreeResponse.Bean> beans) {
		this.context = context;
		this.beans = beans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return beans != null?beans.size() :0;
	}

	@Override
	public Object getItem(int i) {
		return beans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder2 viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder2();

			convertView = mInflater.inflate(R.layout.layout_property_mgmt_fee_prior_change_item, null);
			viewHolder.payDate = (TextView) convertView.findViewById(R.id.textView_pay_date);
			viewHolder.payPrice = (TextView) convertView.findViewById(R.id.textView_pay_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		PropertyFreeResponse.Bean bean = beans.get(i);

		// Type codes other than the four matched here leave the label empty, so the row shows only
		// the date; each label starts with spaces to set it apart from the date.
		String type = "";
		if ("property".equals(bean.getType())) {
			type = "   物业费";
		} else if ("publicfee".equals(bean.getType())) {
			type = "   月度公摊水电费";
		} else if ("prefee".equals(bean.getType())) {
			type = "   年度公摊水电费";
		} else if ("other".equals(bean.getType())) {
			type = "   其他费用";
		}
		viewHolder.payDate.setText(bean.getDate().concat(type));
		String format = context.getResources().getString(R.string.prompt_pay_for_price);
		// The price arrives as a string and is parsed before formatting, so a value that is not a
		// number throws NumberFormatException; for example "120.5" becomes 120.5 and is passed as
		// the only format argument.
		double price = Double.parseDouble(bean.getPrice());
		viewHolder.payPrice.setText(String.format(format, price));


		return convertView;
	}


	public class ViewHolder2 {
		private TextView payDate;
		private TextView payPrice;
	}


}
