/*
 * Lists shop order history with one row per order: house name, order time, payment type, status
 * and total, plus a nested list of the order's goods. Rows reuse a ViewHolder2 kept in the view
 * tag. The goods rows are not recycled; they are inflated again into the holder's LinearLayout on
 * every bind. The list given to the constructor is held by reference, so the adapter shows
 * whatever that list holds when the view is next refreshed.
 */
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

public class ShopHistoryAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount then
	 * reports zero rows.
	 */
	private List<ShopHistoryEntity.ListEntity> list = new ArrayList<ShopHistoryEntity.ListEntity>();
	private LayoutInflater mInflater;
    Context mContext;
	public ShopHistoryAdapter (Context mContext,	List<ShopHistoryEntity.ListEntity> list){
	  this.mContext=mContext;
	  this.list=list;
      mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		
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
	           final	ViewHolder2 holder;
	           ShopHistoryEntity.ListEntity listEntity=list.get(i);
			if (view == null) {
				holder = new ViewHolder2();
				view = mInflater.inflate(R.layout.view_shop_history_list_item, null);
				holder.mHouseName = (TextView) view.findViewById(R.id.history_name_text);
				holder.timeText = (TextView) view.findViewById(R.id.history_time_text);
				holder.payForTypeText = (TextView) view.findViewById(R.id.pay_for_type_text);
				holder.mAllMoney = (TextView) view.findViewById(R.id.all_money_text);
				holder.propertysList = (LinearLayout) view.findViewById(R.id.history_propertys_list);
				holder.statusText = (TextView) view.findViewById(R.id.all_money_stutas);
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			holder.mHouseName.setText(listEntity.getHousename());
			holder.timeText.setText(listEntity.getOrdertime());
			holder.payForTypeText.setText(listEntity.getPaytype());
			holder.statusText.setText(listEntity.getStatus());
			// For example, amount 35.5 is shown as "总计:35.5元".
			holder.mAllMoney.setText("总计:"+listEntity.getAmount()+"元");
			if(listEntity.getGoods()!=null&&listEntity.getGoods().size()>0){
				// Clearing first keeps a recycled row from appending these goods after the goods
				// of the order it showed before.
				holder.propertysList.removeAllViews();
				for (int j = 0; j <listEntity.getGoods().size(); j++) {
					View goodsRow = mInflater.inflate (R.layout.view_maintenance_fee_history_datil_item, null);
					TextView payForNameText = (TextView) goodsRow.findViewById(R.id.pay_for_name_text);
					TextView payForMoneyText=(TextView)goodsRow.findViewById(R.id.pay_for_money_text);
					// Each goods line is the name, a tab, "x" and the count; for example, name
					// "Rice" with productnum 2 gives "Rice\tx2". The amount follows with "元" in
					// the second text view.
					payForNameText.setText(listEntity.getGoods().get(j).getName()+"\tx"+listEntity.getGoods().get(j).getProductnum());
					payForMoneyText.setText(listEntity.getGoods().get(j).getProductamount()+"元");
					holder.propertysList.addView(goodsRow);
				}
			} else {
				// 复用的条目不保留上一个订单的商品
				holder.propertysList.removeAllViews();
			}
		return view;
	}
	
	/**
	 * Keeps the looked-up child views, so findViewById runs only once for each inflated row.
	 */
	private class ViewHolder2 {
		private TextView mHouseName;
		private TextView timeText;
		private TextView payForTypeText;
		private TextView mAllMoney;
		private LinearLayout propertysList;
		private TextView statusText;
	}


}
