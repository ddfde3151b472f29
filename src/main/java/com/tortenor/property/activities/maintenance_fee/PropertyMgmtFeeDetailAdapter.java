/*
 * RecyclerView adapter for the line items of one fee history record, with no click handling. Each
 * row shows the item name as both text and icon key, plus its amount formatted with the shared
 * price string. The icon lookup works like the history adapter's, matching the name's position in
 * the paying-type names to the same position in the history type icons, with an "other" icon as
 * the fallback.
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

public class PropertyMgmtFeeDetailAdapter extends
		RecyclerView.Adapter<PropertyMgmtFeeDetailAdapter.ViewHolder> {

	// 数据
	public ArrayList<PropertyMgmtFeeHistoryDetailRespEntity> datas = null;
	public ArrayList<String> mDataMethod = null;
	private Context mContext;
	private String priceContent;
	private String houseName;

	// 构造函数
	public PropertyMgmtFeeDetailAdapter(
			Context mContext,
			ArrayList<PropertyMgmtFeeHistoryDetailRespEntity> data,
			String houseName) {

		this.datas = data;
		this.mContext = mContext;
		this.houseName = houseName;

		// The order must match erp_property_mgmt_fee_history_type_icons, because setItemTypeIcon
		// uses the same index into both arrays.
		this.mDataMethod = new ArrayList<String>(
				Arrays.asList(mContext.getResources().getStringArray(
						R.array.erp_property_mgmt_fee_paying_type)));
		// 获取价格格式
		priceContent = mContext.getResources().getString(
				R.string.prompt_pay_for_price);
	}

	// 创建新View，被LayoutManager所调用
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_property_mgmt_fee_history_detail_item, parent,
				false);

		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// 将数据与界面进行绑定的操作
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PropertyMgmtFeeHistoryDetailRespEntity detailRecord = datas
				.get(position);

		// Type
		String typeMethod = detailRecord.getIPItemName();
		setItemTypeIcon(holder.imageViewType, typeMethod);
		// Content
		holder.textViewContent.setText(typeMethod);
		// Price
		String price = detailRecord.getMoney();
		// A null or non-numeric amount throws here. For example, "30" becomes 30.0.
		double price_d = Double.parseDouble(price);
		holder.textViewPriceTotal.setText(String.format(priceContent, price_d));

	}
	
	// 获取数据的数量
	@Override
	public int getItemCount() {
		return datas.size();
	}

	// 根据类别赋值图标
	private void setItemTypeIcon(ImageView typeIcon, String typeMethod) {
		// 本地数据为空或者类别为空, 返回
		if ((mDataMethod == null) || (mDataMethod.isEmpty())
				|| typeMethod.isEmpty()) {
			// When the item name is empty, the icon is cleared. A null name
			// throws before this point.
			typeIcon.setImageDrawable(null);
			return;
		}

		// Unmatched names keep this fallback icon.
		typeIcon.setImageResource(R.drawable.ic_property_mgmt_fee_history_type_other);

		TypedArray typesIcomArray = mContext.getResources().obtainTypedArray(
				R.array.erp_property_mgmt_fee_history_type_icons);

		// 比较数据, 对应赋值
		for (int i = 0; i < mDataMethod.size(); i++) {
			// The first equal name wins, and its index selects the icon.
			if (typeMethod.equals(mDataMethod.get(i))) {
				typeIcon.setImageResource(typesIcomArray.getResourceId(i, 0));
				break;
			}
		}
		// The TypedArray is recycled on both the match and the no-match path.
		typesIcomArray.recycle();
	}

	/**
	 * ViewHolder
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.imageView_type)
		ImageView imageViewType;

		@Bind(R.id.textView_content)
		TextView textViewContent;

		@Bind(R.id.textView_price_total)
		TextView textViewPriceTotal;

		@Bind(R.id.linearLayout_item)
		LinearLayout linearLayoutItem;

		public ViewHolder(View v) {
			super(v);

			ButterKnife.bind(this, v);
		}

	}

}
