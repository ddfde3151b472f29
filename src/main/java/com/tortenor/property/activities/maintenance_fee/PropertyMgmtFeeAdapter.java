/*
 * RecyclerView adapter for a list of fee payment history records. Each row shows the record's fill
 * date split into date and time, an icon for its trading method, its formatted id and paid amount,
 * and the one house name given to the constructor. The method icon comes from two parallel
 * resource arrays, where a name's position in the first picks the icon at the same position in the
 * second. Clicks go to the optional listener with the row position that onBindViewHolder stored in
 * the view's tag.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PropertyMgmtFeeAdapter extends
		RecyclerView.Adapter<PropertyMgmtFeeAdapter.ViewHolder> {

	// 数据
	public ArrayList<PropertyMgmtFeeHistoryRespEntity.PropertyMgmtFeeHistoryItemRespEntity> datas = null;
	public ArrayList<String> mDataMethod = null;
	private OnItemClickListener mOnItemClickListener = null;
	private Context mContext;
	private String priceContent;
	private String houseName;

	// 构造函数
	public PropertyMgmtFeeAdapter(Context mContext,
			ArrayList<PropertyMgmtFeeHistoryRespEntity.PropertyMgmtFeeHistoryItemRespEntity> data,
			String houseName) {
		this.datas = data;
		this.mContext = mContext;
		this.houseName = houseName;

		// Copied into an ArrayList once; index i here must line up with index i of the icon array
		// that setItemTypeIcon reads.
		this.mDataMethod = new ArrayList<String>(
				Arrays.asList(mContext.getResources().getStringArray(
						R.array.erp_property_mgmt_fee_payment_method)));
		// 获取价格格式
		priceContent = mContext.getResources().getString(
				R.string.prompt_pay_for_price);
	}

	// 创建新View，被LayoutManager所调用
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_property_mgmt_fee_history_item, parent, false);
		ViewHolder vh = new ViewHolder(v);

		// One listener is set per created view. It reads the position from the tag at click time,
		// so it follows whatever row the view was last bound to.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			}
		});

		return vh;
	}

	// 将数据与界面进行绑定的操作
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Must be set on every bind, because recycled views get new positions.
		holder.itemView.setTag(position);

		PropertyMgmtFeeHistoryRespEntity.PropertyMgmtFeeHistoryItemRespEntity record = datas.get(position);

		String dateTemp = record.getFillDate();
		// For example, "A B" puts "A" in the date field and "B" in the time field. With fewer than
		// two parts, the whole value goes in the date field and the time field is cleared. A null fillDate
		// throws here.
		String[] dateDim = dateTemp.split("\\s+");
		// Date
		if (dateDim != null) {
			if (dateDim.length > 1) {
				holder.textViewDate.setText(dateDim[0]);
				holder.textViewTime.setText(dateDim[1]);
			} else {
				holder.textViewDate.setText(dateTemp.trim());
				holder.textViewTime.setText("");
			}
		}
		// Method-type
		String typeMethod = record.getTrading();
		setItemTypeIcon(holder.imageViewType, typeMethod);
		// Id
		String id = record.getPCode();
		holder.textViewId.setText(String.format(
				mContext.getString(R.string.prompt_pay_for_history_item_id),
				id));
		// Address
		holder.textViewAddress.setText(houseName);
		// Price
		String price = record.getPaidMoney();
		// A non-numeric amount throws NumberFormatException and a null amount throws
		// NullPointerException. For example, "12.5" becomes 12.5 and is formatted with
		// priceContent.
		double price_d = Double.parseDouble(price);
		holder.textViewPriceTotal.setText(String.format(priceContent, price_d));
	}

	// 获取数据的数量
	@Override
	public int getItemCount() {
		// datas must be non-null, because it is used directly.
		return datas.size();
	}

	// 根据类别赋值图标
	private void setItemTypeIcon(ImageView typeIcon, String typeMethod) {
		// 本地数据为空或者类别为空, 返回
		if ((mDataMethod == null) || (mDataMethod.isEmpty())
				|| typeMethod.isEmpty()) {
			// When typeMethod is empty, the icon is cleared. A null
			// typeMethod throws before this point.
			typeIcon.setImageDrawable(null);
			return;
		}

		// The default icon is set first, so a method with no match in the names keeps it.
		typeIcon.setImageResource(R.drawable.ic_property_mgmt_fee_payment_method_skzf);

		TypedArray typesIcomArray = mContext.getResources().obtainTypedArray(
				R.array.erp_property_mgmt_fee_payment_method_icom);
		// 比较数据, 对应赋值
		for (int i = 0; i < mDataMethod.size(); i++) {
			if (typeMethod.equals(mDataMethod.get(i))) {
				// If the method matches the third name, the third resource id is used. break keeps
				// the first match when names repeat.
				typeIcon.setImageResource(typesIcomArray.getResourceId(i, 0));
				break;
			}
		}
		// Called after the loop, so the TypedArray is recycled whether or not a match was found.
		typesIcomArray.recycle();
	}

	// 点击事件监听
	public static interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	// Set监听
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}


	/**
	 * ViewHolder
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.imageView_type)
		ImageView imageViewType;

		@Bind(R.id.textView_date)
		TextView textViewDate;

		@Bind(R.id.textView_time)
		TextView textViewTime;

		@Bind(R.id.textView_id)
		TextView textViewId;

		@Bind(R.id.textView_address)
		TextView textViewAddress;

		@Bind(R.id.textView_price_total)
		TextView textViewPriceTotal;

		@Bind(R.id.linearLayout_item)
		LinearLayout linearLayoutItem;

		public ViewHolder(View v) {
			super(v);

			// Fills the @Bind fields from the row view through
			// PropertyMgmtFeeAdapter$ViewHolder$$ViewBinder.
			ButterKnife.bind(this, v);
		}

	}

}
