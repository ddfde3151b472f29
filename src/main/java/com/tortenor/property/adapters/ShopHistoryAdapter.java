package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.ShopHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for shop order history. Each row shows one order, and the order's goods are added
 * as inflated child rows.
 */
public class ShopHistoryAdapter extends BaseAdapter{
	private List<ShopHistoryEntity.ListEntity> list = new ArrayList<ShopHistoryEntity.ListEntity>();
	private LayoutInflater mInflater;
    Context mContext;
	/**
	 * Keeps the caller's list itself, so changes to that list show only after
	 * notifyDataSetChanged.
	 */
	public ShopHistoryAdapter (Context mContext,	List<ShopHistoryEntity.ListEntity> list){
	  this.mContext=mContext;
	  this.list=list;
      mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so getItem and getView are never asked for a position.
		return list != null ? list.size() : 0;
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
	public View getView(int i, View view, ViewGroup viewgroup) {
	           final	ViewHolder2 holder2;
	           ShopHistoryEntity.ListEntity listEntity=list.get(i);
			if (view == null) {
				holder2 = new ViewHolder2();
				view = mInflater.inflate(R.layout.view_shop_history_list_item, null);
				holder2.mHouseName = (TextView) view.findViewById(R.id.history_name_text);
				holder2.timeText = (TextView) view.findViewById(R.id.history_time_text);
				holder2.payForTypeText = (TextView) view.findViewById(R.id.pay_for_type_text);
				holder2.mAllMoney = (TextView) view.findViewById(R.id.all_money_text);
				holder2.propertysList = (LinearLayout) view.findViewById(R.id.history_propertys_list);
				holder2.statusText = (TextView) view.findViewById(R.id.all_money_stutas);
				view.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) view.getTag();
			}
			holder2.mHouseName.setText(listEntity.getHousename());
			holder2.timeText.setText(listEntity.getOrdertime());
			holder2.payForTypeText.setText(listEntity.getPaytype());
			holder2.statusText.setText(listEntity.getStatus());
			// For an amount of 12.5 this shows "总计:12.5元".
			holder2.mAllMoney.setText("总计:"+listEntity.getAmount()+"元");
			if(listEntity.getGoods()!=null&&listEntity.getGoods().size()>0){
				// A recycled row still holds the previous order's goods rows. Clearing first keeps
				// them from piling up under the new order.
				holder2.propertysList.removeAllViews();
				for (int j = 0; j <listEntity.getGoods().size(); j++) {
					View view1 = mInflater.inflate (R.layout.view_maintenance_fee_history_datil_item, null);
					TextView payForNameText = (TextView) view1.findViewById(R.id.pay_for_name_text);
					TextView payForMoneyText=(TextView)view1.findViewById(R.id.pay_for_money_text);
					// Name, a tab, then the count, for example "Soap\tx2".
					payForNameText.setText(listEntity.getGoods().get(j).getName()+"\tx"+listEntity.getGoods().get(j).getProductnum());
					payForMoneyText.setText(listEntity.getGoods().get(j).getProductamount()+"元");
					holder2.propertysList.addView(view1);
				}
			} else {
				// 复用的条目不保留上一个订单的商品
				holder2.propertysList.removeAllViews();
			}
		return view;
	}
	
	private class ViewHolder2 {
		private TextView mHouseName;
		private TextView timeText;
		private TextView payForTypeText;
		private TextView mAllMoney;
		private LinearLayout propertysList;
		private TextView statusText;
	}


}
